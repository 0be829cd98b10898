/*
 * Starts the app. It records the application object, gives OkGo an OkHttp client with its own
 * redirecting interceptor, and restores a saved login token as a common header.
 */
package com.zc12369.ssld;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: keeps the instance that ResponseConverter and LocationHelper use, and sets up
 * OkGo. The code names several hosts, all the one backend; the system property ssld.server (a base
 * URL such as http://127.0.0.1:8080) sends every request there instead, path and query kept.
 */
public class Ssld extends Application {
    private static Ssld instance;

    public static Ssld getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything built below, or by the first screen, can reach the application
        // through getInstance.
        instance = this;

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(Ssld::toServer).build();
        OkGo.getInstance().init(this).setOkHttpClient(client);

        // A stored user's token goes out with every request, as LoginActivity sets it after login.
        String token = getSharedPreferences("user", MODE_PRIVATE).getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("token", token);
            OkGo.getInstance().addCommonHeaders(headers);
        }
    }

    private static Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting the property at any time takes effect on the next
        // call; an unset or empty value leaves the request untouched.
        String server = System.getProperty("ssld.server");
        if (!TextUtils.isEmpty(server)) {
            HttpUrl base = HttpUrl.get(server);
            // Only the scheme, host and port are swapped: a request for /api/auth/users/login?x=1
            // keeps that path and query, and any path in the property is ignored. A malformed
            // property makes HttpUrl.get throw.
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
