// Stand-in for the community SDK, which no registry serves: keeps the feeds posted, newest first, and the
// sign-in that the app registers.
package com.umeng.comm.core;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import java.util.ArrayList;
import java.util.List;

public class CommunitySDK {

    private final List<FeedItem> feeds = new ArrayList<FeedItem>();

    private Loginable loginImpl;

    public synchronized void setLoginImpl(Loginable loginImpl) {
        this.loginImpl = loginImpl;
    }

    public synchronized Loginable getLoginImpl() {
        return loginImpl;
    }

    public void postFeed(FeedItem feed, Listeners.SimpleFetchListener<FeedItemResponse> listener) {
        synchronized (this) {
            feeds.add(0, feed);
        }
        listener.onComplete(new FeedItemResponse(feed));
    }

    public synchronized List<FeedItem> getFeeds() {
        return new ArrayList<FeedItem>(feeds);
    }
}
