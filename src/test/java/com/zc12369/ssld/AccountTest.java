/*
 * Drives the Mine tab and the login, registration, password and phone screens under Robolectric
 * against the server held in server. It checks toasts, stored preferences, OkGo headers and the
 * server's own account state. Every request URL is recorded before Ssld's interceptor rewrites it,
 * so tests can check it was asked over https. Screens are built directly or from the intent the
 * previous screen started. Clicks and returns to Home settle pending work before the checks run.
 */
package com.zc12369.ssld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.zc12369.ssld.ui.ChangeNicknameActivity;
import com.zc12369.ssld.ui.ChangePhoneActivity;
import com.zc12369.ssld.ui.ChangePwdActivity;
import com.zc12369.ssld.ui.FindPwdActivity;
import com.zc12369.ssld.ui.HomeActivity;
import com.zc12369.ssld.ui.LoginActivity;
import com.zc12369.ssld.ui.RegistActivity;
import com.zc12369.ssld.util.Md5Util;
import com.zc12369.ssld.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 13–19: the Mine tab and the account screens against the stand-in server. */
public class AccountTest extends AppTestBase {
    /**
     * PHONE is eleven digits starting 138, so it passes the app's phone check; PWD has seven
     * characters, inside the 6-16 range.
     */
    private static final String PHONE = "13812345678", PWD = "secret1";

    /**
     * Kept from the latest home() call so backTo can pause and resume that same screen.
     */
    private ActivityController<HomeActivity> homeController;
    /** The URLs the app asked for, before Ssld sends them to the stand-in server. */
    private final List<HttpUrl> asked = new ArrayList<>();

