// Stand-in for the community SDK, which no registry serves: one post.
package com.umeng.comm.core.beans;

import java.util.List;

public class FeedItem {

    public String id;

    public String text;

    public CommUser creator;

    public List<ImageItem> imageUrls;
}
