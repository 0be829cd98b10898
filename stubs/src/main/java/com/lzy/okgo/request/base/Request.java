// Stand-in for OkGo's request.base.Request (the library is not served here): collects parameters and runs the call on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    // OkGo copies its common parameters into every new request; this stub never does, and adds
    // only the common headers, in execute.
    protected final HttpParams params = new HttpParams();

    protected Request(String url) { this.url = url; }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** The method, URL and body of the HTTP request; headers are added by execute. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** Calls onStart here, runs the call on OkHttp's thread, then onSuccess/onError and onFinish on the main thread. */
    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequest();
            for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(callback, Response.error(e), null);
            return;
        }
        // The call is sent once, with no retry and no cache, unlike OkGo, which retries failed
        // calls and supports cache modes.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(callback, Response.error(e), null); }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(raw));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    raw.close();
                }
                deliver(callback, result, raw);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> result, okhttp3.Response raw) {
        result.setRawResponse(raw);
        if (!result.isSuccessful()) Log.e("OkGo", "request failed: " + url, result.getException());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
