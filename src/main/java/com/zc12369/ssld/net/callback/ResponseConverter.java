/*
 * Converts an OkHttp response into T, choosing a parser by the target type: a plain class, a
 * parameterized type, or any other Type. For BaseResponse<X>, it reads the body text once and
 * checks the code through SimpleResponse before mapping the full envelope. Codes 200 and 201
 * return a result. Codes 401 and 403 open LoginActivity, clear the stored user, show a toast and
 * throw IllegalStateException. Any other code throws IllegalStateException with the server
 * message. BaseCallback creates one converter per response.
 */
package com.zc12369.ssld.net.callback;

import android.content.Intent;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.zc12369.ssld.Ssld;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.util.UserPrefs;
import com.zc12369.ssld.net.json.JsonUtil;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.net.response.SimpleResponse;
import com.zc12369.ssld.ui.LoginActivity;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConverter<T> implements Converter<T> {
    /**
     * The typed constructors set only one of these. The no-argument constructor leaves both null
     * and relies on reflection.
     */
    private Class<T> clazz;
    private Type type;

    public ResponseConverter() {
    }

    public ResponseConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    public ResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws IOException, JSONException {
        if (type == null) {
            if (clazz != null) return parseClass(response, clazz);
            // This works only when the runtime class is a subclass that fixes T, such as new
            // ResponseConverter<Foo>(){}. A plain instance has Object as its superclass and fails
            // the cast.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // For example, BaseResponse<User> goes to parseParameterized, User.class goes to
        // parseClass, and a generic array type falls through to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * Returns null for a null class or a missing body. String, JSONObject and JSONArray are built
     * from the whole body text. Any other class is mapped by JsonUtil from the streaming reader.
     */
    private T parseClass(Response response, Class<?> rawType) throws IOException, JSONException {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) return (T) body.string();
        if (rawType == JSONObject.class) return (T) new JSONObject(body.string());
        if (rawType == JSONArray.class) return (T) new JSONArray(body.string());
        T t = (T) JsonUtil.fromJson(jsonReader, rawType);
        // Closing the response releases the connection. The String and JSON branches above return
        // without this call, and body.string() closes the body itself.
        response.close();
        return t;
    }

    /**
     * Types other than BaseResponse, such as List<Foo>, are mapped straight from the text.
     * BaseResponse goes through the code checks below.
     */
    private T parseParameterized(Response response, ParameterizedType rawType) throws IOException {
        if (rawType == null) return null;
        // A body can be read only once. The whole text is kept in json and parsed up to twice
        // below.
        String json = response.body().string();
        if (json == null) return null;

        Type rawTypeType = rawType.getRawType();
        // Only the first type argument is read, so for BaseResponse<X> the branch depends on X.
        Type typeArgument = rawType.getActualTypeArguments()[0];
        if (rawTypeType != BaseResponse.class) {
            T t = (T) JsonUtil.fromJson(json, rawType);
            response.close();
            return t;
        } else {
            // Responses without a payload
            if (typeArgument == Void.class) {
                // SimpleResponse is parsed instead of BaseResponse<Void>, so only code and message
                // are read. toBaseResponse produces the declared return type.
                SimpleResponse simpleResponse = JsonUtil.fromJson(json, SimpleResponse.class);
                response.close();

                int code = simpleResponse.code;
                if (code == 200) return (T) simpleResponse.toBaseResponse();
                if (code == 201) return (T) simpleResponse.toBaseResponse();
                // 401/403: session expired, send the user back to login
                if (code == 403 || code == 401) {
                    Intent intent = new Intent(Ssld.getInstance(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Ssld.getInstance().startActivity(intent);
                    // The login screen starts before the stored user is cleared and the toast
                    // appears. The throw then ensures no value is returned to the caller.
                    UserPrefs.clearUser(Ssld.getInstance());
                    ToastUtils.show(Ssld.getInstance(), "登录失效，请重新登录");
                    throw new IllegalStateException(simpleResponse.toBaseResponse().msg);
                }
                // Any other code, such as 500, throws with both the code and the message in the
                // text.
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + simpleResponse.toBaseResponse().msg);
            }

            // The envelope code is checked before the payload is mapped, so a 401, 403 or 201
            // response is handled even when its payload would not fit X.
            SimpleResponse simpleResponse = JsonUtil.fromJson(json, SimpleResponse.class);
            if (simpleResponse.code == 401 || simpleResponse.code == 403) {
                Intent intent = new Intent(Ssld.getInstance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Ssld.getInstance().startActivity(intent);
                UserPrefs.clearUser(Ssld.getInstance());
                ToastUtils.show(Ssld.getInstance(), "登录失效，请重新登录");
                throw new IllegalStateException(simpleResponse.msg);
            } else if (simpleResponse.code == 201) {
                // A 201 returns the converted SimpleResponse, so no typed payload is mapped.
                return (T) simpleResponse.toBaseResponse();
            }

            if(simpleResponse.code == 500) {
                // A 500 only shows a toast at this point. Parsing continues, and the call ends at
                // the 500 check below.
                ToastUtils.show(Ssld.getInstance(), "服务器开小差了");
            }

            // This is the second parse of the same text, now with the full generic type so the
            // payload is typed as X.
            BaseResponse baseResponse = (BaseResponse) JsonUtil.fromJson(json, rawType);
            response.close();

            int code = baseResponse.code;
            // On success the typed envelope is returned. For example, code 200 returns
            // baseResponse with its payload as X.
            if (code == 200) return (T) baseResponse;
            if (code == 201) return (T) baseResponse;
            if (code == 403 || code == 401) {
                Intent intent = new Intent(Ssld.getInstance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Ssld.getInstance().startActivity(intent);
                UserPrefs.clearUser(Ssld.getInstance());
                ToastUtils.show(Ssld.getInstance(), "登录失效，请重新登录");
                throw new IllegalStateException(baseResponse.msg);
            }
            // A 500 throws with only the server message, not the text with the code prefix below.
            if (simpleResponse.code == 500) {
                throw new IllegalStateException(baseResponse.msg);
            }
            // For example, code 404 with message "m" throws with both 404 and "m" in the exception
            // text.
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + baseResponse.msg);
        }
    }

    /**
     * The fallback for types that are neither Class nor ParameterizedType. It returns null for a
     * null type or missing body, maps the stream through JsonUtil, then closes the response.
     */
    private T parseType(Response response, Type type) {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = (T) JsonUtil.fromJson(jsonReader, type);
        response.close();
        return t;
    }
}
