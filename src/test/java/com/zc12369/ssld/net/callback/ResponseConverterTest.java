/*
 * Checks how ResponseConverter turns an OkHttp reply into the requested type, depending on the
 * envelope's code. Most cases build an HTTP 200 reply by hand, with a JSON body of code, msg
 * "m"+code and a given data value. They convert it and then drain the main looper, so toasts and
 * activity starts posted during the conversion have happened before the assertions. BaseResponse
 * targets are checked for returning, throwing, toasting, clearing stored login data and starting
 * LoginActivity. Other target types are checked to parse the body unchanged. One case drives the
 * nickname screen end to end with a stale token.
 */
package com.zc12369.ssld.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.zc12369.ssld.AppTestBase;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.entity.CommonResponse;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.ChangeNicknameActivity;
import com.zc12369.ssld.ui.LoginActivity;
import com.zc12369.ssld.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Job 20: every reply goes through ResponseConverter, which acts on the envelope's code. */
public class ResponseConverterTest extends AppTestBase {
    /**
     * TypeToken keeps the full generic type, so the converter sees BaseResponse's type argument
     * (AuthRsp or Void), not just the raw class.
     */
    private static final Type AUTH = new TypeToken<BaseResponse<AuthRsp>>() {}.getType();
    private static final Type VOID = new TypeToken<BaseResponse<Void>>() {}.getType();

    @Test
    public void staleTokenSendsUserToLogin() throws Exception {
        loggedIn("13812345678", "secret1");
        // The stored token and OkGo's common header get the same stale value, so the screen's
        // request carries a token the server has never issued.
        app.getSharedPreferences("user", 0).edit().putString("token", "stale").commit();
        HttpHeaders stale = new HttpHeaders();
        stale.put("token", "stale");
        OkGo.getInstance().addCommonHeaders(stale);

        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.change_nickname)).setText("新昵称");
        change.findViewById(R.id.change_nickname_submit).performClick();
        settle();

        assertFalse(UserPrefs.isLoggedIn(app));
        assertEquals("", UserPrefs.getNickname(app));
        assertLoginStarted();
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The logout starts the login screen but does not finish the nickname screen.
        assertFalse(change.isFinishing());
    }

    @Test
    public void typedReplyCodes() throws Exception {
        BaseResponse<AuthRsp> ok = convert(AUTH, 200, "{\"nickname\":\"小明\",\"id\":7}");
        assertEquals(200, ok.code);
        assertEquals("小明", ok.data.getNickname());
        // Code 201 returns the envelope instead of throwing, with msg left for the caller to show.
        BaseResponse<AuthRsp> refused = convert(AUTH, 201, "null");
        assertEquals("m201", refused.msg);

        // Login data is stored before the failing codes, so the isLoggedIn check below shows that
        // 500 and 404 left it in place.
        storeUser();
        int toasts = ShadowToast.shownToastCount();
        // For an AuthRsp envelope, 500 throws with the raw msg and shows one generic toast.
        assertFails(AUTH, 500, "m500");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("服务器开小差了", ShadowToast.getTextOfLatestToast());
        // 404 throws with a composed message and shows no toast, so the count stays at toasts + 1.
        assertFails(AUTH, 404, "错误代码：404，错误信息：m404");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(UserPrefs.isLoggedIn(app));

        // Each call stores the user again first, so both 401 and 403 are tested from a logged-in
        // state.
        assertLogsOut(AUTH, 401);
        assertLogsOut(AUTH, 403);
    }

    @Test
    public void voidReplyCodes() throws Exception {
        assertEquals(200, ((BaseResponse<?>) convert(VOID, 200, "null")).code);
        assertEquals("m201", ((BaseResponse<?>) convert(VOID, 201, "null")).msg);
        storeUser();
        // A Void envelope with 500 gets the composed message, unlike the AuthRsp case above, which
        // gets the raw msg.
        assertFails(VOID, 500, "错误代码：500，错误信息：m500");
        assertTrue(UserPrefs.isLoggedIn(app));
        assertLogsOut(VOID, 401);
        assertLogsOut(VOID, 403);
    }

    @Test
    public void otherTypesParseTheBodyAsIs() throws Exception {
        // Types other than BaseResponse ignore the envelope's code: even 401 and 403 return
        // normally, keep the login data and start nothing.
        storeUser();
        CommonResponse plain = convert(CommonResponse.class, 401, "null");
        assertEquals(401, plain.getCode());
        Map<String, Object> map = convert(new TypeToken<Map<String, Object>>() {}.getType(), 403, "null");
        assertEquals("m403", map.get("msg"));
        assertEquals("m201", ((JSONObject) convert(JSONObject.class, 201, "null")).getString("msg"));
        // A String target gets the raw body text, here {"code":401,"msg":"m401","data":1}.
        assertTrue(((String) convert(String.class, 401, "1")).contains("\"data\":1"));
        assertTrue(UserPrefs.isLoggedIn(app));
        // getNextStartedActivity gives null when no activity was started, which shows no login
        // redirect happened.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
    }

    /**
     * Writes a token and nickname straight into the "user" preferences; these tests rely on
     * UserPrefs reading that as logged in.
     */
    private void storeUser() {
        app.getSharedPreferences("user", 0).edit().putString("token", "t").putString("nickname", "n").commit();
    }

    /**
     * After a logout the nickname reads as an empty string, not the stored "n", and the exception
     * message is the raw "m" + code.
     */
    private void assertLogsOut(Type type, int code) throws Exception {
        storeUser();
        assertFails(type, code, "m" + code);
        assertFalse(UserPrefs.isLoggedIn(app));
        assertEquals("", UserPrefs.getNickname(app));
        assertLoginStarted();
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the next started intent off Robolectric's queue, so each call checks one start; if
     * nothing was started, next is null and this throws NullPointerException.
     */
    private void assertLoginStarted() {
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Only IllegalStateException counts as the expected failure; a normal return fails the test
     * and any other exception propagates.
     */
    private void assertFails(Type type, int code, String message) throws Exception {
        try {
            convert(type, code, "null");
            fail("code " + code + " passed");
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
        // convert never reaches its own idle when it throws, so the looper is drained here for
        // anything the failed conversion posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(Type type, int code, String data) throws Exception {
        // For code 404 with data "null" the body is {"code":404,"msg":"m404","data":null}; data is
        // pasted in raw, so it must already be valid JSON.
        String json = "{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"data\":" + data + "}";
        // The HTTP status is always 200 OK, so only the envelope's code changes between cases.
        Response response = new Response.Builder().request(new Request.Builder().url(server.baseUrl()).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        // Unchecked: T is whatever the caller assigns to, so a type mismatch shows up only as a
        // ClassCastException at the caller.
        T t = new ResponseConverter<T>(type).convertResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }
}
