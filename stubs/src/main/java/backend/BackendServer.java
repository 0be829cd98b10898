// Stand-in for the app's REST backend (the real server is not reachable here): accounts with SMS
// codes, life-circle posts and comments, uploaded files, and the weather of Weather, all in memory
// on 127.0.0.1. Every reply is the envelope {"code", "msg", "data"}.
package backend;

import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer extends NanoHTTPD {
    static class User { long id; String phone, password, nickname, avatar; }
    static class Life {
        long id, userId, createTime;
        String username, avatar, content, address, name, category;
        List<String> imgs;
        double longitude, latitude;
        int status;
    }
    static class Comment { long id, lifeId, userId, createTime; String username, avatar, content; List<String> imgs; int status; }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Weather weather = new Weather();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<Life> lifes = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Binds 127.0.0.1 on a free port once start() runs. */
    public BackendServer() {
        super("127.0.0.1", 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** The last code "sent" to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend at " + server.baseUrl());
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> parts = new HashMap<>();
            if (session.getMethod() == Method.POST) {
                // parseBody decodes multipart text in the request's charset, which OkHttp leaves out
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.contains("charset")) session.getHeaders().put("content-type", type + "; charset=UTF-8");
                session.parseBody(parts);
            }
            Map<String, String> p = new HashMap<>();
            session.getParameters().forEach((k, v) -> p.put(k, v.get(0)));
            synchronized (this) {
                return route(session.getMethod(), session.getUri(), p, parts, session.getHeaders().get("token"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return json(Response.Status.OK, 500, "服务器开小差了", null);
        }
    }

    /** parts maps each uploaded part to its temp file: a repeated name comes as name, name1, name2... */
    private Response route(Method m, String uri, Map<String, String> p, Map<String, String> parts, String token) throws IOException {
        boolean get = m == Method.GET, post = m == Method.POST;
        if (get && uri.startsWith("/files/")) return file(uri.substring("/files/".length()));
        User user = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
        boolean needsUser = post && (uri.equals("/api/auth/users") || uri.startsWith("/api/lifecircle/"));
        if (needsUser && user == null) return json(Response.Status.OK, 401, "登录失效，请重新登录", null);
        switch (uri) {
            case "/api/auth/users/sms": if (post) return sms(p); break;
            case "/api/auth/users/regist": if (post) return regist(p); break;
            case "/api/auth/users/login": if (post) return login(p); break;
            case "/api/auth/users/forget": if (post) return forget(p); break;
            case "/api/auth/users": if (post) return updateUser(user, token, p, parts); break;
            case "/api/lifecircle/lifes": if (get) return ok(lifes(p)); if (post) return postLife(user, p, parts); break;
            case "/api/lifecircle/lifes/comments": if (post) return postComment(user, p, parts); break;
            case "/api/data/realdata/sites/data": if (get) return ok(weather.siteData()); break;
            default: break;
        }
        String[] seg = uri.split("/");
        try {
            if (get && uri.startsWith("/api/lifecircle/lifes/") && seg.length == 5) return lifeDetail(Long.parseLong(seg[4]));
            if (get && uri.startsWith("/api/data/index/lifeIndex/") && seg.length == 7) {
                return ok(weather.lifeIndex(nearest(seg), baseUrl() + "/files/weather/"));
            }
            if (get && uri.startsWith("/api/data/index/indexDatas/") && seg.length == 7) {
                return ok(weather.indexDatas(nearest(seg), baseUrl() + "/files/weather/"));
            }
            if (get && uri.startsWith("/api/data/index/indexDatas/") && seg.length == 6) {
                Map<String, Object> data = weather.categoryIndex(Integer.parseInt(seg[5]));
                return data == null ? refuse("没有该指数") : ok(data);
            }
        } catch (NumberFormatException e) {
            return refuse("参数格式不正确");
        }
        return json(Response.Status.NOT_FOUND, 404, "接口不存在", null);
    }

    private Weather.Site nearest(String[] seg) {
        return weather.nearest(Double.parseDouble(seg[5]), Double.parseDouble(seg[6]));
    }

    // ---- accounts ----

    private Response sms(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return refuse("请输入正确格式的手机号");
        if ("1".equals(p.get("isRegist")) && byPhone(phone) != null) return refuse("该手机号已注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // Nothing is texted. The code is only printed and kept in smsCodes for smsCode to read,
        // unlike the real backend, which sends it to the phone while still replying that it was
        // sent.
        System.out.println("SMS to " + phone + ": " + code);
        return json(Response.Status.OK, 200, "发送成功", null);
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private Response regist(Map<String, String> p) {
        String phone = p.get("phone"), password = p.get("password");
        if (phone == null || password == null || password.isEmpty()) return refuse("请输入手机号和密码");
        if (byPhone(phone) != null) return refuse("该手机号已注册");
        if (!codeOk(phone, p.get("code"))) return refuse("验证码错误");
        smsCodes.remove(phone);
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.avatar = "";
        users.put(u.id, u);
        return ok(auth(u, newToken(u)));
    }

    private Response login(Map<String, String> p) {
        User u = byPhone(p.get("phone"));
        if (u == null) return refuse("该手机号未注册");
        if (!u.password.equals(p.get("password"))) return refuse("密码错误");
        return ok(auth(u, newToken(u)));
    }

    private Response forget(Map<String, String> p) {
        User u = byPhone(p.get("phone"));
        if (u == null) return refuse("该手机号未注册");
        if (!codeOk(u.phone, p.get("code"))) return refuse("验证码错误");
        String password = p.get("password");
        if (password == null || password.isEmpty()) return refuse("请输入新密码");
        smsCodes.remove(u.phone);
        u.password = password;
        return ok(auth(u, newToken(u)));
    }

    /** Changes whichever of nickname, password, phone and avatar ("file" part) the request sends. */
    private Response updateUser(User u, String token, Map<String, String> p, Map<String, String> parts) throws IOException {
        String nickname = p.get("nickname"), password = p.get("password"), phone = p.get("phone");
        if (nickname != null && nickname.trim().isEmpty()) return refuse("昵称不能为空");
        if (password != null && !u.password.equals(p.get("oldPassword"))) return refuse("原密码错误");
        if (phone != null && !phone.equals(u.phone) && byPhone(phone) != null) return refuse("该手机号已注册");
        if (phone != null && !codeOk(phone, p.get("code"))) return refuse("验证码错误");
        List<String> avatar = store(p, parts, "file");
        if (nickname != null) u.nickname = nickname.trim();
        if (password != null) u.password = password;
        if (phone != null) {
            smsCodes.remove(phone);
            u.phone = phone;
        }
        if (!avatar.isEmpty()) u.avatar = avatar.get(0);
        return ok(auth(u, token));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private String newToken(User u) {
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    private static Map<String, Object> auth(User u, String token) {
        return Weather.map("id", u.id, "phone", u.phone, "nickname", u.nickname, "avatar", u.avatar, "token", token, "status", 0);
    }

    // ---- life circle ----

    private List<Life> lifes(Map<String, String> p) {
        String category = p.get("category"), userId = p.get("userId");
        List<Life> out = new ArrayList<>();
        for (int i = lifes.size() - 1; i >= 0; i--) {
            Life l = lifes.get(i);
            if (category != null && !category.isEmpty() && !category.equals(l.category)) continue;
            if (userId != null && !userId.equals(String.valueOf(l.userId))) continue;
            out.add(withAuthor(l));
        }
        return out;
    }

    private Response lifeDetail(long id) {
        Life life = findLife(id);
        if (life == null) return refuse("该动态不存在");
        List<Comment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.lifeId == id) list.add(withAuthor(c));
        }
        return ok(Weather.map("life", withAuthor(life), "comments", list));
    }

    private Response postLife(User u, Map<String, String> p, Map<String, String> parts) throws IOException {
        String category = p.get("category"), content = p.getOrDefault("content", "").trim();
        if (category == null || category.isEmpty()) return refuse("请选择分类");
        if (content.isEmpty() && !parts.containsKey("files")) return refuse("请输入内容或选择图片");
        Life l = new Life();
        try {
            l.longitude = Double.parseDouble(p.get("longitude"));
            l.latitude = Double.parseDouble(p.get("latitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return refuse("请选择位置");
        }
        l.id = lifes.size() + 1;
        l.userId = u.id;
        l.category = category;
        l.content = content;
        l.address = p.getOrDefault("address", "");
        l.name = p.getOrDefault("name", "");
        l.imgs = store(p, parts, "files");
        l.createTime = System.currentTimeMillis();
        lifes.add(l);
        return ok(withAuthor(l));
    }

    private Response postComment(User u, Map<String, String> p, Map<String, String> parts) throws IOException {
        Life life;
        try {
            life = findLife(Long.parseLong(p.get("lifeId")));
        } catch (NumberFormatException e) {
            life = null;
        }
        if (life == null) return refuse("该动态不存在");
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() && !parts.containsKey("files")) return refuse("请输入评论内容");
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.lifeId = life.id;
        c.userId = u.id;
        c.content = content;
        c.imgs = store(p, parts, "files");
        c.createTime = System.currentTimeMillis();
        comments.add(c);
        return ok(withAuthor(c));
    }

    private Life findLife(long id) {
        for (Life l : lifes) if (l.id == id) return l;
        return null;
    }

    /** The author's current nickname and avatar. */
    private Life withAuthor(Life l) {
        l.username = users.get(l.userId).nickname;
        l.avatar = users.get(l.userId).avatar;
        return l;
    }

    private Comment withAuthor(Comment c) {
        c.username = users.get(c.userId).nickname;
        c.avatar = users.get(c.userId).avatar;
        return c;
    }

    // ---- files ----

    /** Copies the parts name, name1, name2... out of their temp files (deleted after the request); returns their URLs. */
    private List<String> store(Map<String, String> p, Map<String, String> parts, String name) throws IOException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; parts.containsKey(i == 0 ? name : name + i); i++) {
            String key = i == 0 ? name : name + i, original = p.getOrDefault(key, "");
            String ext = original.matches(".*\\.[A-Za-z0-9]{1,5}") ? original.substring(original.lastIndexOf('.')) : ".jpg";
            String stored = (files.size() + 1) + "-" + Long.toHexString(random.nextLong()) + ext;
            files.put(stored, Files.readAllBytes(Paths.get(parts.get(key))));
            urls.add(baseUrl() + "/files/" + stored);
        }
        return urls;
    }

    /** A stored upload, or weather/KIND.png drawn by Weather.icon. */
    private Response file(String name) throws IOException {
        byte[] data = name.startsWith("weather/") && name.endsWith(".png")
            ? Weather.icon(name.substring("weather/".length(), name.length() - ".png".length())) : files.get(name);
        if (data == null) return json(Response.Status.NOT_FOUND, 404, "文件不存在", null);
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), new ByteArrayInputStream(data), data.length);
    }

    // ---- replies ----

    private Response ok(Object data) {
        return json(Response.Status.OK, 200, "成功", data);
    }

    /** A refusal the app shows: code 201 with its message. */
    private Response refuse(String msg) {
        return json(Response.Status.OK, 201, msg, null);
    }

    private Response json(Response.Status status, int code, String msg, Object data) {
        Map<String, Object> body = Weather.map("code", code, "msg", msg, "data", data);
        return newFixedLengthResponse(status, "application/json; charset=UTF-8", gson.toJson(body));
    }
}
