/*
 * Drives the home screen and the index screens end to end and checks what they show against the
 * server's own data, which get fetches separately. watchRequests wraps OkGo's client with an
 * interceptor that records every path the app requests. While the reply field is set, the
 * interceptor also rewrites the JSON body before the app parses it, which lets tests feed edge
 * values such as wind directions, chart ranges or refusals. Most tests begin with homeWithFix,
 * which builds HomeActivity, simulates a GPS fix and settles. indexFromHome takes the Index the
 * index tab hands on, and start uses it to open the other screens.
 */
package com.zc12369.ssld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.zc12369.ssld.entity.Index;
import com.zc12369.ssld.ui.HomeActivity;
import com.zc12369.ssld.ui.IndexActivity;
import com.zc12369.ssld.ui.IndexDetailActivity;
import com.zc12369.ssld.ui.NewIndexActivity;
import com.zc12369.ssld.util.CoordinateConverter2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/** Jobs 1–5: home, the index tab, NewIndexActivity, IndexActivity and IndexDetailActivity. */
public class HomeTest extends AppTestBase {
    /** indexDatas' three-day lists in NewIndexActivity's tab order, and the title of the index each holds. */
    private static final String[] NEW_INDEX_KEYS = {"gm", "cl", "ss", "cd", "cx", "zz"};
    private static final String[] NEW_INDEX_TITLES = {"感冒指数", "着装指数", "晾晒指数", "晨练指数", "出行指数", "紫外线指数"};

    /** Paths the app requested, in order. */
    private final List<String> paths = new ArrayList<>();
    /** When set, rewrites the JSON of every reply the app receives. */
    private volatile UnaryOperator<JsonObject> reply;

