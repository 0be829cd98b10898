// Stand-in for OkGo's HttpParams (the library is not served here): text and file parameters of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** isReplace (default true) replaces earlier values of the key; false appends. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.computeIfAbsent(key, k -> new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) values.clear();
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }
    public void put(String key, long value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }
    public void put(String key, double value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, File file) {
        if (key != null && file != null) fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
    }

    public void putFileParams(String key, List<File> files) { if (files != null) for (File f : files) put(key, f); }

    public void put(HttpParams params) {
        if (params == null) return;
        for (String k : params.urlParamsMap.keySet()) urlParamsMap.put(k, new ArrayList<>(params.urlParamsMap.get(k)));
        // Files under a key already present are appended; the library's putAll replaces that key's
        // list.
        for (String k : params.fileParamsMap.keySet()) fileParamsMap.computeIfAbsent(k, x -> new ArrayList<>()).addAll(params.fileParamsMap.get(k));
    }
}
