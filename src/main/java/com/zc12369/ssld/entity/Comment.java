/*
 * A comment record linking lifeId and userId to an author name, avatar, text, image list, status
 * and creation time. Only the author name, avatar, text, images and time have getters, so the ids
 * and status cannot be read from outside.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    private int id;
    private int lifeId;
    private int userId;
    private String username;
    private String avatar;
    private String content;
    private List<String> imgs;
    private int status;
    private long createTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
