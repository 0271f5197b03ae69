// Stand-in for the social share and sign-in SDK, which no registry serves: what one platform's post holds.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    public String content;

    public String title;

    public String targetUrl;

    public UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }
}
