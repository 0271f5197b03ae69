// Stand-in for the community SDK, which no registry serves: the answer to a post, holding the feed kept.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse {

    public final FeedItem result;

    public FeedItemResponse(FeedItem result) {
        this.result = result;
    }
}
