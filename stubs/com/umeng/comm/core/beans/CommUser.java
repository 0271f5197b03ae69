// Stand-in for the community SDK, which no registry serves: a member of the community.
package com.umeng.comm.core.beans;

public class CommUser {

    public enum Gender {
        MALE, FEMALE
    }

    public final String id;

    public String name;

    public String iconUrl;

    public Source source;

    public Gender gender;

    public CommUser(String id) {
        this.id = id;
    }
}
