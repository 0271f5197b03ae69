// Stand-in for the community SDK, which no registry serves: the app's own sign-in, which the community signs in through.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    boolean isLogined(Context context);

    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);
}
