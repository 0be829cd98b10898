/*
 * Gives each Robolectric test a fresh BackendServer and the app context, publishing the server's
 * base URL through the ssld.server system property before any activity is built, and clears static
 * state that would otherwise carry over from an earlier test. Subclasses drive the app and then
 * call settle or advance so that network calls and posted looper work finish. giveFix feeds a GPS
 * location, and loggedIn stores a registered user where the app keeps one. post talks to the
 * server with its own OkHttpClient, so its requests skip OkGo's client and any interceptor added
 * to it.
 */
package com.zc12369.ssld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs the app as it joins itself (the manifest's Ssld) against the stand-in server from stubs/,
 * started for each test on 127.0.0.1 and named by the ssld.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** A fix near 廊坊 (WGS-84). */
    protected static final double LAT = 39.5235, LNG = 116.7035;

    protected BackendServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start();
        // This is set before any activity is built, so the app's requests reach this test's
        // server; each test gets a new server, so the URL changes every time.
        System.setProperty("ssld.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Static singletons outlive Robolectric's per-test application.
        Field field = LocalBroadcastManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        // Without this, headers that loggedIn added in an earlier test would send that test's
        // token with every request.
        OkGo.getInstance().getCommonHeaders().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until requests, background tasks and posted work are all done. */
    protected void settle() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The loop stops after five passes in a row that find no running OkHttp call and an idle
        // main looper, or after ten seconds. Any busy pass resets the count, so a callback that
        // starts a new request keeps it waiting.
        int quiet = 0;
        long end = System.currentTimeMillis() + 10_000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            // The real 20 ms sleep lets background threads make progress between passes.
            sleep(20);
        }
        // A final idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (postDelayed work, count-downs). */
    protected void advance(long millis) {
        // This only moves the paused main looper's clock; it neither waits for network calls nor
        // sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected void giveFix() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first, so a listener registered on that provider gets the simulated
        // location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Registers a user on the server and stores it as the app does after login. */
    protected void loggedIn(String phone, String password) throws Exception {
        String md5 = com.zc12369.ssld.util.Md5Util.md5(password);
        // This asks for a registration code, which server.smsCode(phone) reads back so that
        // registration can finish.
        post("/api/auth/users/sms", new FormBody.Builder().add("phone", phone).add("isRegist", "1").build());
        String body = post("/api/auth/users/regist", new FormBody.Builder().add("phone", phone)
                .add("password", md5).add("code", server.smsCode(phone)).build());
        // Only the data member of the reply is mapped onto AuthRsp.
        com.zc12369.ssld.entity.AuthRsp rsp = new com.google.gson.Gson().fromJson(
                new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("data"),
                com.zc12369.ssld.entity.AuthRsp.class);
        // commit writes synchronously, so the values are in place before the test's next step
        // reads them.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", rsp.getToken())
                .putString("phone", rsp.getPhone()).putLong("id", rsp.getId())
                .putString("nickname", rsp.getNickname()).putString("avatar", rsp.getAvatar()).commit();
        // The token also becomes an OkGo common header; startServer clears it before the next
        // test.
        com.lzy.okgo.model.HttpHeaders headers = new com.lzy.okgo.model.HttpHeaders();
        headers.put("token", rsp.getToken());
        OkGo.getInstance().addCommonHeaders(headers);
    }

    /** A direct request to the stand-in server, as another client would send it. */
    protected String post(String path, okhttp3.RequestBody body) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server.baseUrl() + path).post(body).build()).execute()) {
            // This returns the raw body text whatever the HTTP status, and try-with-resources
            // closes the response.
            return response.body().string();
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
