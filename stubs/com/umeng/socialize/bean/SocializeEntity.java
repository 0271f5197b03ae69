// Stand-in for the social share and sign-in SDK, which no registry serves: what one post carried.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String content;

    public final Object media;

    public SocializeEntity(String content, Object media) {
        this.content = content;
        this.media = media;
    }
}
