// Stand-in for the social share and sign-in SDK, which no registry serves: a post to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
