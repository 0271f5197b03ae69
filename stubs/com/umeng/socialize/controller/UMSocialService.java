// Stand-in for the social share and sign-in SDK, which no registry serves. Sign-in on a platform answers
// the account that setAccount gave for it; a post or a profile request succeeds only on a platform
// signed in in this app (any service) with 200, else with -101 (not authorized); the platform keeps the
// last post it took.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMSocialService {

    private static final int OK = 200;

    private static final int NOT_AUTHORIZED = -101;

    private static final Map<SHARE_MEDIA, Bundle> accounts = new HashMap<SHARE_MEDIA, Bundle>();

    private static final Map<SHARE_MEDIA, Map<String, Object>> profiles = new HashMap<SHARE_MEDIA, Map<String, Object>>();

    private static final Set<SHARE_MEDIA> signedIn = EnumSet.noneOf(SHARE_MEDIA.class);

    private static final Map<SHARE_MEDIA, SocializeEntity> posts = new HashMap<SHARE_MEDIA, SocializeEntity>();

    private String shareContent;

    private Object shareMedia;

    UMSocialService() {
    }

    /**
     * The input: the account (uid, access token) and profile that sign in on this platform. A null
     * uid takes the platform's account away and signs it out.
     */
    public static synchronized void setAccount(SHARE_MEDIA platform, String uid, String accessToken,
            Map<String, Object> profile) {
        signedIn.remove(platform);
        if (uid == null) {
            accounts.remove(platform);
            profiles.remove(platform);
            return;
        }
        Bundle account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", accessToken);
        accounts.put(platform, account);
        profiles.put(platform, profile);
    }

    /** The last post that this platform took from the app, or null. */
    public static synchronized SocializeEntity lastPost(SHARE_MEDIA platform) {
        return posts.get(platform);
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(Object media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        SocializeEntity post = new SocializeEntity(shareContent, shareMedia);
        // This stub calls onStart and onComplete before postShare returns and never contacts the
        // platform, unlike the SDK, which reports the result later, after the network round trip.
        listener.onComplete(platform, take(platform, post) ? OK : NOT_AUTHORIZED, post);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = new Bundle();
        synchronized (UMSocialService.class) {
            Bundle account = accounts.get(platform);
            if (account != null) {
                value.putAll(account);
                signedIn.add(platform);
            }
        }
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = null;
        synchronized (UMSocialService.class) {
            if (signedIn.contains(platform) && profiles.get(platform) != null) {
                info = new HashMap<String, Object>(profiles.get(platform));
            }
        }
        listener.onComplete(info != null ? OK : NOT_AUTHORIZED, info);
    }

    /** The platform keeps the post if it is signed in, and says whether it did. */
    private static synchronized boolean take(SHARE_MEDIA platform, SocializeEntity post) {
        if (!signedIn.contains(platform)) {
            return false;
        }
        posts.put(platform, post);
        return true;
    }
}