    @Before
    public void watchUrls() {
        // newBuilder copies the current client, so Ssld's redirecting interceptor stays in place
        // behind the new one.
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        // Index 0 puts this interceptor first, so it sees the URL as the app built it, before
        // Ssld::toServer swaps the scheme, host and port.
        client.interceptors().add(0, chain -> {
            // Requests may finish on OkHttp threads while the test thread reads the list in
            // scheme(), so both sides lock it.
            synchronized (asked) {
                asked.add(chain.request().url());
            }
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
    }

    // ---- jobs ----

    @Test
    public void mineLoggedOutOffersLoginAndRegist() {
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_unlogin_root).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mine_login_root).getVisibility());
        // Each check takes the started intent off the queue, so the second check sees the register
        // screen, not the login screen again.
        click(home, R.id.mine_login);
        assertStarted(home, LoginActivity.class);
        click(home, R.id.mine_regist);
        assertStarted(home, RegistActivity.class);
    }

    @Test
    public void mineLoggedInShowsUserAndOpensChangeScreens() throws Exception {
        loggedIn(PHONE, PWD);
        HomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.mine_unlogin_root).getVisibility());
        // The default nickname ends with the phone's last four digits, and the phone is shown
        // through maskPhone.
        assertEquals("用户5678", text(home, R.id.mine_nickname));
        assertEquals("138****5678", text(home, R.id.mine_phone));
        click(home, R.id.mine_change_nickname);
        assertStarted(home, ChangeNicknameActivity.class);
        click(home, R.id.mine_change_pwd);
        assertStarted(home, ChangePwdActivity.class);
        click(home, R.id.mine_change_phone);
        assertStarted(home, ChangePhoneActivity.class);
    }

    @Test
    public void avatarChangeUploadsPickedImage() throws Exception {
        loggedIn(PHONE, PWD);
        // An 8x8 PNG is written to the public pictures folder for the picker's grid to offer as
        // its first item.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File image = new File(dir, "face.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = home();
        click(home, R.id.mine_change_avatar);
        // The avatar button starts the picker for a result rather than with a plain start.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), request.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
        // Clicking item 0 picks the written image, which finishes the picker with a result.
        findGrid(picker.getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data back to Home as if the system had returned them.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String avatar = UserPrefs.getAvatar(app);
        // The upload stores an absolute URL under /files/ on the server, and the server's login
        // data returns the same value.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/files/"));
        assertEquals(avatar, serverLogin(PHONE, PWD).getAsJsonObject("data").get("avatar").getAsString());
        // Fetched with a plain client that skips Ssld's interceptor, so the stored URL must
        // already point at the server; the body must match the file's size.
        try (okhttp3.Response rsp = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertEquals(Files.size(image.toPath()), rsp.body().bytes().length);
        }
    }

    @Test
    public void logoutAsksThenClearsUser() throws Exception {
        loggedIn(PHONE, PWD);
        HomeActivity home = home();
        click(home, R.id.mine_logout);
        // Nothing is cleared while the confirmation dialog is open; only its positive button logs
        // out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(UserPrefs.isLoggedIn(app));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Every preference key goes, and the token header with it. Mine switches back to the
        // logged-out views without Home being rebuilt.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(OkGo.getInstance().getCommonHeaders().headersMap.isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_unlogin_root).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mine_login_root).getVisibility());
    }

    @Test
    public void loginStoresUserAndToken() throws Exception {
        registeredOnly(PHONE, PWD);
        HomeActivity home = home();
        click(home, R.id.mine_login);
        LoginActivity login = open(home, LoginActivity.class);
        set(login, R.id.login_phone, PHONE);
        set(login, R.id.login_pwd, "wrong1");
        // A wrong password shows the server's message, stores nothing and leaves the screen open.
        clickToast(login, R.id.login_submit, "密码错误");
        assertFalse(UserPrefs.isLoggedIn(app));
        assertFalse(login.isFinishing());

        set(login, R.id.login_pwd, PWD);
        clickToast(login, R.id.login_submit, "登录成功");
        // Checked on the URL as the app asked for it, before redirection.
        assertEquals("https", scheme("/api/auth/users/login"));
        assertTrue(login.isFinishing());
        String token = prefs().getString("token", null);
        // The token stored in preferences is also the common header sent with later requests.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        assertEquals(PHONE, UserPrefs.getPhone(app));
        backTo();
        // Mine shows the user only after Home resumes.
        assertEquals("用户5678", text(home, R.id.mine_nickname));
    }

    @Test
    public void loginRefusesEmptyFields() throws Exception {
        registeredOnly(PHONE, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is checked before the password. Both refusals happen without any dialog
        // appearing.
        clickToast(login, R.id.login_submit, "请输入正确格式的手机号");
        set(login, R.id.login_phone, PHONE);
        clickToast(login, R.id.login_submit, "请输入密码");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UserPrefs.isLoggedIn(app));
    }

    @Test
    public void registWithSmsCodeStoresUserAndOpensHome() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        set(regist, R.id.regist_phone, PHONE);
        clickToast(regist, R.id.regist_send, "发送成功");
        // The countdown starts at 120 seconds once the code is sent.
        assertEquals("120s后重新获取", text(regist, R.id.regist_send));
        set(regist, R.id.regist_code, server.smsCode(PHONE));
        set(regist, R.id.regist_pwd, PWD);
        set(regist, R.id.regist_pwd_repeat, PWD);
        clickToast(regist, R.id.regist_submit, "注册成功");
        assertEquals("https", scheme("/api/auth/users/regist"));

        assertEquals(PHONE, UserPrefs.getPhone(app));
        assertEquals(prefs().getString("token", null), OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        assertStarted(regist, HomeActivity.class);
        assertTrue(regist.isFinishing());
        // The account now exists on the server with that password.
        assertEquals(200, serverLogin(PHONE, PWD).get("code").getAsInt());
    }

    @Test
    public void registSmsCountdownRules() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        set(regist, R.id.regist_phone, "12345678901");
        // 12345678901 is refused locally: the server holds no code for it, and the countdown never
        // starts.
        clickToast(regist, R.id.regist_send, "请输入正确格式的手机号");
        assertNull(server.smsCode("12345678901"));
        assertEquals("获取验证码", text(regist, R.id.regist_send));

        registeredOnly(PHONE, PWD);
        set(regist, R.id.regist_phone, PHONE);
        // An already registered number is refused, and the button stays ready.
        clickToast(regist, R.id.regist_send, "该手机号已注册");
        assertEquals("获取验证码", text(regist, R.id.regist_send));

        set(regist, R.id.regist_phone, "13900000000");
        clickToast(regist, R.id.regist_send, "发送成功");
        String code = server.smsCode("13900000000");
        // A second send during the countdown is refused, and the server keeps the first code.
        clickToast(regist, R.id.regist_send, "验证码已发送,请稍后再试");
        assertEquals(code, server.smsCode("13900000000"));
        // After 120 seconds the button resets, and sending works again.
        advance(120_000);
        assertEquals("获取验证码", text(regist, R.id.regist_send));
        clickToast(regist, R.id.regist_send, "发送成功");
    }

    @Test
    public void registFieldChecks() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The checks fire in this order, each only once the earlier fields pass: phone, code,
        // password, 6-16 length, repeat present, repeat equal.
        clickToast(regist, R.id.regist_submit, "请输入正确格式的手机号");
        set(regist, R.id.regist_phone, PHONE);
        clickToast(regist, R.id.regist_submit, "请输入验证码");
        set(regist, R.id.regist_code, "000000");
        clickToast(regist, R.id.regist_submit, "请输入密码");
        set(regist, R.id.regist_pwd, "12345");
        // Five and seventeen characters, one past each end of the 6-16 range, are both refused.
        clickToast(regist, R.id.regist_submit, "密码应为6-16位");
        set(regist, R.id.regist_pwd, "12345678901234567");
        clickToast(regist, R.id.regist_submit, "密码应为6-16位");
        set(regist, R.id.regist_pwd, PWD);
        clickToast(regist, R.id.regist_submit, "请输入确认密码");
        set(regist, R.id.regist_pwd_repeat, PWD + "x");
        clickToast(regist, R.id.regist_submit, "两次输入的密码不一致");
        set(regist, R.id.regist_pwd_repeat, PWD);
        // Every local check passes, so the server rejects the never-sent code 000000 and nothing
        // is stored.
        clickToast(regist, R.id.regist_submit, "验证码错误");
        assertFalse(UserPrefs.isLoggedIn(app));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void findPwdResetsPassword() throws Exception {
        registeredOnly(PHONE, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget);
        // The forgot-password link starts the reset screen, which is built from that intent.
        FindPwdActivity find = open(login, FindPwdActivity.class);
        set(find, R.id.find_pwd_phone, PHONE);
        clickToast(find, R.id.find_pwd_send, "发送成功");
        assertEquals("120s后重新获取", text(find, R.id.find_pwd_send));
        set(find, R.id.find_pwd_code, server.smsCode(PHONE));
        set(find, R.id.find_pwd_pwd, "newpass1");
        set(find, R.id.find_pwd_pwd_repeat, "newpass1");
        clickToast(find, R.id.find_pwd_submit, "重置密码成功");
        assertEquals("https", scheme("/api/auth/users/forget"));
        assertTrue(find.isFinishing());
        // The server now accepts only the new password; the old one gets the wrong-password
        // message.
        assertEquals(200, serverLogin(PHONE, "newpass1").get("code").getAsInt());
        assertEquals("密码错误", serverLogin(PHONE, PWD).get("msg").getAsString());
    }

    @Test
    public void findPwdFieldChecks() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // An empty phone is refused before sending, so the countdown doesn't start.
        clickToast(find, R.id.find_pwd_send, "请输入正确格式的手机号");
        assertEquals("获取验证码", text(find, R.id.find_pwd_send));
        clickToast(find, R.id.find_pwd_submit, "请输入正确格式的手机号");
        set(find, R.id.find_pwd_phone, PHONE);
        clickToast(find, R.id.find_pwd_submit, "请输入验证码");
        set(find, R.id.find_pwd_code, "000000");
        clickToast(find, R.id.find_pwd_submit, "请输入密码");
        set(find, R.id.find_pwd_pwd, "12345");
        clickToast(find, R.id.find_pwd_submit, "密码应为6-16位");
        set(find, R.id.find_pwd_pwd, PWD);
        clickToast(find, R.id.find_pwd_submit, "请输入确认密码");
        set(find, R.id.find_pwd_pwd_repeat, PWD + "x");
        clickToast(find, R.id.find_pwd_submit, "两次输入的密码不一致");
        set(find, R.id.find_pwd_pwd_repeat, PWD);
        // The server reports the unregistered number even with the wrong code 000000, so it checks
        // registration first.
        clickToast(find, R.id.find_pwd_submit, "该手机号未注册");
        // Sending a code to an unregistered number is allowed on this screen; only a second send
        // within the countdown is refused.
        clickToast(find, R.id.find_pwd_send, "发送成功");
        clickToast(find, R.id.find_pwd_send, "验证码已发送,请稍后再试");
        assertFalse(find.isFinishing());
    }

    @Test
    public void changeNicknameReachesServerAndMine() throws Exception {
        loggedIn(PHONE, PWD);
        HomeActivity home = home();
        click(home, R.id.mine_change_nickname);
        ChangeNicknameActivity change = open(home, ChangeNicknameActivity.class);
        // The field opens filled in with the current nickname.
        assertEquals("用户5678", text(change, R.id.change_nickname));
        set(change, R.id.change_nickname, "小明_01");
        // A nickname mixing Chinese characters, an underscore and digits is accepted.
        clickToast(change, R.id.change_nickname_submit, "修改成功");
        assertTrue(change.isFinishing());
        assertEquals("小明_01", serverLogin(PHONE, PWD).getAsJsonObject("data").get("nickname").getAsString());
        backTo();
        // Mine picks up the new nickname when Home resumes.
        assertEquals("小明_01", text(home, R.id.mine_nickname));
    }

    @Test
    public void changePwdReachesServer() throws Exception {
        loggedIn(PHONE, PWD);
        HomeActivity home = home();
        click(home, R.id.mine_change_pwd);
        ChangePwdActivity change = open(home, ChangePwdActivity.class);
        set(change, R.id.change_pwd_old, PWD);
        set(change, R.id.change_pwd_new, "newpass1");
        set(change, R.id.change_pwd_new_repeat, "newpass1");
        clickToast(change, R.id.change_pwd_submit, "修改成功");
        // This is the exact path /api/auth/users, not its /login sibling, since scheme() compares
        // whole paths.
        assertEquals("https", scheme("/api/auth/users"));
        assertTrue(change.isFinishing());
        assertEquals(200, serverLogin(PHONE, "newpass1").get("code").getAsInt());
        assertEquals("密码错误", serverLogin(PHONE, PWD).get("msg").getAsString());
        backTo();
        // Changing the password leaves the shown phone as it was.
        assertEquals("138****5678", text(home, R.id.mine_phone));
    }

    @Test
    public void changePhoneReachesServerAndMine() throws Exception {
        loggedIn(PHONE, PWD);
        HomeActivity home = home();
        click(home, R.id.mine_change_phone);
        ChangePhoneActivity change = open(home, ChangePhoneActivity.class);
        set(change, R.id.change_phone_phone, "13987654321");
        // The code goes to the new number and is read back from the server for that number.
        clickToast(change, R.id.change_phone_send, "发送成功");
        set(change, R.id.change_phone_code, server.smsCode("13987654321"));
        clickToast(change, R.id.change_phone_submit, "换绑成功");
        assertEquals("https", scheme("/api/auth/users"));
        assertTrue(change.isFinishing());
        // The stored phone and the server login both move to the new number, and Mine shows it
        // masked.
        assertEquals("13987654321", UserPrefs.getPhone(app));
        assertEquals(200, serverLogin("13987654321", PWD).get("code").getAsInt());
        backTo();
        assertEquals("139****4321", text(home, R.id.mine_phone));
    }

    @Test
    public void changeNicknameFieldChecks() throws Exception {
        loggedIn(PHONE, PWD);
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        // One character, thirteen characters, a space and a punctuation mark each fail the 2-12
        // rule locally.
        for (String bad : new String[] {"a", "abcdefghijklm", "a b", "名字!"}) {
            set(change, R.id.change_nickname, bad);
            clickToast(change, R.id.change_nickname_submit, "请输入2-12位中英文字符");
        }
        // The server still has the default nickname, so none of the attempts reached it.
        assertEquals("用户5678", serverLogin(PHONE, PWD).getAsJsonObject("data").get("nickname").getAsString());
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePwdFieldChecks() throws Exception {
        loggedIn(PHONE, PWD);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        clickToast(change, R.id.change_pwd_submit, "请输入当前密码");
        set(change, R.id.change_pwd_old, "wrong1");
        clickToast(change, R.id.change_pwd_submit, "请输入新密码");
        set(change, R.id.change_pwd_new, "12345");
        clickToast(change, R.id.change_pwd_submit, "密码应为6-16位");
        set(change, R.id.change_pwd_new, "newpass1");
        clickToast(change, R.id.change_pwd_submit, "请输入确认密码");
        set(change, R.id.change_pwd_new_repeat, "newpass2");
        clickToast(change, R.id.change_pwd_submit, "两次输入的密码不一致");
        set(change, R.id.change_pwd_new_repeat, "newpass1");
        // Only the server judges the old password, after every local check passes; the server
        // password stays PWD.
        clickToast(change, R.id.change_pwd_submit, "原密码错误");
        assertFalse(change.isFinishing());
        assertEquals(200, serverLogin(PHONE, PWD).get("code").getAsInt());
    }

    @Test
    public void changePhoneFieldChecks() throws Exception {
        loggedIn(PHONE, PWD);
        // A second registered number is set up for the already-taken case.
        registeredOnly("13900000000", PWD);
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        clickToast(change, R.id.change_phone_send, "请输入正确格式的手机号");
        assertEquals("获取验证码", text(change, R.id.change_phone_send));
        clickToast(change, R.id.change_phone_submit, "请输入正确格式的手机号");
        set(change, R.id.change_phone_phone, "13987654321");
        clickToast(change, R.id.change_phone_submit, "请输入验证码");
        set(change, R.id.change_phone_code, "000000");
        // For a free number with a wrong code the server reports the code. For the taken number on
        // the next step, it reports the number first.
        clickToast(change, R.id.change_phone_submit, "验证码错误");
        set(change, R.id.change_phone_phone, "13900000000");
        clickToast(change, R.id.change_phone_submit, "该手机号已注册");
        // Sending to a taken number succeeds on this screen; the refusal comes only on submit.
        clickToast(change, R.id.change_phone_send, "发送成功");
        clickToast(change, R.id.change_phone_send, "验证码已发送,请稍后再试");
        // The stored phone is still the original one.
        assertEquals(PHONE, UserPrefs.getPhone(app));
        assertFalse(change.isFinishing());
    }

    @Test
    public void maskPhoneHidesMiddleFour() {
        assertEquals("138****5678", UserPrefs.maskPhone("13812345678"));
        // Six characters, fewer than the seven needed, come back unchanged; null stays null.
        assertEquals("123456", UserPrefs.maskPhone("123456"));
        assertNull(UserPrefs.maskPhone(null));
    }

    // ---- helpers ----

    private HomeActivity home() {
        // Builds a fresh Home on every call and keeps its controller for backTo.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return homeController.get();
    }

    /** Home comes back to the front after another screen closed. */
    private void backTo() {
        // Pausing then resuming Home is how the tests return to it, letting Home reload what it
        // shows.
        homeController.pause().resume();
        settle();
    }

    /** A user on the server only, as after registering elsewhere. */
    private void registeredOnly(String phone, String password) throws Exception {
        // isRegist=1 asks for a registration code. regist then sends the password as MD5 hex,
        // together with the code the server holds.
        post("/api/auth/users/sms", new FormBody.Builder().add("phone", phone).add("isRegist", "1").build());
        post("/api/auth/users/regist", new FormBody.Builder().add("phone", phone)
                .add("password", Md5Util.md5(password)).add("code", server.smsCode(phone)).build());
    }

    private JsonObject serverLogin(String phone, String password) throws Exception {
        // Returns the server's whole JSON reply: code, msg and, on success, the user in data.
        return new JsonParser().parse(post("/api/auth/users/login", new FormBody.Builder()
                .add("phone", phone).add("password", Md5Util.md5(password)).build())).getAsJsonObject();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("user", 0);
    }

    /** The scheme of the last URL asked for with this path: credentials must not travel in the clear. */
    private String scheme(String path) {
        // Searches newest first, so a path asked several times reports its latest use; returns
        // null if the path was never asked. Whole encoded paths are compared, so /api/auth/users
        // doesn't match /api/auth/users/login.
        synchronized (asked) {
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (asked.get(i).encodedPath().equals(path)) return asked.get(i).scheme();
            }
        }
        return null;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks and expects a new toast with this text. */
    private void clickToast(Activity activity, int id, String toast) {
        // Counting toasts first stops an older toast with the same text from passing for the new
        // one.
        int before = ShadowToast.shownToastCount();
        click(activity, id);
        assertTrue("no toast, expected " + toast, ShadowToast.shownToastCount() > before);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order. With nothing started, the getComponent call fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the new screen gets any extras it was sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static GridView findGrid(View view) {
        // Searches depth-first and returns the first grid found, or null if there is none.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
