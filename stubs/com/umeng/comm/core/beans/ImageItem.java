// Stand-in for the community SDK, which no registry serves: one image of a post, in its three sizes.
package com.umeng.comm.core.beans;

public class ImageItem {

    public String thumbnail;

    public String middleImageUrl;

    public String originImageUrl;
}
