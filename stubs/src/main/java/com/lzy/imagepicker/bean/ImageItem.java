// Stand-in for lzy ImagePicker's ImageItem (the library is not served here): one picked image file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Equality is identity here; the library's ImageItem matches on path and addTime.
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long size;
}
