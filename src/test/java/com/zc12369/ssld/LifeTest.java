/*
 * Robolectric UI tests for the life-circle screens: the map tab with category markers and filters,
 * the sensor site map and its legends, post detail with comments, the posting flow, the category
 * and place pickers, and the photo pager. Tests seed data by sending OkHttp multipart requests
 * straight to the test server as the stored user, then start activities, click views, and check
 * texts, visibility and the drawable resource each view shows. Results are read back from the
 * server as Gson JSON to confirm what the app sent. The user stored in the "user" preferences
 * supplies the seeding token and decides what the app shows, so loggedIn or a prefs clear must
 * come before a screen starts.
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
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc12369.ssld.entity.Category;
import com.zc12369.ssld.entity.Life;
import com.zc12369.ssld.entity.PhotoData;
import com.zc12369.ssld.ui.HomeActivity;
import com.zc12369.ssld.ui.LifeDetailActivity;
import com.zc12369.ssld.ui.LoginActivity;
import com.zc12369.ssld.ui.PhotoActivity;
import com.zc12369.ssld.ui.PoiActivity;
import com.zc12369.ssld.ui.PostLifeActivity;
import com.zc12369.ssld.ui.SelectCategoryActivity;
import com.zc12369.ssld.ui.SensorActivity;
import com.zc12369.ssld.ui.fragment.PhotoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 6–12: the life tab, sensors, post detail and comments, posting, category, place, photos. */
public class LifeTest extends AppTestBase {
    /**
     * CATEGORIES, ICONS and FILTERS are parallel by index: entry i gives a category name, the
     * drawable entry name its markers must show, and its filter button. For example, index 3 "出行"
     * pairs with ic_category_out, which the posting test also expects.
     */
    private static final String[] CATEGORIES = {"环保", "生活", "娱乐", "出行", "运动", "其他"};
    private static final String[] ICONS = {"ic_category_env", "ic_category_life", "ic_category_enter",
            "ic_category_out", "ic_category_sport", "ic_category_other"};
    private static final int[] FILTERS = {R.id.life_env, R.id.life_life, R.id.life_enter, R.id.life_out,
            R.id.life_sport, R.id.life_other};
    /**
     * The five temperature legend views, in the order texts() reads them, so each expected list of
     * five ranges lines up with these ids; the humidity legend below has four.
     */
    private static final int[] TEMP_LEGEND = {R.id.sensor_temp_level_1, R.id.sensor_temp_level_2,
            R.id.sensor_temp_level_4, R.id.sensor_temp_level_5, R.id.sensor_temp_level_6};
    private static final int[] HUMI_LEGEND = {R.id.sensor_humi_level_1, R.id.sensor_humi_level_2,
            R.id.sensor_humi_level_3, R.id.sensor_humi_level_4};

    /**
     * Kept so a test can recreate the detail screen that openDetail built; openDetail is the only
     * place that sets it.
     */
    private ActivityController<LifeDetailActivity> detailController;

    @Test
    public void lifeTabShowsPostsAsMarkersAndOpensTheirScreens() throws Exception {
        loggedIn("13800000001", "secret1");
        // The assertions expect the later post's marker first, so markers.get(0) is the sport post
        // and markers.get(1) is the one with text.
        serverLife("生活", "今天天气不错", 0);
        serverLife("运动", "", 1);
        // Clearing prefs after seeding makes the home screen start with no stored user, while the
        // posts were already created under the stored token.
        prefs().edit().clear().commit();
        HomeActivity home = start(HomeActivity.class, null);
        MapView map = home.findViewById(R.id.life_mapview);
        List<View> markers = markers(map);
        assertEquals(2, markers.size());
        assertEquals("ic_category_sport", icon(markers.get(0)));
        assertEquals("ic_category_life", icon(markers.get(1)));

        markers.get(1).performClick();
        // Tapping a marker adds its popup as the map's last child, so the popup is read from there
        // and not from markers().
        View popup = map.getChildAt(map.getChildCount() - 1);
        assertEquals("今天天气不错", text(popup, R.id.life_desc));
        assertEquals("用户0001", text(popup, R.id.life_nickname));
        popup.performClick();
        assertEquals("今天天气不错", ((Life) next(home, LifeDetailActivity.class).getSerializableExtra("extra_life")).getContent());
        markers.get(0).performClick();
        assertEquals("运动", ((Life) next(home, LifeDetailActivity.class).getSerializableExtra("extra_life")).getCategory());

        // With no stored user the post button leads to LoginActivity; once a user is stored, the
        // same button on the same screen leads to PostLifeActivity, so login is checked at click
        // time.
        home.findViewById(R.id.life_post).performClick();
        next(home, LoginActivity.class);
        loggedIn("13800000002", "secret2");
        home.findViewById(R.id.life_post).performClick();
        next(home, PostLifeActivity.class);
        home.findViewById(R.id.life_sensor).performClick();
        next(home, SensorActivity.class);
    }

