/*
 * A base OkGo callback that turns an HTTP response into T by handing it to a new ResponseConverter
 * each time. On the first call it resolves T from the concrete subclass's declared type argument
 * and caches it in responseType. Later calls skip that reflection. Subclasses such as
 * DialogCallback add the UI handling around the request.
 */
package com.zc12369.ssld.net.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;

public abstract class BaseCallback<T> extends AbsCallback<T> {

    private Type responseType;
    private Class<T> rawClass;

    @Override
    public T convertResponse(Response response) throws IOException, JSONException {
        if (responseType == null) {
            // A non-null rawClass takes precedence and bypasses the cached Type.
            if (rawClass != null) {
                ResponseConverter<T> converter = new ResponseConverter<>(rawClass);
                return converter.convertResponse(response);
            }
            // Resolve T from the concrete subclass's generic superclass
            Type genType = getClass().getGenericSuperclass();
            // This requires the runtime class to extend a parameterized BaseCallback type
            // directly. For example, new DialogCallback<BaseResponse<Foo>>(activity){…} yields
            // BaseResponse<Foo>. A subclass with no type argument fails the ParameterizedType
            // cast.
            responseType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        ResponseConverter<T> converter = new ResponseConverter<>(responseType);
        return converter.convertResponse(response);
    }

    /**
     * This only forwards to AbsCallback. DialogCallback overrides it without calling super.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }
}
