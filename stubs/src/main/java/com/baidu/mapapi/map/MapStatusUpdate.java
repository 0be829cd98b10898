// Stand-in for Baidu map SDK's MapStatusUpdate (the library is not served here): a pending status change.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
