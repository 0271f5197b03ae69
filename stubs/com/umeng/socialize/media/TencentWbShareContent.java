// Stand-in for the social share and sign-in SDK, which no registry serves: a post to Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
