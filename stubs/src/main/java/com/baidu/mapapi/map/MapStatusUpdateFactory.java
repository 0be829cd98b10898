// Stand-in for Baidu map SDK's MapStatusUpdateFactory (the library is not served here).
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
