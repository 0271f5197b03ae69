// Stand-in for the community SDK, which no registry serves: its main screen. It signs in through the
// Loginable that the app registered and shows who is signed in and the feeds the community keeps.
package com.umeng.comm.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

public class CommunityMainFragment extends Fragment implements LoginListener {

    private TextView userView;

    private LinearLayout feedsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        userView = new TextView(context);
        feedsView = new LinearLayout(context);
        feedsView.setOrientation(LinearLayout.VERTICAL);
        content.addView(userView);
        content.addView(feedsView);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommunitySDK community = CommunityFactory.getCommSDK(getActivity());
        Loginable loginImpl = community.getLoginImpl();
        if (loginImpl != null && loginImpl.isLogined(getActivity())) {
            loginImpl.login(getActivity(), this);
        } else {
            onComplete(0, null);
        }
        feedsView.removeAllViews();
        for (FeedItem feed : community.getFeeds()) {
            TextView item = new TextView(getActivity());
            item.setText(feed.creator.name + ": " + feed.text);
            feedsView.addView(item);
        }
    }

    @Override
    public void onComplete(int stCode, CommUser user) {
        if (user == null) {
            userView.setText("未登录");
        } else {
            userView.setText(TextUtils.isEmpty(user.name) ? user.id : user.name);
        }
    }
}
