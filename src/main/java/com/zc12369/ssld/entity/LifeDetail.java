/*
 * Bundles one Life with a list of Comment objects. Both are read through getters only.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;
import java.util.List;

public class LifeDetail implements Serializable {
    private Life life;
    private List<Comment> comments;

    public Life getLife() {
        return life;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
