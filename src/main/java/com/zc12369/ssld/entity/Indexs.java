/*
 * Groups a set of named indexes: cold, fishing, today, tomorrow, the day after, and four activity
 * indexes. Each one is a nested Index holding a level, remarks, a name and a number. Every index
 * comes only from field mapping and is read through its getter.
 */
package com.zc12369.ssld.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Indexs implements Serializable {

    private Index coldIndex;
    private Index fishingIndex;
    private Index todayIndex;
    private Index tomorrowIndex;
    private Index afterTomorrowIndex;

    @SerializedName("dressIndex")
    private Index wearIndex;
    @SerializedName("dryingIndex")
    private Index shineIndex;
    @SerializedName("morningExerciseIndex")
    private Index exerciseIndex;
    @SerializedName("travelIndex")
    private Index outIndex;

    public Index getColdIndex() {
        return coldIndex;
    }

    public Index getWearIndex() {
        return wearIndex;
    }

    public Index getFishingIndex() {
        return fishingIndex;
    }

    public Index getExerciseIndex() {
        return exerciseIndex;
    }

    public Index getShineIndex() {
        return shineIndex;
    }

    public Index getOutIndex() {
        return outIndex;
    }

    public Index getTodayIndex() {
        return todayIndex;
    }

    public Index getTomorrowIndex() {
        return tomorrowIndex;
    }

    public Index getAfterTomorrowIndex() {
        return afterTomorrowIndex;
    }

    /**
     * This nested Index is separate from the top-level entity Index. setName returns this, so a
     * label can be set and the object used in one expression, for example
     * indexs.getColdIndex().setName(label). The int index field has no getter.
     */
    public static class Index implements Serializable {
        private String level;
        private String remarks;
        private String name;

        private int index;

        public Index setName(String name) {
            this.name = name;
            return this;
        }

        public String getLevel() {
            return level;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getName() {
            return name;
        }
    }
}
