// Stand-in for OkGo's request.base.BodyRequest (the library is not served here): a request whose parameters go in a form body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private boolean isMultipart;

    protected BodyRequest(String url) { super(url); }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** multipart/form-data when asked for or when files are present, else a urlencoded form. */
    protected RequestBody generateRequestBody() {
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(contentType(f.getName()), f));
            }
        }
        return multipart.build();
    }

    // Only jpg, jpeg and png get a specific type here; OkGo guesses the type from any file name
    // and falls back to application/octet-stream.
    private static MediaType contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return MediaType.get("image/jpeg");
        if (n.endsWith(".png")) return MediaType.get("image/png");
        return MediaType.get("application/octet-stream");
    }
}
