// Stand-in for the community SDK, which no registry serves: keeps the feeds posted, newest first, and the
// sign-in that the app registers. A post needs the device's network: without it the post fails with
// NO_NETWORK and nothing is kept.
package com.umeng.comm.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import java.util.ArrayList;
import java.util.List;

public class CommunitySDK {

    public static final int NO_NETWORK = -1;

    private final List<FeedItem> feeds = new ArrayList<FeedItem>();

    private Loginable loginImpl;

    private Context context;

    /** The app's context, through which a post reaches the network. */
    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setLoginImpl(Loginable loginImpl) {
        this.loginImpl = loginImpl;
    }

    public synchronized Loginable getLoginImpl() {
        return loginImpl;
    }

    public void postFeed(FeedItem feed, Listeners.SimpleFetchListener<FeedItemResponse> listener) {
        if (!isOnline()) {
            listener.onComplete(new FeedItemResponse(NO_NETWORK, null));
            return;
        }
        synchronized (this) {
            feeds.add(0, feed);
        }
        listener.onComplete(new FeedItemResponse(0, feed));
    }

    private synchronized boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public synchronized List<FeedItem> getFeeds() {
        return new ArrayList<FeedItem>(feeds);
    }
}
