// Stand-in for Baidu map SDK's UiSettings (the library is not served here): gesture switches;
// this map has no gestures, so they are plain.
package com.baidu.mapapi.map;

public final class UiSettings {
    /**
     * Ignored here; in Baidu's SDK it switches the rotate gesture.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
