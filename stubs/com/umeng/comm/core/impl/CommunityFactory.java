// Stand-in for the community SDK, which no registry serves: hands out the app's one community.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    private static CommunitySDK community;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (community == null) {
            community = new CommunitySDK();
        }
        return community;
    }
}
