/*
 * A post record: id, author id, name and avatar, image list, text, coordinates, address, name,
 * category, creation time and status. It has only getters, so instances come from field mapping.
 * userId, address and status have no accessor.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;
import java.util.List;

public class Life implements Serializable {
    private long id;
    private int userId;
    private String username;
    private String avatar;
    /**
     * The image list is returned as stored, so changes a caller makes through getImgs affect this
     * object.
     */
    private List<String> imgs;
    private String content;
    private double longitude;
    private double latitude;
    private String address;
    private String name;
    private String category;
    private long createTime;
    private int status;

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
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

    public String getName() {
        return name;
    }
}
