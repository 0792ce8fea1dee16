// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): the signed-in user.
package com.garrodor.sdk.core.entity;

public class UserInfo {
    private final String id;
    private final String token;

    public UserInfo(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", token=" + token + "}";
    }
}
