// Part of the stand-in for the app's REST backend (the real one is not reachable here): the sites'
// weather from sites.json, the hourly forecast, the comfort index and the life indices.
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntBiFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Weather {
    static class Reading { double temp, humi, windSpeed; int windDirection; String weather; }
    static class Day { String weather; double high, low, humi, windSpeed; double avg() { return (high + low) / 2; } }
    static class Site { int id; String name, address; double latitude, longitude; Reading reading; List<Day> days; }
    private static class SiteFile { List<Site> sites; }

    /** One life index: its names, the level words and advice per grade, and the rule giving the grade. */
    record Def(String name, String key, String shortKey, String[] levels, String[] remarks, ToIntBiFunction<Day, Day> rule) {}

    /** Category ids 1..6 of GET indexDatas/{categoryId} are the first six, in this order. */
    static final Def[] DEFS = {
        new Def("感冒", "coldIndex", "gm", new String[]{"少发", "较易发", "易发", "极易发"}, new String[]{
            "天气条件较好，不易感冒。", "温差较大，较易感冒，请适当增减衣物。",
            "天气变化明显，易感冒，体弱者注意防护。", "天气骤变，极易感冒，请注意保暖防寒。"},
            (d, prev) -> Math.min(3, (d.high - d.low >= 12 ? 2 : d.high - d.low >= 8 ? 1 : 0)
                + (prev != null && prev.avg() - d.avg() >= 3 ? 1 : 0) + (d.low < 0 || wet(d) ? 1 : 0))),
        new Def("晨练", "morningExerciseIndex", "cd", new String[]{"适宜", "较适宜", "较不宜", "不宜"}, new String[]{
            "天气不错，适宜晨练。", "天气尚可，可适当晨练，注意保暖。", "天气欠佳，建议室内锻炼。", "天气恶劣，不宜户外晨练。"},
            (d, prev) -> Math.min(3, (wet(d) || fog(d) ? 2 : 0) + (d.windSpeed >= 5.5 ? 1 : 0) + (d.low < 0 ? 1 : 0))),
        new Def("出行", "travelIndex", "cx", new String[]{"适宜", "较适宜", "较不宜", "不宜"}, new String[]{
            "天气良好，适宜出行。", "出行影响不大，注意天气变化。", "天气欠佳，出行请带好雨具并注意安全。", "天气恶劣，尽量减少出行。"},
            (d, prev) -> Math.min(3, (d.weather.matches(".*[大暴雪].*") ? 2 : wet(d) || fog(d) ? 1 : 0)
                + (d.windSpeed >= 8 ? 1 : 0) + (d.high > 35 || d.low < -10 ? 1 : 0))),
        new Def("着装", "dressIndex", "cl", new String[]{"炎热", "热", "舒适", "较舒适", "较冷", "冷", "寒冷"}, new String[]{
            "天气炎热，宜穿短衫、短裙等清凉夏装。", "天气较热，宜穿短袖衬衫、T恤等。", "温度适宜，宜穿长袖衬衫、薄外套。",
            "早晚稍凉，宜穿夹克、薄毛衣。", "天气较凉，宜穿风衣、毛衣加外套。", "天气寒冷，宜穿棉衣、羽绒服。",
            "天气严寒，宜穿厚羽绒服并戴帽子手套。"},
            (d, prev) -> grade(d.avg(), 28, 23, 18, 13, 8, 0)),
        new Def("晾晒", "dryingIndex", "ss", new String[]{"极适宜", "适宜", "基本适宜", "不太适宜", "不宜"}, new String[]{
            "天气晴好，极适宜晾晒。", "天气不错，适宜晾晒。", "云层较多，基本适宜晾晒，注意收衣时间。",
            "天气阴湿，不太适宜晾晒。", "有降水或雾，不宜晾晒。"},
            (d, prev) -> wet(d) || fog(d) ? 4 : d.weather.contains("阴") ? 3 : d.weather.contains("云") ? (d.humi > 70 ? 3 : 2)
                : d.humi < 50 && d.windSpeed >= 1.6 ? 0 : 1),
        new Def("垂钓", "fishingIndex", null, new String[]{"适宜", "较适宜", "不宜"}, new String[]{
            "风力不大，气温适中，适宜垂钓。", "天气条件一般，可以垂钓，注意防风保暖。", "有降水或大风，不宜垂钓。"},
            (d, prev) -> wet(d) || d.windSpeed >= 8 ? 2 : d.windSpeed >= 5.5 || d.high > 32 || d.low < 0 ? 1 : 0),
        new Def("紫外线", null, "zz", new String[]{"最弱", "弱", "中等", "强", "很强"}, new String[]{
            "紫外线很弱，无需防护。", "涂擦SPF12-15的防晒品即可。", "外出宜涂擦SPF15以上防晒品，戴遮阳帽。",
            "避免长时间户外暴晒，涂擦SPF20以上防晒品。", "尽量避免外出，必须外出时做好防晒。"},
            (d, prev) -> wet(d) || fog(d) ? 0 : d.weather.contains("阴") ? 1 : d.weather.contains("云") ? 2 : d.high >= 25 ? 4 : 3),
    };

    final List<Site> sites;

    Weather() {
        try (InputStreamReader r = new InputStreamReader(Weather.class.getResourceAsStream("sites.json"), StandardCharsets.UTF_8)) {
            // sites.json is read once here, so readings and daily values stay fixed for the
            // server's whole run, unlike the live backend, whose site readings follow real
            // measurements.
            sites = new Gson().fromJson(r, SiteFile.class).sites;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean wet(Day d) { return d.weather.contains("雨") || d.weather.contains("雪"); }

    static boolean fog(Day d) { return d.weather.contains("雾") || d.weather.contains("霾"); }

    /** Index of the first threshold that v reaches (thresholds descending), else the count. */
    static int grade(double v, double... thresholds) {
        int i = 0;
        while (i < thresholds.length && v < thresholds[i]) i++;
        return i;
    }

    static String kind(String weather) {
        if (weather.contains("雪")) return "snow";
        if (weather.contains("雨")) return "rain";
        if (weather.contains("雾") || weather.contains("霾")) return "fog";
        if (weather.contains("阴")) return "overcast";
        return weather.contains("云") ? "cloudy" : "sunny";
    }

    static String windPower(double speed) {
        double[] upper = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6};
        int level = 0;
        while (level < upper.length && speed > upper[level]) level++;
        return level + "级";
    }

    static String windDir(double degrees) {
        String[] names = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        return names[(int) Math.round(((degrees % 360) + 360) % 360 / 45) % 8];
    }

    /** Temperature-humidity index THI = 1.8T + 32 - 0.55(1 - RH)(1.8T - 26), graded by the usual table. */
    static Map<String, Object> comfort(double temp, double humi) {
        double thi = 1.8 * temp + 32 - 0.55 * (1 - humi / 100) * (1.8 * temp - 26);
        String[] levels = {"极闷热", "闷热", "偏热", "暖", "凉", "清", "偏冷", "寒冷", "极冷"};
        String[] remarks = {"极不舒适", "不舒适", "较舒适", "舒适", "非常舒适", "舒适", "较不舒适", "不舒适", "极不舒适"};
        int g = grade(thi, 80, 75, 70, 65, 60, 55, 45, 40);
        return map("index", Math.round(thi), "remarks", levels[g] + "，" + remarks[g], "level", levels[g]);
    }

    Site nearest(double lon, double lat) {
        Site best = null;
        double bestD = Double.MAX_VALUE;
        for (Site s : sites) {
            if (s.reading == null) continue;
            double dx = (s.longitude - lon) * Math.cos(Math.toRadians(lat)), dy = s.latitude - lat;
            if (dx * dx + dy * dy < bestD) { bestD = dx * dx + dy * dy; best = s; }
        }
        return best;
    }

    static long readingTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** data of GET lifeIndex: 24 hourly values from a daily curve (high at 14h, low at 2h) pulled toward the reading. */
    Map<String, Object> lifeIndex(Site s, String iconBase) {
        Reading r = s.reading;
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<Float> temps = new ArrayList<>(), humis = new ArrayList<>();
        for (int k = 0; k < 24; k++) {
            double pull = Math.max(0, 1 - k / 6.0);
            double t = temp(s.days, now + k) + (r.temp - temp(s.days, now)) * pull;
            double h = humi(s.days, now + k) + (r.humi - humi(s.days, now)) * pull;
            temps.add(Math.round(t * 10) / 10f);
            humis.add((float) Math.round(Math.max(5, Math.min(100, h))));
        }
        return map("siteId", String.valueOf(s.id), "location", s.name, "curTemp", r.temp, "curHumi", Math.round(r.humi),
            "weather", r.weather, "weatherIcon", iconBase + kind(r.weather) + ".png", "windPower", windPower(r.windSpeed),
            "windSpeed", r.windSpeed, "windDirection", r.windDirection, "forecastTemp", temps, "forecastHumi", humis,
            "comfortIndex", comfort(r.temp, r.humi), "updateTime", readingTime(), "longitude", s.longitude, "latitude", s.latitude);
    }

    /** A day's value at an hour counted from today's midnight, linear between the days' noons. */
    private static double between(List<Day> days, int hour, ToDoubleFunction<Day> value) {
        double f = (hour - 12) / 24.0;
        int i = (int) Math.floor(f);
        Day a = days.get(Math.max(0, Math.min(days.size() - 1, i))), b = days.get(Math.max(0, Math.min(days.size() - 1, i + 1)));
        return value.applyAsDouble(a) + (value.applyAsDouble(b) - value.applyAsDouble(a)) * (f - i);
    }

    private static double temp(List<Day> days, int hour) {
        return between(days, hour, Day::avg) + between(days, hour, d -> (d.high - d.low) / 2) * Math.cos(2 * Math.PI * (hour - 14) / 24);
    }

    /** Relative humidity falls by 2 points per degree above the day's mean. */
    private static double humi(List<Day> days, int hour) {
        return between(days, hour, d -> d.humi) - (temp(days, hour) - between(days, hour, Day::avg)) * 2;
    }

    static Map<String, Object> indexOf(Def def, Day d, Day prev) {
        int g = def.rule.applyAsInt(d, prev);
        return map("level", def.levels[g], "remarks", def.remarks[g], "name", def.name, "index", g + 1);
    }

    /** data of GET indexDatas/{lon}/{lat}: today's Indexs keys and NewIndex's three-day lists in one object. */
    Map<String, Object> indexDatas(Site s, String iconBase) {
        Reading r = s.reading;
        Map<String, Object> m = new LinkedHashMap<>(), index = new LinkedHashMap<>();
        for (Def def : DEFS) {
            if (def.key != null) m.put(def.key, indexOf(def, s.days.get(0), null));
            if (def.shortKey == null) continue;
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 3; i++) days.add(indexOf(def, s.days.get(i), i == 0 ? null : s.days.get(i - 1)));
            index.put(def.shortKey, days);
        }
        m.put("index", index);
        m.put("weather", map("weather", r.weather, "weatherCode", kind(r.weather), "weatherPic", iconBase + kind(r.weather) + ".png"));
        m.put("temp", r.temp);
        m.put("windPower", windPower(r.windSpeed));
        m.put("windDir", windDir(r.windDirection));
        m.put("comfortIndex", comfort(r.temp, r.humi));
        return m;
    }

    /** data of GET indexDatas/{categoryId} for the first site, or null for an unknown id. */
    Map<String, Object> categoryIndex(int categoryId) {
        if (categoryId < 1 || categoryId > 6) return null;
        Def def = DEFS[categoryId - 1];
        List<Day> days = sites.get(0).days;
        return map("todayIndex", indexOf(def, days.get(0), null), "tomorrowIndex", indexOf(def, days.get(1), days.get(0)),
            "afterTomorrowIndex", indexOf(def, days.get(2), days.get(1)));
    }

    /** data of GET realdata/sites/data: site name to RealSiteData; a site without a reading has no realData. */
    Map<String, Object> siteData() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Site s : sites) {
            Map<String, Object> site = map("id", s.id, "name", s.name, "latitude", s.latitude, "longitude", s.longitude, "address", s.address);
            if (s.reading != null) {
                site.put("realData", map("temp", s.reading.temp, "humi", s.reading.humi, "windSpeed", s.reading.windSpeed,
                    "windDirection", s.reading.windDirection, "time", readingTime()));
            }
            m.put(s.name, site);
        }
        return m;
    }

    /** A 16x16 PNG of one colour standing for the weather kind, or null for an unknown kind. */
    static byte[] icon(String kind) throws IOException {
        String[] kinds = {"sunny", "cloudy", "overcast", "rain", "snow", "fog"};
        int[] colours = {0xFFB300, 0xB0BEC5, 0x78909C, 0x1E88E5, 0xE3F2FD, 0x9E9E9E};
        int k = List.of(kinds).indexOf(kind);
        if (k < 0) return null;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            pixels.write(0);
            for (int x = 0; x < 16; x++) { pixels.write(colours[k] >> 16); pixels.write(colours[k] >> 8); pixels.write(colours[k]); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { pixels.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
