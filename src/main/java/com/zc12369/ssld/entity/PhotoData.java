/*
 * A mutable pair of a path list and an int position, both set through setters. Nothing here checks
 * that index falls within the size of photos.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;
import java.util.List;

public class PhotoData implements Serializable {
    private List<String> photos;
    private int index;

    public List<String> getPhotos() {
        return photos;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getIndex() {
        return index;
    }
}
