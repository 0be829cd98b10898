/*
 * A value object that pairs a category label with two int values, drawable and color, and a
 * position index. All four are set once in the constructor and then only read.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;

public class Category implements Serializable {
    private String category;
    private int drawable;
    private int color;
    private int index;

    /**
     * The arguments start with the index, which differs from the field order. For example, new
     * Category(2, label, d, c) stores index 2 and label as category.
     */
    public Category(int index, String category, int drawable, int color) {
        this.index = index;
        this.category = category;
        this.drawable = drawable;
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }
}
