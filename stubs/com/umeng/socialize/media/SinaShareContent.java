// Stand-in for the social share and sign-in SDK, which no registry serves: a post to Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
