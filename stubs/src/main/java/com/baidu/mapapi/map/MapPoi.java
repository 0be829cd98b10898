// Stand-in for Baidu map SDK's MapPoi (the library is not served here): a labelled place on the
// base map; this plain map draws none, so it is never handed out.
package com.baidu.mapapi.map;

public final class MapPoi {
}
