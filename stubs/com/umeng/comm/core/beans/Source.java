// Stand-in for the community SDK, which no registry serves: the platforms a member signs in with.
package com.umeng.comm.core.beans;

public enum Source {
    SINA, QQ, WEIXIN
}
