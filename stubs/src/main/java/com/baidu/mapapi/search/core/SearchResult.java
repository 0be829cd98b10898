// Stand-in for Baidu search SDK's SearchResult (the library is not served here): base of results.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Baidu's ERRORNO has many more values.
     */
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND}

    public ERRORNO error = ERRORNO.NO_ERROR;
}
