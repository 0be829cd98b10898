// Stand-in for Baidu search SDK's GeoCodeResult (the library is not served here); never produced,
// as nothing asks for forward geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
