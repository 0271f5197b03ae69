// Stand-in for the community SDK, which no registry serves: the answer to a post. errCode is 0 when the
// community took the post, and the result holds the feed kept; else it says why not, and the result is null.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse {

    public final int errCode;

    public final FeedItem result;

    public FeedItemResponse(int errCode, FeedItem result) {
        this.errCode = errCode;
        this.result = result;
    }
}