    @Before
    public void watchRequests() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // JUnit runs AppTestBase's @Before methods first, so the server already exists here. The
        // interceptor goes onto a copy of OkGo's client, and that copy is installed back, so it
        // sees every request the app sends through OkGo in this test.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // The path is recorded only after proceed returns, so a request that throws is never
            // recorded.
            okhttp3.Response response = chain.proceed(chain.request());
            synchronized (paths) {
                paths.add(chain.request().url().encodedPath());
            }
            // reply is read once into a local, so the null check and the edit use the same value
            // even if a test changes reply meanwhile.
            UnaryOperator<JsonObject> edit = reply;
            if (edit == null) {
                return response;
            }
            // string() consumes the original body, so a new body must replace it; the content type
            // is kept, so the app parses the edited JSON as before.
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(),
                    edit.apply(json).toString())).build();
        }).build());
    }

    @Test
    public void homeTabsSwipeAndBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        CommonTabLayout tabs = home.findViewById(R.id.home_tab);
        ViewPager pager = home.findViewById(R.id.home_pager);
        assertEquals("生活指数", tabText(tabs, 0));
        assertEquals("生活圈", tabText(tabs, 1));
        assertEquals("我", tabText(tabs, 2));
        assertEquals(3, pager.getAdapter().getCount());
        View mine = home.findViewById(R.id.life_mine);
        // With no user stored, the life tab's mine view starts hidden.
        assertEquals(View.GONE, mine.getVisibility());

        // The user logs in only after the activity exists, so the life tab must read the login
        // state again when it is shown, not only at creation.
        loggedIn("13800000001", "secret1");
        // Dragging from 90% to 10% of the width moves one page on, and the tab layout must follow
        // the pager.
        swipe(pager, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(View.VISIBLE, mine.getVisibility());
        // Clicking a tab must move the pager too, so the tabs and the pager stay linked in both
        // directions.
        tab(tabs, 2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Back asks for confirmation first: the negative button only dismisses the dialog and
        // leaves the activity running, and the positive button finishes it.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recreatedHomeUpdatesTheLifeTabItShows() throws Exception {
        loggedIn("13800000001", "secret1");
        // recreate destroys and rebuilds the activity after login, so the check runs against the
        // rebuilt life tab; setCurrentItem switches to that tab without a touch.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        settle();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.life_mine).getVisibility());
    }

    @Test
    public void indexTabShowsTheWeatherOfTheFix() throws Exception {
        HomeActivity home = homeWithFix();
        BDLocation fix = LocationHelper.getInstance().getLastLocation();
        // The app must send the fix as decoded by CoordinateConverter2.decodeBd09, longitude
        // before latitude, and request lifeIndex exactly once for it.
        LatLng decoded = CoordinateConverter2.decodeBd09(new LatLng(fix.getLatitude(), fix.getLongitude()));
        String path = "/api/data/index/lifeIndex/" + decoded.longitude + "/" + decoded.latitude;
        assertEquals(List.of(path), lifeIndexPaths());
        // The expected values come from a separate GET of the same path, so the test follows
        // whatever data the server produces.
        JsonObject data = get(path);

        assertEquals("我在" + fix.getStreet() + "附近", text(home, R.id.index_location));
        // curTemp is joined as a float, so a value of 25 must appear as 25.0℃; curHumi is joined
        // as an int.
        assertEquals(data.get("curTemp").getAsFloat() + "℃", text(home, R.id.index_temp_tv));
        assertEquals(data.get("curHumi").getAsInt() + "%", text(home, R.id.index_humi_tv));
        assertEquals(data.get("weather").getAsString(), text(home, R.id.index_weather));
        assertEquals(data.get("windPower").getAsString(), text(home, R.id.index_wind));
        JsonObject comfort = data.getAsJsonObject("comfortIndex");
        assertEquals(comfort.get("index").getAsString(), text(home, R.id.index_cihb));
        assertEquals(comfort.get("remarks").getAsString(), text(home, R.id.index_desc));
        // arrowFor works out the expected drawable on its own from windDirection.
        assertEquals(arrowFor(data.get("windDirection").getAsFloat()), arrow(home));
        // updateTime is read as epoch milliseconds and formatted as hour and minute in the JVM's
        // default time zone; the date line below uses the device's date, not the server's.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(data.get("updateTime").getAsLong())) + "发布",
                text(home, R.id.index_post_time));
        assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()), text(home, R.id.index_time));
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_more).getVisibility());
        // The charts must plot the forecast arrays in order, and ys also checks that each x equals
        // the point's index.
        assertEquals(floats(data.getAsJsonArray("forecastTemp")), ys(chart(home, R.id.index_temp_chart)));
        assertEquals(floats(data.getAsJsonArray("forecastHumi")), ys(chart(home, R.id.index_humi_chart)));

        View refresh = home.findViewById(R.id.index_refresh);
        // The refresh icon carries an animation only while a load is running: the click sets it,
        // and the second, identical lifeIndex request clears it when it finishes.
        assertNull(refresh.getAnimation());
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        settle();
        assertEquals(List.of(path, path), lifeIndexPaths());
        assertNull(refresh.getAnimation());

        home.findViewById(R.id.index_life).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees a newer one.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewIndexActivity.class.getName(), started.getComponent().getClassName());
        Index index = (Index) started.getSerializableExtra("extra_index");
        // The Index must carry the server's siteId, the street of the fix and the decoded
        // coordinates, which are compared exactly with a delta of zero.
        assertEquals(data.get("siteId").getAsString(), index.getSiteId());
        assertEquals(fix.getStreet(), index.getLocation());
        assertEquals(decoded.latitude, index.getLatitude(), 0);
        assertEquals(decoded.longitude, index.getLongitude(), 0);
    }

    @Test
    public void newIndexTabsShowTheirOwnIndex() throws Exception {
        // indexFromHome builds its own HomeActivity, so this Index is exactly what the app would
        // hand on.
        Index index = indexFromHome();
        NewIndexActivity activity = start(NewIndexActivity.class, index);
        // The indexDatas path is built from the Index's longitude and latitude, and its index
        // object holds a three-day array for each key.
        JsonObject lists = get(indexDatasPath(index)).getAsJsonObject("index");
        assertEquals("我在" + index.getLocation() + "附近", text(activity, R.id.index_location));
        CommonTabLayout tabs = activity.findViewById(R.id.index_tab);
        ViewPager pager = activity.findViewById(R.id.index_view_pager);
        for (int i = 0; i < 6; i++) {
            assertEquals(NEW_INDEX_TITLES[i], tabText(tabs, i));
            tab(tabs, i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // page finds a tab's fragment by the tag FragmentPagerAdapter gives it,
            // android:switcher:<pager id>:<position>, so the page must already have been created.
            Fragment page = page(activity, R.id.index_view_pager, i);
            JsonArray days = lists.getAsJsonArray(NEW_INDEX_KEYS[i]);
            for (int d = 0; d < 3; d++) {
                // The day pages sit in the tab fragment's child fragment manager and use the same
                // tag scheme with new_index_pager.
                View day = page.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.new_index_pager + ":" + d).getView();
                JsonObject detail = days.get(d).getAsJsonObject();
                assertEquals(NEW_INDEX_TITLES[i] + " day " + d, detail.get("level").getAsString(), text(day, R.id.life_index_desc));
                assertEquals(detail.get("remarks").getAsString(), text(day, R.id.life_index_warn));
            }
        }
        // The last tab's own day tabs must drive its inner pager.
        CommonTabLayout dayTabs = page(activity, R.id.index_view_pager, 5).getView().findViewById(R.id.new_index_tab);
        tab(dayTabs, 2).performClick();
        assertEquals(2, ((ViewPager) page(activity, R.id.index_view_pager, 5).getView()
                .findViewById(R.id.new_index_pager)).getCurrentItem());
    }

    @Test
    public void indexActivityRowsOpenTheirDetail() throws Exception {
        Index index = indexFromHome();
        IndexActivity activity = start(IndexActivity.class, index);
        JsonObject data = get(indexDatasPath(index));
        assertEquals("我在" + index.getLocation() + "附近", text(activity, R.id.index_location));
        // The comfort index comes from the Index passed in, not from the indexDatas reply.
        assertEquals(String.valueOf(index.getComfortIndex().getIndex()), text(activity, R.id.index_cihb));
        assertEquals(index.getComfortIndex().getDesc(), text(activity, R.id.index_cihb_desc));
        int[] rows = {R.id.index_cold, R.id.index_wear, R.id.index_shine, R.id.index_exercise, R.id.index_out, R.id.index_fishing};
        String[] keys = {"coldIndex", "dressIndex", "dryingIndex", "morningExerciseIndex", "travelIndex", "fishingIndex"};
        String[] names = {"感冒", "着装", "晾晒", "晨练", "出行", "垂钓"};
        for (int i = 0; i < 6; i++) {
            TextView level = activity.findViewById(rows[i]);
            assertEquals(data.getAsJsonObject(keys[i]).get("level").getAsString(), level.getText().toString());
            ((View) level.getParent().getParent()).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(IndexDetailActivity.class.getName(), started.getComponent().getClassName());
            // The detail screen gets its category as a short name, not the full title.
            assertEquals(names[i], started.getStringExtra("extra_index_name"));
        }
    }

    @Test
    public void indexDetailShowsThreeDays() throws Exception {
        // The name extra alone decides what loads; the name used here maps to category 4, which is
        // fetched below for comparison.
        IndexDetailActivity activity = Robolectric.buildActivity(IndexDetailActivity.class,
                new Intent(app, IndexDetailActivity.class).putExtra("extra_index_name", "着装")).setup().get();
        settle();
        JsonObject data = get("/api/data/index/indexDatas/4");
        assertEquals("着装指数", text(activity, R.id.index_name));
        // A dialog must have been shown while loading and be gone once the data has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String[] days = {"todayIndex", "tomorrowIndex", "afterTomorrowIndex"};
        for (int d = 0; d < 3; d++) {
            View page = page(activity, R.id.index_detail_viewpager, d).getView();
            JsonObject day = data.getAsJsonObject(days[d]);
            assertEquals("着装", text(page, R.id.index_detail_type));
            assertEquals(day.get("level").getAsString(), text(page, R.id.index_detail_level));
            assertEquals(day.get("remarks").getAsString(), text(page, R.id.index_detail_desc));
        }
        CommonTabLayout tabs = activity.findViewById(R.id.index_detail_tab);
        tab(tabs, 2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.index_detail_viewpager)).getCurrentItem());
    }

    /** Each name IndexActivity sends loads its own category. */
    @Test
    public void indexDetailCategoryOfEachName() throws Exception {
        // The array is in the server's category order, so names[id - 1] must load /indexDatas/id;
        // for example, the fourth name must load category 4.
        String[] names = {"感冒", "晨练", "出行", "着装", "晾晒", "垂钓"};
        for (int id = 1; id <= 6; id++) {
            IndexDetailActivity activity = Robolectric.buildActivity(IndexDetailActivity.class,
                    new Intent(app, IndexDetailActivity.class).putExtra("extra_index_name", names[id - 1])).setup().get();
            settle();
            View today = page(activity, R.id.index_detail_viewpager, 0).getView();
            assertEquals(names[id - 1], get("/api/data/index/indexDatas/" + id).getAsJsonObject("todayIndex")
                    .get("remarks").getAsString(), text(today, R.id.index_detail_desc));
        }
    }

    @Test
    public void intentsWithoutTheirExtraClose() throws Exception {
        Class<?>[] screens = {NewIndexActivity.class, IndexActivity.class, IndexDetailActivity.class};
        String[] toasts = {"服务器开小差了，请重试", "服务器开小差了，请重试", "请重试"};
        // With no extra at all, each screen must finish and show a toast; IndexDetailActivity's
        // toast text differs from the other two.
        for (int i = 0; i < 3; i++) {
            Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
                    new Intent(app, screens[i])).setup().get();
            settle();
            assertTrue(screens[i].getSimpleName(), activity.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // An index without a site id closes them too.
        Index noSite = new Gson().fromJson("{\"location\":\"X\",\"comfortIndex\":{\"index\":60,\"remarks\":\"舒适\"}}", Index.class);
        // Only the first two screens take an Index, so IndexDetailActivity is left out of this
        // loop.
        for (int i = 0; i < 2; i++) {
            // Toasts from the previous pass are cleared, so the assertion sees only this screen's.
            ShadowToast.reset();
            Activity activity = start(screens[i].asSubclass(FragmentActivity.class), noSite);
            assertTrue(screens[i].getSimpleName(), activity.isFinishing());
            assertEquals("服务器开小差了，请重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void windArrowBySector() {
        // Each value follows one with another arrow, so a value no sector takes shows up.
        float[] degrees = {22.6f, 22.5f, 67.6f, 67.5f, 112.5f, 157.5f, 202.5f, 247.5f, 292.5f, 337.5f, 337.6f, 200, -10};
        int[] arrows = {R.drawable.ic_wind_white_en, R.drawable.ic_wind_white_n, R.drawable.ic_wind_white_e,
                R.drawable.ic_wind_white_en, R.drawable.ic_wind_white_e, R.drawable.ic_wind_white_es,
                R.drawable.ic_wind_white_s, R.drawable.ic_wind_white_ws, R.drawable.ic_wind_white_w,
                R.drawable.ic_wind_white_wn, R.drawable.ic_wind_white_n, R.drawable.ic_wind_white_s, R.drawable.ic_wind_white_n};
        HomeActivity home = homeWithFix();
        for (int i = 0; i < degrees.length; i++) {
            float value = degrees[i];
            // reply sets windDirection in every later response, and the refresh click then reloads
            // the tab with it; value is a fresh local because the lambda needs an effectively
            // final variable.
            reply = json -> editData(json, data -> data.addProperty("windDirection", value));
            home.findViewById(R.id.index_refresh).performClick();
            settle();
            assertEquals("direction " + value, arrows[i], arrow(home));
        }
    }

    @Test
    public void chartLabelsFormattersAndMarker() {
        // reply is set before the home screen loads, so the first chart data already uses these
        // forecasts.
        reply = json -> editData(json, data -> {
            data.add("forecastTemp", new Gson().toJsonTree(new float[]{13.4f, 27.8f, 20f}));
            data.add("forecastHumi", new Gson().toJsonTree(new float[]{65.4f, 70f, 80f}));
        });
        HomeActivity home = homeWithFix();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LineChart temp = chart(home, R.id.index_temp_chart), humi = chart(home, R.id.index_humi_chart);
        for (LineChart chart : new LineChart[]{temp, humi}) {
            // X labels count hours from now: position 0 is the current time, and position n is
            // (hour + n) mod 24. At 22:00, position 1 is 23, position 23 is 21, and 24 wraps back
            // to 22.
            assertEquals("现在", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
            assertEquals((hour + 1) % 24 + "时", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
            assertEquals((hour + 23) % 24 + "时", chart.getXAxis().getValueFormatter().getFormattedValue(23, chart.getXAxis()));
            assertEquals(hour + "时", chart.getXAxis().getValueFormatter().getFormattedValue(24, chart.getXAxis()));
        }
        // The temperature axis is rounded out to whole tens: 13.4..27.8 gives 0..40.
        assertEquals(0f, temp.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(40f, temp.getAxisLeft().getAxisMaximum(), 0);
        LineDataSet temps = (LineDataSet) temp.getData().getDataSetByIndex(0);
        LineDataSet humis = (LineDataSet) humi.getData().getDataSetByIndex(0);
        // Temperature values keep one decimal, so 23.46 rounds to 23.5, while humidity drops its
        // decimals, so 65.4 shows as 65%.
        assertEquals("13.4℃", temps.getValueFormatter().getFormattedValue(13.4f, temps.getEntryForIndex(0), 0, null));
        assertEquals("23.5℃", temps.getValueFormatter().getFormattedValue(23.46f, temps.getEntryForIndex(0), 0, null));
        assertEquals("65%", humis.getValueFormatter().getFormattedValue(65.4f, humis.getEntryForIndex(0), 0, null));

        // The marker shows the current time for entry 0 and otherwise the zero-padded hour for the
        // entry's x, followed by the value as the chart formats it. At 23:00, entry 2 reads 01:00.
        assertEquals("现在\n13.4℃", marker(temp, temps.getEntryForIndex(0)));
        assertEquals(String.format("%02d:00", (hour + 2) % 24) + "\n20.0℃", marker(temp, temps.getEntryForIndex(2)));
        assertEquals(String.format("%02d:00", (hour + 1) % 24) + "\n70%", marker(humi, humis.getEntryForIndex(1)));

        // A negative minimum rounds down too: -5..3 gives -10..20.
        reply = json -> editData(json, data -> data.add("forecastTemp", new Gson().toJsonTree(new float[]{-5f, 3f})));
        // The refresh reloads with the new reply, and the same chart objects must take the new
        // axis range.
        home.findViewById(R.id.index_refresh).performClick();
        settle();
        assertEquals(-10f, temp.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(20f, temp.getAxisLeft().getAxisMaximum(), 0);
    }

    /** A 201 reply shows its message; the index tab stays as it was. */
    @Test
    public void refusedRepliesShowTheirMessage() throws Exception {
        // indexFromHome runs before reply is set, so it gets a real Index; the refusal applies to
        // every later reply, including the new home screen's.
        Index index = indexFromHome();
        reply = json -> {
            json.addProperty("code", 201);
            json.addProperty("msg", "暂无数据");
            json.add("data", null);
            return json;
        };
        HomeActivity home = homeWithFix();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // With data set to null, the tab keeps its placeholder temperature, stops the refresh
        // animation and leaves index_life without a click listener, so nothing opens with empty
        // data.
        assertEquals("--", text(home, R.id.index_temp_tv));
        assertNull(home.findViewById(R.id.index_refresh).getAnimation());
        assertFalse(home.findViewById(R.id.index_life).hasOnClickListeners());

        for (Class<? extends FragmentActivity> screen : List.of(NewIndexActivity.class, IndexActivity.class)) {
            ShadowToast.reset();
            Activity activity = start(screen, index);
            assertEquals(screen.getSimpleName(), "暂无数据", ShadowToast.getTextOfLatestToast());
            assertNull(activity.findViewById(R.id.index_refresh).getAnimation());
        }
        ShadowToast.reset();
        Robolectric.buildActivity(IndexDetailActivity.class,
                new Intent(app, IndexDetailActivity.class).putExtra("extra_index_name", "感冒")).setup();
        settle();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----
    private HomeActivity homeWithFix() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fix is simulated only after setup, so it reaches whatever listener the activity
        // registered while starting.
        giveFix();
        settle();
        return home;
    }

    /** The index the index tab hands to NewIndexActivity. */
    private Index indexFromHome() {
        HomeActivity home = homeWithFix();
        home.findViewById(R.id.index_life).performClick();
        return (Index) shadowOf(home).getNextStartedActivity().getSerializableExtra("extra_index");
    }

    private <T extends FragmentActivity> T start(Class<T> screen, Index index) {
        // Each screen built this way gets the Index as its extra_index extra and then settles its
        // requests.
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("extra_index", index)).setup().get();
        settle();
        return activity;
    }

    private static String indexDatasPath(Index index) {
        // Longitude comes before latitude, the same order as the lifeIndex path.
        return "/api/data/index/indexDatas/" + index.getLongitude() + "/" + index.getLatitude();
    }

    private List<String> lifeIndexPaths() {
        List<String> out = new ArrayList<>();
        // The interceptor appends to paths from OkHttp threads, so paths is read under the same
        // lock, which prevents a concurrent modification while iterating.
        synchronized (paths) {
            for (String path : paths) {
                if (path.startsWith("/api/data/index/lifeIndex/")) out.add(path);
            }
        }
        return out;
    }

    /** The data of a direct GET to the server. */
    private JsonObject get(String path) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(server.baseUrl() + path).build()).execute()) {
            // Only data is returned, and code and msg are dropped, so refusals can't be checked
            // through this.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static JsonObject editData(JsonObject json, java.util.function.Consumer<JsonObject> edit) {
        // The reply is left as it is when data isn't an object, as when a refused reply sets it to
        // JSON null.
        if (json.get("data").isJsonObject()) edit.accept(json.getAsJsonObject("data"));
        return json;
    }

    private static Fragment page(FragmentActivity activity, int pagerId, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    private static View tab(CommonTabLayout tabs, int i) {
        // CommonTabLayout keeps its tab views in its first child, in tab order; tabText treats
        // each tab view as a TextView.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    private static String tabText(CommonTabLayout tabs, int i) {
        return ((TextView) tab(tabs, i)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static LineChart chart(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<Float> ys(LineChart chart) {
        List<Float> out = new ArrayList<>();
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            assertEquals(i, set.getEntryForIndex(i).getX(), 0);
            out.add(set.getEntryForIndex(i).getY());
        }
        return out;
    }

    private static List<Float> floats(JsonArray array) {
        List<Float> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsFloat()));
        return out;
    }

    private static String marker(LineChart chart, Entry entry) {
        // refreshContent is called directly with a null highlight, so the marker must fill its
        // text without one.
        chart.getMarker().refreshContent(entry, null);
        return ((TextView) ((View) chart.getMarker()).findViewById(R.id.chart_content)).getText().toString();
    }

    private static int arrow(Activity activity) {
        // The arrow is identified by the resource id its drawable was created from, which
        // Robolectric's shadow records.
        return shadowOf(((ImageView) activity.findViewById(R.id.index_wind_ic)).getDrawable()).getCreatedFromResId();
    }

    /** The arrow of the 45° sector centred on each compass point, north first. */
    private static int arrowFor(float degrees) {
        int[] arrows = {R.drawable.ic_wind_white_n, R.drawable.ic_wind_white_en, R.drawable.ic_wind_white_e,
                R.drawable.ic_wind_white_es, R.drawable.ic_wind_white_s, R.drawable.ic_wind_white_ws,
                R.drawable.ic_wind_white_w, R.drawable.ic_wind_white_wn};
        // Shifting by 22.5 and rounding up puts each boundary in the lower sector: 22.5 gives 0
        // (north), and 22.6 gives 1. floorMod wraps the ends, so -10 gives 0, and 337.6 gives 8,
        // which wraps back to north.
        return arrows[Math.floorMod((int) Math.ceil((degrees - 22.5) / 45), 8)];
    }

    /** Drags across the pager from one fraction of its width to another. */
    private void swipe(View pager, float from, float to) {
        // All events share the down time t, and the moves are 20 ms apart with the up at 400 ms,
        // which gives the pager a drag speed. Ten moves across the span let the drag pass the
        // pager's touch slop before the release.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = w * (from + (to - from) * i / 10);
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, w * to, y, 0));
        settle();
    }
}
