// Stand-in for the social share and sign-in SDK, which no registry serves: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, TENCENT, WEIXIN, WEIXIN_CIRCLE, EVERNOTE, YNOTE
}