    @Test
    public void filtersReloadByCategoryAndMineOnlyWhileLoggedIn() throws Exception {
        // Seeds six posts, one per category, from the first user and one more "其他" post from the
        // second. That gives 7 posts in all, 2 of them "其他", and exactly one owned by the user who
        // stays logged in.
        loggedIn("13800000001", "secret1");
        for (String category : CATEGORIES) serverLife(category, category + "的事", 0);
        loggedIn("13800000002", "secret2");
        serverLife("其他", "我的事", 0);
        // The controller is kept so the screen can later be paused and resumed without being
        // rebuilt.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        HomeActivity home = controller.get();
        MapView map = home.findViewById(R.id.life_mapview);
        View mine = home.findViewById(R.id.life_mine);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        settle();
        // The mine filter shows only the logged-in user's single post, and its popup text confirms
        // which one.
        assertEquals(1, markers(map).size());
        markers(map).get(0).performClick();
        assertEquals("我的事", text(map, R.id.life_desc));

        // Clearing prefs and then pausing and resuming must refresh the login state. The mine
        // button and its divider hide, the filter returns to "all", and all 7 markers come back.
        prefs().edit().clear().commit();
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, mine.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.life_div).getVisibility());
        assertTrue(home.findViewById(R.id.life_all).isSelected());
        assertEquals(7, markers(map).size());
        for (int i = 0; i < CATEGORIES.length; i++) {
            home.findViewById(FILTERS[i]).performClick();
            settle();
            assertTrue(home.findViewById(FILTERS[i]).isSelected());
            assertFalse(home.findViewById(R.id.life_all).isSelected());
            List<View> shown = markers(map);
            // Index 5 is "其他", the only category with two posts; every other filter shows one
            // marker. The category name is the failure message.
            assertEquals(CATEGORIES[i], i == 5 ? 2 : 1, shown.size());
            for (View marker : shown) assertEquals(ICONS[i], icon(marker));
        }
    }

    @Test
    public void sensorSitesShowReadingsAndLegendsForEachButton() {
        SensorActivity sensor = start(SensorActivity.class, null);
        // The legend comes from the default server readings. Their span, 19.8 to 22.4, is cut into
        // five bands of 0.52, so the first top is 20.3 and each next band starts 0.1 above the
        // previous top.
        assertEquals(Arrays.asList("19.8~20.3", "20.4~20.8", "20.9~21.4", "21.5~21.9", "22.0~22.4"), texts(sensor, TEMP_LEGEND));
        String[] sites = {"固安县站", "安次区站", "广阳区站", "开发区站", "永清县站"};
        // Each reading picks its band's background: 19.8 falls in band 1, 20.9 in band 3
        // (20.9~21.4) and 21.6 in band 4. A site without a reading shows "-" on bg_value_0.
        String[] temps = {"19.8", "20.9", "21.6", "22.4", "-"};
        String[] backgrounds = {"bg_temp_1", "bg_temp_3", "bg_temp_4", "bg_temp_5", "bg_value_0"};
        for (int i = 0; i < sites.length; i++) {
            assertEquals(sites[i], temps[i], text(site(sensor, sites[i]), R.id.marker_value));
            assertEquals(sites[i], backgrounds[i], background(sensor, sites[i]));
        }

        // Switching to humidity swaps the visible legend. 47 lands in the third band, 47~50, hence
        // bg_humi_3.
        sensor.findViewById(R.id.sensor_humi).performClick();
        assertEquals(View.GONE, sensor.findViewById(R.id.sensor_temp_standard).getVisibility());
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.sensor_humi_standard).getVisibility());
        assertEquals(Arrays.asList("38~42", "43~46", "47~50", "51~55"), texts(sensor, HUMI_LEGEND));
        assertEquals("47", text(site(sensor, "安次区站"), R.id.marker_value));
        assertEquals("bg_humi_3", background(sensor, "安次区站"));

        // In wind-direction mode the value text hides and an arrow shows instead; a site with no
        // reading hides the arrow too.
        sensor.findViewById(R.id.sensor_wind_direction).performClick();
        assertEquals(View.GONE, sensor.findViewById(R.id.sensor_humi_standard).getVisibility());
        assertEquals(View.GONE, sensor.findViewById(R.id.sensor_temp_standard).getVisibility());
        View guangyang = site(sensor, "广阳区站");
        assertEquals(View.GONE, guangyang.findViewById(R.id.marker_value).getVisibility());
        assertEquals("ic_wind_s", icon(guangyang.findViewById(R.id.marker_wind_direction)));
        assertEquals(View.GONE, site(sensor, "永清县站").findViewById(R.id.marker_wind_direction).getVisibility());

        // In wind-speed mode the value is a level number on a single shared background, and a
        // missing reading still shows "-".
        sensor.findViewById(R.id.sensor_wind_speed).performClick();
        assertEquals("4", text(site(sensor, "开发区站"), R.id.marker_value));
        assertEquals("bg_wind_speed", background(sensor, "开发区站"));
        assertEquals("-", text(site(sensor, "永清县站"), R.id.marker_value));
    }

    @Test
    public void sensorLegendSplitsWindLevelsAndSectorsFollowTheirTables() throws Exception {
        // Each speed is the lowest value of its level, so site i must show level i. For example,
        // 0.2 shows 0, 0.3 shows 1 and 32.7 shows 12.
        double[] speeds = {0.2, 0.3, 1.6, 3.4, 5.5, 8, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
        // The angles sit in pairs on either side of sector edges (22/23, 67/68, 112/113, 292/293),
        // so an arrow shift by a single degree is caught. arrows gives the expected suffix for
        // each angle.
        int[] angles = {0, 22, 23, 67, 68, 112, 113, 158, 203, 248, 292, 293, 338};
        String[] arrows = {"n", "n", "en", "en", "e", "e", "es", "s", "ws", "w", "w", "wn", "n"};
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < speeds.length; i++) {
            // Builds 13 sites, S0 to S12, at one coordinate. Temperature is 10 for S0, 20 for S12
            // and 15 otherwise; humidity is 40.5, 90 and 60. These fix the legend span at exactly
            // 10..20 and 40.5..90.
            data.append(i == 0 ? "" : ",").append(String.format(Locale.US, "\"S%d\":{\"latitude\":39.5,\"longitude\":116.7,"
                    + "\"realData\":{\"temp\":%s,\"humi\":%s,\"windSpeed\":%s,\"windDirection\":%d}}", i,
                    i == 0 ? "10" : i == 12 ? "20" : "15", i == 0 ? "40.5" : i == 12 ? "90" : "60", speeds[i], angles[i]));
        }
        String reply = "{\"code\":200,\"msg\":\"成功\",\"data\":{" + data + "}}";
        // A local HTTP server on port 0 gets a free port, read back after start(). It answers
        // every request with the same sensor reply.
        NanoHTTPD sites = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", reply);
            }
        };
        sites.start();
        // Points the ssld.server property at this server before the sensor screen starts; the
        // legend assertions below depend on its reply.
        System.setProperty("ssld.server", "http://127.0.0.1:" + sites.getListeningPort());
        try {
            SensorActivity sensor = start(SensorActivity.class, null);
            // Temperature 10 to 20 gives five bands of 2.0: 10.0~12.0 up to 18.1~20.0. Humidity
            // 40.5 to 90 gives four bands shown as whole numbers.
            assertEquals(Arrays.asList("10.0~12.0", "12.1~14.0", "14.1~16.0", "16.1~18.0", "18.1~20.0"), texts(sensor, TEMP_LEGEND));
            assertEquals(Arrays.asList("40~52", "53~65", "66~77", "78~90"), texts(sensor, HUMI_LEGEND));
            assertEquals("bg_temp_1", background(sensor, "S0"));
            // S5 reads 15, inside 14.1~16.0, the third band. S0 (10) and S12 (20) test the two
            // ends.
            assertEquals("bg_temp_3", background(sensor, "S5"));
            assertEquals("bg_temp_5", background(sensor, "S12"));
            sensor.findViewById(R.id.sensor_wind_direction).performClick();
            for (int i = 0; i < angles.length; i++) {
                assertEquals(angles[i] + "°", "ic_wind_" + arrows[i], icon(site(sensor, "S" + i).findViewById(R.id.marker_wind_direction)));
            }
            sensor.findViewById(R.id.sensor_wind_speed).performClick();
            for (int i = 0; i < speeds.length; i++) {
                assertEquals(speeds[i] + " m/s", String.valueOf(i), text(site(sensor, "S" + i), R.id.marker_value));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            sites.stop();
        }
    }

    @Test
    public void lifeDetailShowsPostPhotosCommentsAndAddsAComment() throws Exception {
        LifeDetailActivity detail = openDetail();
        // The post is read back from the server so the expected time string is built from its own
        // createTime, formatted with the same pattern and Locale.CHINA.
        JsonObject life = server("/api/lifecircle/lifes/1", null).getAsJsonObject().getAsJsonObject("life");
        assertEquals("用户0001", text(detail, R.id.life_detail_nickname));
        assertEquals("河边有垃圾", text(detail, R.id.life_detail_content));
        assertEquals("明珠大厦", text(detail, R.id.life_detail_poi));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(life.get("createTime").getAsLong())),
                text(detail, R.id.life_detail_time));
        assertEquals("评论(1)", text(detail, R.id.life_detail_comment_count));
        RecyclerView comments = detail.findViewById(R.id.life_detail_comment_rv);
        assertEquals("已清理", text(cell(comments, 0), R.id.item_comment_content));
        RecyclerView photos = detail.findViewById(R.id.life_detail_photo_rv);
        assertEquals(2, photos.getAdapter().getItemCount());
        cell(photos, 1).performClick();
        Intent photo = next(detail, PhotoActivity.class);
        PhotoData data = (PhotoData) photo.getSerializableExtra("extra_url");
        assertEquals(1, data.getIndex());
        // Tapping the second photo passes the whole URL list with index 1, and the URL at that
        // index must match the server's second image.
        assertEquals(life.getAsJsonArray("imgs").get(1).getAsString(), data.getPhotos().get(1));
        // The default passed here is true, so this only passes if the screen puts extra_file as
        // false.
        assertFalse(photo.getBooleanExtra("extra_file", true));

        View dialog = openCommentDialog(detail);
        // The picture must exist before the picker opens, because the picker lists what is in the
        // Pictures folder at that moment.
        picture("new.png");
        dialog.findViewById(R.id.comment_add_img).performClick();
        pick(detail, 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.comment_img).getVisibility());
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("谢谢");
        dialog.findViewById(R.id.comment_submit).performClick();
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(2)", text(detail, R.id.life_detail_comment_count));
        // The new comment appears first in the list and the count goes from 1 to 2. The dialog
        // fragment is gone after a successful submit.
        assertEquals("谢谢", text(cell(comments, 0), R.id.item_comment_content));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("comment"));
        JsonObject newest = comments().get(0).getAsJsonObject();
        assertEquals("谢谢", newest.get("content").getAsString());
        // The comment's uploaded image must arrive as JPEG even though the picked file is a PNG.
        assertJpeg(newest.getAsJsonArray("imgs"));
    }

    @Test
    public void commentDialogKeepsItsPostWhenTheScreenIsRecreated() throws Exception {
        openCommentDialog(openDetail());
        // Recreating the activity brings back the dialog fragment under the same tag. The submit
        // below checks that it still targets post 1, since comments() reads that post.
        LifeDetailActivity detail = detailController.recreate().get();
        settle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView();
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("重建后");
        dialog.findViewById(R.id.comment_submit).performClick();
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("重建后", comments().get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void commentsWithoutTextOrImageOrOver200CharactersAreRefused() throws Exception {
        LifeDetailActivity detail = openDetail();
        View dialog = openCommentDialog(detail);
        EditText content = dialog.findViewById(R.id.comment_content);
        // Empty and whitespace-only text count as no text; 201 characters is one over the 200
        // limit.
        String[] inputs = {"", "   ", new String(new char[201]).replace('\0', '字')};
        String[] toasts = {"文字和图片至少填一项", "文字和图片至少填一项", "最多输入200字"};
        for (int i = 0; i < inputs.length; i++) {
            content.setText(inputs[i]);
            dialog.findViewById(R.id.comment_submit).performClick();
            settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        picture("new.png");
        dialog.findViewById(R.id.comment_add_img).performClick();
        pick(detail, 0);
        // A long-click on the attached image, confirmed in the dialog, removes it. With only
        // spaces left, the submit is refused again, and the server still holds just the seeded
        // comment.
        dialog.findViewById(R.id.comment_img).performLongClick();
        confirm();
        assertEquals(View.GONE, dialog.findViewById(R.id.comment_img).getVisibility());
        content.setText("  ");
        dialog.findViewById(R.id.comment_submit).performClick();
        settle();
        assertEquals("文字和图片至少填一项", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments().size());

        // An image alone is enough: the field still holds spaces, yet this submit is accepted with
        // one image.
        dialog.findViewById(R.id.comment_add_img).performClick();
        pick(detail, 0);
        dialog.findViewById(R.id.comment_submit).performClick();
        settle();
        assertEquals("评论(2)", text(detail, R.id.life_detail_comment_count));
        assertEquals(1, comments().get(0).getAsJsonObject().getAsJsonArray("imgs").size());
    }

    @Test
    public void postLifeSendsTextPhotosCategoryAndPlaceAndShowsOnTheLifeTab() throws Exception {
        loggedIn("13800000001", "secret1");
        for (String name : new String[]{"a.png", "b.png", "c.png"}) picture(name);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        home.get().findViewById(R.id.life_post).performClick();
        // The post screen is started from the intent the home screen sent. Home is then paused so
        // that its later resume reloads the map.
        PostLifeActivity post = start(PostLifeActivity.class, next(home.get(), PostLifeActivity.class));
        home.pause();
        ((EditText) post.findViewById(R.id.post_life_content)).setText("新开的公园");
        RecyclerView photos = post.findViewById(R.id.post_life_photo_rv);
        cell(photos, 0).performClick();
        // Picking two photos gives three cells: two photos plus the add button at position 2.
        pick(post, 0, 1);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertTrue(isAddButton(cell(photos, 2)));
        cell(photos, 2).performClick();
        // With two photos held, only one more fits. Picking two shows the limit toast, and exactly
        // one is added, filling all three cells with no add button.
        pick(post, 1, 2);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(3, photos.getAdapter().getItemCount());
        assertFalse(isAddButton(cell(photos, 2)));
        cell(photos, 1).performClick();
        Intent preview = next(post, PhotoActivity.class);
        assertEquals(1, ((PhotoData) preview.getSerializableExtra("extra_url")).getIndex());
        assertTrue(preview.getBooleanExtra("extra_file", false));
        cell(photos, 0).performLongClick();
        confirm();
        // A long-click on the first photo, confirmed, removes it, so two photos remain and the add
        // button returns.
        assertTrue(isAddButton(cell(photos, 2)));

        post.findViewById(R.id.post_life_category_root).performClick();
        Intent asked = next(post, SelectCategoryActivity.class);
        SelectCategoryActivity select = start(SelectCategoryActivity.class, asked);
        cell(select.findViewById(R.id.select_category_rv), 3).performClick();
        // Each picker's result is handed back by hand through receiveResult with the intent the
        // post screen sent, since no real activity stack returns it.
        shadowOf(post).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("出行", text(post, R.id.post_life_category));
        post.findViewById(R.id.post_life_address_root).performClick();
        asked = next(post, PoiActivity.class);
        PoiActivity poi = start(PoiActivity.class, asked);
        // The place list only fills after a location fix, so giveFix and settle come before
        // tapping the first nearby place.
        giveFix();
        settle();
        cell(poi.findViewById(R.id.poi_near_rv), 0).performClick();
        shadowOf(post).receiveResult(asked, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        String place = text(post, R.id.post_life_address);
        LatLng chosen = ((PoiInfo) shadowOf(poi).getResultIntent().getParcelableExtra("extra_poi")).location;
        post.getMenuTv().performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());

        // The new post is first in the server list. It must carry the chosen category, text and
        // place name, and the two remaining photos as JPEG.
        JsonObject life = server("/api/lifecircle/lifes", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("出行", life.get("category").getAsString());
        assertEquals("新开的公园", life.get("content").getAsString());
        assertEquals(place, life.get("name").getAsString());
        assertEquals(2, life.getAsJsonArray("imgs").size());
        assertJpeg(life.getAsJsonArray("imgs"));
        home.resume();
        settle();
        // After resume and settle, the extra 600 ms lets the map finish showing the reloaded
        // markers before they are counted.
        advance(600);
        MapView map = home.get().findViewById(R.id.life_mapview);
        List<View> markers = markers(map);
        assertEquals(1, markers.size());
        assertEquals("ic_category_out", icon(markers.get(0)));
        LatLng shown = pointUnder(map, markers.get(0));
        float[] metres = new float[1];
        Location.distanceBetween(shown.latitude, shown.longitude, chosen.latitude, chosen.longitude, metres);
        // The marker's anchor, mapped back to coordinates, must lie within 5 m of the chosen
        // place.
        assertTrue(metres[0] + " m from the chosen place", metres[0] < 5);
    }

    @Test
    public void postsWithoutContentOrPlaceOrOver200CharactersAreRefused() throws Exception {
        loggedIn("13800000001", "secret1");
        PostLifeActivity post = start(PostLifeActivity.class, new Intent(app, PostLifeActivity.class));
        EditText content = post.findViewById(R.id.post_life_content);
        // The last input has valid text but no place, so the checks run in order: content first,
        // then length, then place.
        String[] inputs = {"", " \n ", new String(new char[201]).replace('\0', '字'), "有内容"};
        String[] toasts = {"内容和图片至少填一项", "内容和图片至少填一项", "最多输入200字", "请选择所在位置"};
        for (int i = 0; i < inputs.length; i++) {
            content.setText(inputs[i]);
            post.getMenuTv().performClick();
            settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        picture("a.png");
        content.setText("");
        cell(post.findViewById(R.id.post_life_photo_rv), 0).performClick();
        // A photo with empty text passes the content check but still fails on place, so the screen
        // stays open and the server gets no post.
        pick(post, 0);
        post.getMenuTv().performClick();
        settle();
        assertEquals("请选择所在位置", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(0, server("/api/lifecircle/lifes", null).getAsJsonArray().size());
    }

    @Test
    public void selectCategoryMarksTheCurrentOneAndReturnsTheTappedOne() {
        // extra_category_index 2 must mark only cell 2 as selected.
        Intent intent = new Intent(app, SelectCategoryActivity.class).putExtra("extra_category_index", 2);
        SelectCategoryActivity select = start(SelectCategoryActivity.class, intent);
        RecyclerView grid = select.findViewById(R.id.select_category_rv);
        for (int i = 0; i < CATEGORIES.length; i++) {
            assertEquals(CATEGORIES[i], text(cell(grid, i), R.id.item_category));
            assertEquals(i == 2, cell(grid, i).isSelected());
        }
        cell(grid, 4).performClick();
        // Tapping cell 4 closes the screen with RESULT_OK and a Category carrying both the name
        // and the index 4.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Category category = (Category) shadowOf(select).getResultIntent().getSerializableExtra("extra_category");
        assertEquals("运动", category.getCategory());
        assertEquals(4, category.getIndex());
    }

    @Test
    public void poiListsNearbyPlacesAndSearchResultsAndReturnsTheTappedOne() {
        // A picker that is built and destroyed before the fix arrives. After the fix, its list
        // must still have no adapter, so a closed screen does not take the places.
        PoiActivity left = Robolectric.buildActivity(PoiActivity.class, new Intent(app, PoiActivity.class)).setup().destroy().get();
        PoiActivity poi = start(PoiActivity.class, new Intent(app, PoiActivity.class));
        giveFix();
        settle();
        RecyclerView near = poi.findViewById(R.id.poi_near_rv), found = poi.findViewById(R.id.poi_search_rv);
        assertEquals("新世界中心", text(cell(near, 0), R.id.item_poi_name));
        assertNull("a closed picker still takes the places", ((RecyclerView) left.findViewById(R.id.poi_near_rv)).getAdapter());

        search(poi, "火星");
        // A query with no match shows a toast and leaves the search list empty.
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, found.getAdapter().getItemCount());
        search(poi, "公园");
        // A search switches the title to "搜索结果" and hides the nearby list. Back restores the list
        // and the "所在位置" title without closing the screen.
        assertEquals("搜索结果", poi.getSupportActionBar().getTitle());
        assertEquals(View.GONE, near.getVisibility());
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            assertTrue(text(cell(found, i), R.id.item_poi_name).contains("公园"));
        }
        poi.onBackPressed();
        assertEquals(View.VISIBLE, near.getVisibility());
        assertEquals("所在位置", poi.getSupportActionBar().getTitle());
        search(poi, "劝学");
        cell(found, 0).performClick();
        assertTrue(poi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        assertEquals("劝学公园", ((PoiInfo) shadowOf(poi).getResultIntent().getParcelableExtra("extra_poi")).name);
    }

    @Test
    public void photoPagerShowsUrlsOrFilesFromTheIndexAndATapCloses() throws Exception {
        PhotoData data = new PhotoData();
        // The empty string in the middle is dropped, leaving two pages. Index 1 then shows b.jpg,
        // so the index counts within the list that remains.
        data.setPhotos(new ArrayList<>(Arrays.asList(server.baseUrl() + "/files/a.jpg", "", server.baseUrl() + "/files/b.jpg")));
        data.setIndex(1);
        PhotoActivity photos = start(PhotoActivity.class, new Intent(app, PhotoActivity.class).putExtra("extra_url", data));
        ViewPager pager = photos.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(server.baseUrl() + "/files/b.jpg", page(photos, 1).getArguments().getString("extra_url"));
        // A tap on the photo view closes the pager.
        page(photos, 1).getView().findViewById(R.id.photo_view).performClick();
        assertTrue(photos.isFinishing());

        data.setPhotos(new ArrayList<>(Arrays.asList(picture("local.png").getPath())));
        data.setIndex(0);
        photos = start(PhotoActivity.class, new Intent(app, PhotoActivity.class).putExtra("extra_url", data).putExtra("extra_file", true));
        // A local file loads with extra_file true. The extra time and settle let the image decode
        // before the drawable is checked.
        advance(100);
        settle();
        assertTrue(((ImageView) page(photos, 0).getView().findViewById(R.id.photo_view)).getDrawable() != null);
    }

    // ---- helpers ----

    private SharedPreferences prefs() {
        // The "user" preferences file holds the token that server() sends; clearing it logs the
        // app out.
        return app.getSharedPreferences("user", android.content.Context.MODE_PRIVATE);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and settle runs before the
        // caller looks at it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the activity started, which must be of the given type. */
    private static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // screen started. If nothing was started, the getComponent call fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the picker the caller started, taps the cells (and 完成 in multi mode) and hands its result back. */
    private void pick(Activity caller, int... cells) {
        Intent asked = next(caller, ImageGridActivity.class);
        ImageGridActivity picker = start(ImageGridActivity.class, asked);
        // The picker's layout is read by position: the grid is the root's last child, and a Button
        // is its first child only in multi-select mode.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(root.getChildCount() - 1);
        // performItemClick gets the cell index as both position and id.
        for (int cell : cells) grid.performItemClick(grid.getChildAt(cell), cell, cell);
        if (root.getChildAt(0) instanceof Button) root.getChildAt(0).performClick();
        // Hands the picker's result to the caller the way the system would; settle then lets the
        // caller process it.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** A post with two photos and a comment on the server, opened from its marker's popup. */
    private LifeDetailActivity openDetail() throws Exception {
        loggedIn("13800000001", "secret1");
        serverLife("环保", "河边有垃圾", 2);
        // The comment is posted against lifeId 1, the same id comments() and the detail assertions
        // read.
        server("/api/lifecircle/lifes/comments", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("lifeId", "1").addFormDataPart("content", "已清理").build());
        HomeActivity home = start(HomeActivity.class, null);
        MapView map = home.findViewById(R.id.life_mapview);
        markers(map).get(0).performClick();
        map.getChildAt(map.getChildCount() - 1).performClick();
        // The detail screen is built from the intent the popup tap started and kept in
        // detailController for recreation.
        detailController = Robolectric.buildActivity(LifeDetailActivity.class, next(home, LifeDetailActivity.class)).setup();
        settle();
        return detailController.get();
    }

    private View openCommentDialog(LifeDetailActivity detail) {
        detail.findViewById(R.id.life_detail_comment).performClick();
        settle();
        // The dialog is found by its "comment" tag; its view holds the text field, image and
        // buttons.
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView();
    }

    private static PhotoFragment page(PhotoActivity photos, int index) {
        // Returns the fragment the pager's adapter gives for that index.
        return (PhotoFragment) ((FragmentPagerAdapter) ((ViewPager) photos.findViewById(R.id.photo_pager)).getAdapter()).getItem(index);
    }

    private JsonArray comments() throws Exception {
        // The comment list of post 1, read from the server rather than from the screen.
        return server("/api/lifecircle/lifes/1", null).getAsJsonObject().getAsJsonArray("comments");
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private boolean isAddButton(View cell) {
        // The add button is the cell whose image is drawn from ic_add.
        return "ic_add".equals(icon(cell.findViewById(R.id.item_photo_img)));
    }

    private void search(PoiActivity poi, String query) {
        ((Toolbar) poi.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) poi.findViewById(R.id.search_view)).getChildAt(0)).getChildAt(0);
        field.setText(query);
        // Sending IME_ACTION_SEARCH runs the query as pressing search on the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The marker views of a map: the stand-in shows them after its surface and logo, before added views. */
    private static List<View> markers(MapView map) {
        List<View> markers = new ArrayList<>();
        // The first two children are skipped as surface and logo. Any child holding life_desc is a
        // popup, not a marker.
        for (int i = 2; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).findViewById(R.id.life_desc) == null) markers.add(map.getChildAt(i));
        }
        return markers;
    }

    /** The map point under a marker's anchor (its bottom centre), read back through a tap on the map. */
    private static LatLng pointUnder(MapView map, View marker) {
        // A one-element array lets the anonymous listener hand the point back. It stays null if no
        // map click is reported.
        LatLng[] tapped = new LatLng[1];
        map.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                tapped[0] = point;
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        View surface = map.getChildAt(0);
        // The touch lands at the marker's bottom centre, its anchor, so the reported point is
        // where the marker was placed.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (marker.getLeft() + marker.getRight()) / 2f, marker.getBottom(), 0));
        surface.performClick();
        return tapped[0];
    }

    private static View site(SensorActivity sensor, String name) {
        for (View marker : markers(sensor.findViewById(R.id.sensor_mapview))) {
            if (name.equals(text(marker, R.id.marker_name))) return marker;
        }
        // An unknown site name fails the test with the name in the message, rather than returning
        // null.
        throw new AssertionError("no marker " + name);
    }

    private View cell(RecyclerView list, int position) {
        // The short advance lets the list lay out. findViewHolderForAdapterPosition returns null
        // for a position with no view, so this then fails on itemView.
        advance(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so the first view with that id anywhere on screen is used.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        // Texts come back in the order of ids, which the legend comparisons rely on.
        for (int id : ids) texts.add(text(activity, id));
        return texts;
    }

    private String icon(View image) {
        // Works only on an ImageView, named by the resource its drawable was created from.
        return resName(((ImageView) image).getDrawable());
    }

    private String background(SensorActivity sensor, String site) {
        // The site's value view background tells which band its reading fell in.
        return resName(site(sensor, site).findViewById(R.id.marker_value).getBackground());
    }

    /** The resource a drawable was loaded from, or null. */
    private String resName(Drawable drawable) {
        // A null drawable, or one not created from a resource, gives id 0 and so a null name.
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id <= 0 ? null : app.getResources().getResourceEntryName(id);
    }

    /** A small PNG in the device's Pictures folder, where the picker looks. */
    private static File picture(String name) throws Exception {
        // mkdirs creates the folder if needed; a folder that already exists is left as it is.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return image(new File(dir, name));
    }

    private static File image(File file) throws Exception {
        // Writes a 64 by 48 RGB image, all pixels at their initial value, as PNG.
        javax.imageio.ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The uploads arrived compressed: JPEG, though the picked files are PNG. */
    private void assertJpeg(JsonArray urls) throws Exception {
        for (int i = 0; i < urls.size(); i++) {
            try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(urls.get(i).getAsString()).build()).execute()) {
                byte[] bytes = response.body().bytes();
                // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
                assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
            }
        }
    }

    /** Posts a life as the stored user, the way another client would. */
    private void serverLife(String category, String content, int photos) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("category", category).addFormDataPart("content", content)
                .addFormDataPart("longitude", String.valueOf(LNG)).addFormDataPart("latitude", String.valueOf(LAT))
                .addFormDataPart("name", "明珠大厦").addFormDataPart("address", "廊坊市广阳区和平路");
        // Photos go to the cache dir as server0.png, server1.png and so on, rewritten on each
        // call. Every post sits at the same LNG/LAT.
        for (int i = 0; i < photos; i++) {
            File file = image(new File(app.getCacheDir(), "server" + i + ".png"));
            body.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.get("image/png"), file));
        }
        server("/api/lifecircle/lifes", body.build());
    }

    /** The data of a direct GET (body null) or POST to the server, with the stored user's token. */
    private com.google.gson.JsonElement server(String path, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
        // The token comes from the stored user, so seeding runs as whoever loggedIn last stored;
        // with no stored user the header is left off.
        String token = prefs().getString("token", null);
        if (token != null) request.header("token", token);
        if (body != null) request.post(body);
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // Any reply code other than 200 fails the test, with the full reply as the message.
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply.get("data");
        }
    }
}
