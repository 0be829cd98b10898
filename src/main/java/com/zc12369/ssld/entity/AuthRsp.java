/*
 * Holds the result of a login call: user id, avatar, nickname, phone and token. There are no
 * setters or constructor, so only reflection-based mapping fills these fields.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;

public class AuthRsp implements Serializable {
    private Long id;
    private String avatar;
    private String nickname;
    private String phone;
    /**
     * registerId and status are stored but have no getters.
     */
    private String registerId;
    private int status;
    private String token;

    public Long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
