// Stand-in for Baidu search SDK's PoiDetailResult (the library is not served here); never produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
