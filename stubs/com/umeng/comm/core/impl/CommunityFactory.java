// Stand-in for the community SDK, which no registry serves: hands out the app's one community, which
// reaches the network through the app's context.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    private static CommunitySDK community;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (community == null) {
            community = new CommunitySDK();
        }
        community.setContext(context.getApplicationContext());
        return community;
    }
}
