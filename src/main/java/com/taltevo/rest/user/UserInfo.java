/*
 * User profile fields as parsed from JSON: nickname and avatar URL, each possibly null.
 */
package com.taltevo.rest.user;

public class UserInfo {
    private String nickName;
    private String avatarUrl;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
