/*
 * Wraps one image path, set in the constructor. The add flag starts false and has no accessor.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;

public class Photo implements Serializable {
    private String path;
    private boolean add = false;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
