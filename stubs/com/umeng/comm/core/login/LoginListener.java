// Stand-in for the community SDK, which no registry serves: answers a sign-in with a status and the member, or null.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onComplete(int stCode, CommUser user);
}
