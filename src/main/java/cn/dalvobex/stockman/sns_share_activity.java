/*
 * Lets a logged-in user edit a text and post it with an optional image to the community as a feed.
 * The launching Intent supplies "content" for the editor and "imageUrl" for the preview. The back
 * button closes the screen, and the confirm button runs postFeed. postFeed builds a FeedItem,
 * takes its creator from the same "userlogin" SharedPreferences the login code reads, and hands
 * the item to the SDK obtained in onCreate.
 */
package cn.dalvobex.stockman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.ui.widgets.FeedEditText;

import java.util.ArrayList;
import java.util.UUID;

public class sns_share_activity extends FragmentActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares one reference; each onCreate reassigns it from
     * CommunityFactory before postFeed can use it.
     */
    static CommunitySDK mCommSDK = null;

    //编辑区
    FeedEditText feedText = null;

    //截屏View
    ImageView sreenShotView = null;

    //分享内容
    String content = null;

    //截屏地址
    String screenUrl = null;

    ImageView backBtn = null;
    ImageButton confirmBtn = null;


    /**
     * 获得Bundle等数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Orientation and the no-title feature are requested before super.onCreate and
        // setContentView, since Android refuses window features once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_share_activity);


        backBtn = (ImageView) findViewById(R.id.umeng_comm_post_back_btn);
        confirmBtn = (ImageButton)findViewById(R.id.umeng_comm_post_ok_btn);

        mCommSDK = CommunityFactory.getCommSDK(getApplicationContext());


        feedText = (FeedEditText) findViewById(R.id.umeng_comm_share_msg_edittext);
        feedText.setEnabled(true);
        feedText.setFocusable(true);
        feedText.setFocusableInTouchMode(true);
        feedText.setCursorVisible(true);
        sreenShotView = (ImageView)findViewById(R.id.umen_comm_share_image);



        // Listeners are attached only after both buttons have been looked up, because
        // setOnClickListener on a still-null field would throw.
        setUpListeners();

        Intent data = getIntent();

        //获得传来的分享消息
        content = data.getStringExtra("content");

        //获得传来的分享图片地址
        screenUrl = data.getStringExtra("imageUrl");

        // The editor text and preview come straight from the Intent extras; screenUrl is also kept
        // for postFeed, which attaches it as the image.
        feedText.setText(content);
        sreenShotView.setImageURI(Uri.parse(screenUrl));
        feedText.requestFocus();
        feedText.requestFocusFromTouch();

    }


    private void setUpListeners() {
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // The soft keyboard is hidden for either button, before the screen closes or the post
        // starts.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        switch (v.getId()) {
            // 返回按钮
            case R.id.umeng_comm_post_back_btn:
                finish();
                break;
            // 发送按钮
            case R.id.umeng_comm_post_ok_btn:
                postFeed();
                break;
            default:
                break;
        }
    }


    private void postFeed() {
        // 组装数据，创建FeedItem
        FeedItem item = new FeedItem();
        item.id = UUID.randomUUID().toString(); // 随机生成FeedId
        item.text = feedText.getText().toString();  // 分享的文字信息

        // Creator fields are read from the same preference keys as CustomLoginImpl.login, but
        // gender is mapped differently: here "" gives a null gender and only "男" gives MALE, while
        // login maps "" to MALE.
        String uid = "";
        String source = "";
        String username = "";
        String iconUrl = "";
        String gender = "";
        CommUser user = null;
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("userlogin", Context.MODE_PRIVATE);

        uid = preferences.getString("uid", "");

        source = preferences.getString("source", "");

        username = preferences.getString("username", "");

        iconUrl = preferences.getString("profile_image_url","");

        gender = preferences.getString("gender","");

        // An empty uid means no stored login, so a toast is shown and nothing is posted.
        if(uid!=null && !uid.equals("")) {
            user = new CommUser(uid);
            user.source = Source.valueOf(source.toUpperCase());
            user.name = username;
            user.iconUrl = iconUrl;
            if(gender!=null && !gender.equals("")){
                user.gender = gender.equals("男") ? CommUser.Gender.MALE : CommUser.Gender.FEMALE;
            }else {
                user.gender = null;
            }
        }else{
            Toast.makeText(sns_share_activity.this, "您需要注册或重新登录", Toast.LENGTH_SHORT).show();
            return;
        }


        item.creator = user;


        item.imageUrls = new ArrayList<ImageItem>();

        ImageItem imge = new ImageItem();

        // An empty image address posts text only; otherwise one ImageItem carries the same address
        // as thumbnail, middle and original image.
        if (!screenUrl.equals("")) {
            imge.thumbnail = screenUrl;
            imge.middleImageUrl = screenUrl;
            imge.originImageUrl = screenUrl;

            item.imageUrls.add(imge);
        }


        Toast.makeText(sns_share_activity.this, "开始分享", Toast.LENGTH_SHORT).show();


        // The activity closes only when the community took the post; a failed post leaves it open with
        // the text.
        mCommSDK.postFeed(item, new Listeners.SimpleFetchListener<FeedItemResponse>() {

            @Override
            public void onComplete(FeedItemResponse response) {

                // A response counts as success only when errCode is 0.
                if (response.errCode != 0) {
                    Toast.makeText(sns_share_activity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                finish();

                Toast.makeText(sns_share_activity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

        });

    }

}
