// Stand-in for Baidu map SDK's OverlayOptions (the library is not served here): what to draw on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
