/*
 * A newer index payload: weather, temperature, wind fields, and two Index groups that hold lists
 * of IndexDetail under short keys. Only the index group has a getter. The nested Index gives
 * readable names to those short keys, so callers never use the raw field names.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;
import java.util.List;

public class NewIndex implements Serializable {
    private Weather weather;
    private float temp;
    private String windPower;
    private String windDir;
    /**
     * comfortIndex reuses the same Index type but has no getter.
     */
    private Index index;
    private Index comfortIndex;

    public Index getIndex() {
        return index;
    }

    public static class Index implements Serializable {
        // Field names match the server's JSON keys
        private List<IndexDetail> cd;
        private List<IndexDetail> cl;
        private List<IndexDetail> cx;
        private List<IndexDetail> gm;
        private List<IndexDetail> ss;
        private List<IndexDetail> zz;

        /**
         * Key-to-getter mapping: zz to getUvRay, ss to getDrying, cd to getMorningExercise, cx to
         * getTravel, gm to getCold and cl to getClothing.
         */
        public List<IndexDetail> getUvRay() {
            return zz;
        }

        public List<IndexDetail> getDrying() {
            return ss;
        }

        public List<IndexDetail> getMorningExercise() {
            return cd;
        }

        public List<IndexDetail> getTravel() {
            return cx;
        }

        public List<IndexDetail> getCold() {
            return gm;
        }

        public List<IndexDetail> getClothing() {
            return cl;
        }
    }

    /**
     * Weather has no accessors. airPress is typed Object, so it is not bound to a fixed type.
     */
    public static class Weather implements Serializable {
        private String weather;
        private String weatherCode;
        private String weatherPic;
        private Object airPress;
    }

    /**
     * A single index reading with a level, remarks and an int index. Only level and remarks can be
     * read.
     */
    public static class IndexDetail implements Serializable {
        private String level;
        private String remarks;
        private int index;

        public String getLevel() {
            return level;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
