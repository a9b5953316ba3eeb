// The replacement server's state: lists read from seed.json, and the members, their surveys,
// notifications, redeem requests and uploaded files, all kept in memory while the server runs.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Store {

    public record Blob(String type, byte[] bytes) {
    }

    public static class User {
        String id, email, password, firstname, lastname, mobile, role, myCode, referral = "", fbId = "";
        String sound = "1", vibrate = "1", gcmRegId = "", deviceId = "";
        int defaultPoints;
        Blob photo;
        /** BasicDetails keys beyond the account fields, as getmyprofile answers them. */
        final Map<String, Object> basic = new LinkedHashMap<>();
        /** The profile's list sections (education, survey options, role details) by their answer key. */
        final Map<String, Object> sections = new LinkedHashMap<>();
    }

    public static class Point { // one survey offered to one member (or one guest visit)
        String id, sid, userId, guestLog = "", accepted = "0", declined = "0", percentDone = "0", timeTaken = "0";
        String qcDone = "0", endedAt = "", declinedAt = "", recId = "";
        boolean ended;
        final Map<String, Object> answers = new LinkedHashMap<>(), answerTimes = new LinkedHashMap<>(),
                comments = new LinkedHashMap<>(), media = new LinkedHashMap<>(), timeTakenBy = new LinkedHashMap<>();
    }

    public static class Notif {
        String id, userId, type, text, surveyId, createdAt;
    }

    public static class Redeem {
        String id, userId, methodId, points, hundredQty, fiveHundredQty, createdAt, paidAt = "", status = "0";
        Map<String, String> details = new LinkedHashMap<>();
    }

    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, JSONObject> surveys = new LinkedHashMap<>();
    final Map<String, Point> points = new LinkedHashMap<>();
    final List<Notif> notifs = new ArrayList<>();
    final List<Redeem> redeems = new ArrayList<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    final Map<String, String> otps = new LinkedHashMap<>();          // e-mail -> "otp|mobile"
    final Map<String, String> guests = new LinkedHashMap<>();        // guest visit id -> invitation code
    final Map<String, String[]> offline = new LinkedHashMap<>();     // user id -> {updated_at, file path}
    final List<Map<String, Object>> log = new ArrayList<>();         // visits, feedback, resets, uploads
    int next = 1000;

    Store(Path seedFile) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("//")) text.append(line).append('\n');
        }
        seed = new JSONObject(text.toString());
        for (Object m : seed.getJSONArray("media")) {
            JSONObject o = (JSONObject) m;
            files.put("/media/" + o.getString("name"), makeMedia(o));
        }
        for (Object s : seed.getJSONArray("surveys")) surveys.put(((JSONObject) s).getString("sid"), (JSONObject) s);
        for (Object u : seed.getJSONArray("users")) seedUser((JSONObject) u);
    }

    // ---------------------------------------------------------------- seed
    void seedUser(JSONObject o) {
        User u = new User();
        u.id = o.getString("uid");
        u.email = o.getString("email");
        u.password = o.getString("password");
        u.firstname = o.getString("firstname");
        u.lastname = o.getString("lastname");
        u.mobile = o.getString("mobile");
        u.role = o.getString("participant_type");
        u.myCode = o.getString("my_reference_code");
        u.fbId = o.optString("fbUserId");
        u.defaultPoints = o.optInt("default_points");
        JSONObject profile = o.optJSONObject("profile");
        if (profile != null) {
            for (String k : profile.getJSONObject("basic").keySet()) u.basic.put(k, profile.getJSONObject("basic").get(k));
            for (String k : profile.keySet()) if (!k.equals("basic")) u.sections.put(k, profile.getJSONArray(k).toList());
        }
        users.put(u.id, u);
        next = Math.max(next, Integer.parseInt(u.id) + 1);
        for (Object s : o.optJSONArray("surveys") == null ? new JSONArray() : o.getJSONArray("surveys")) {
            JSONObject st = (JSONObject) s;
            Point p = newPoint(st.getString("sid"), u.id, "");
            p.accepted = st.optString("accepted", "0");
            p.declined = st.optString("declined", "0");
            p.percentDone = st.optString("percent_done", "0");
            p.ended = st.optBoolean("ended");
            p.qcDone = st.optString("qc_done", "0");
            p.endedAt = p.ended ? st.optString("date", now()) : "";
            p.declinedAt = p.declined.equals("1") ? st.optString("date", now()) : "";
        }
        assign(u);
        for (Object n : o.optJSONArray("notifications") == null ? new JSONArray() : o.getJSONArray("notifications")) {
            JSONObject nj = (JSONObject) n;
            notify(u.id, nj.getString("type"), nj.getString("text"), nj.optString("survey_id"));
        }
        for (Object r : o.optJSONArray("redeems") == null ? new JSONArray() : o.getJSONArray("redeems")) {
            JSONObject rj = (JSONObject) r;
            Redeem rd = new Redeem();
            rd.id = id();
            rd.userId = u.id;
            rd.methodId = rj.getString("method_id");
            rd.points = rj.getString("points");
            rd.hundredQty = rj.optString("hundred_qty");
            rd.fiveHundredQty = rj.optString("fivehundred_qty");
            rd.createdAt = rj.getString("created_at");
            rd.paidAt = rj.optString("paid_datetime");
            rd.status = rj.optString("status", "0");
            for (String k : rj.optJSONObject("details") == null ? new java.util.HashSet<String>() : rj.getJSONObject("details").keySet())
                rd.details.put(k, rj.getJSONObject("details").getString(k));
            redeems.add(rd);
        }
    }

    /** Tiny media files made here: a PNG picture with the name's colour, or a short WAV tone. */
    static Blob makeMedia(JSONObject o) throws Exception {
        if (o.getString("kind").equals("image")) {
            BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(o.optString("colour", "#00B19D")));
            g.fillRect(0, 0, 24, 24);
            g.setColor(Color.WHITE);
            g.fillOval(6, 6, 12, 12);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Blob("image/png", out.toByteArray());
        }
        int rate = 8000, n = rate / 4; // a quarter second, 8-bit mono
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, n, 4);
        for (int i = 0; i < n; i++) out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return new Blob("audio/wav", out.toByteArray());
    }

    static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    // ---------------------------------------------------------------- helpers
    String id() {
        return String.valueOf(next++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("success", "true");
        m.putAll(Json.obj(kv));
        return m;
    }

    /** A refusal: "message" as an array of texts, as most screens read it. */
    static Map<String, Object> fail(String... messages) {
        return Json.obj("success", "false", "message", Json.list((Object[]) messages));
    }

    User user(String id) {
        User u = users.get(id);
        if (u != null) assign(u);
        return u;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    Point newPoint(String sid, String userId, String guestLog) {
        Point p = new Point();
        p.id = id();
        p.sid = sid;
        p.userId = userId;
        p.guestLog = guestLog;
        points.put(p.id, p);
        return p;
    }

    /** Offers every open survey of the member's role that the member has not had yet. */
    void assign(User u) {
        for (JSONObject s : surveys.values()) {
            if (!s.getJSONArray("roles").toList().contains(u.role)) continue;
            if (pointsOf(u.id).stream().anyMatch(p -> p.sid.equals(s.getString("sid")))) continue;
            newPoint(s.getString("sid"), u.id, "");
            if (!expired(s)) notify(u.id, "1", "New survey available: " + s.getString("title"), s.getString("sid"));
        }
    }

    List<Point> pointsOf(String userId) {
        return points.values().stream().filter(p -> p.userId.equals(userId) && p.guestLog.isEmpty()).collect(Collectors.toList());
    }

    static boolean expired(JSONObject s) {
        return s.getString("expires").compareTo(now()) < 0;
    }

    void notify(String userId, String type, String text, String surveyId) {
        Notif n = new Notif();
        n.id = id();
        n.userId = userId;
        n.type = type;
        n.text = text;
        n.surveyId = surveyId == null ? "" : surveyId;
        n.createdAt = now();
        notifs.add(n);
    }

    int awarded(User u) {
        int sum = 0;
        for (Point p : pointsOf(u.id)) if (p.ended && p.qcDone.equals("1")) sum += Integer.parseInt(surveys.get(p.sid).getString("points"));
        return sum;
    }

    int redeemed(User u) {
        return redeems.stream().filter(r -> r.userId.equals(u.id)).mapToInt(r -> Integer.parseInt(r.points)).sum();
    }

    int balance(User u) {
        return awarded(u) - redeemed(u) + u.defaultPoints;
    }

    JSONObject city(String idOrName) {
        for (Object c : seed.getJSONArray("cities")) {
            JSONObject o = (JSONObject) c;
            if (o.getString("id").equals(idOrName) || o.getString("title").equalsIgnoreCase(idOrName.trim())) return o;
        }
        return null;
    }

    String cityTitle(String idOrName) {
        JSONObject c = city(idOrName);
        return c != null ? c.getString("title") : idOrName.trim().isEmpty() ? "null" : idOrName.trim();
    }

    String specialityName(String id) {
        for (Object c : seed.getJSONArray("specialities")) {
            JSONObject o = (JSONObject) c;
            if (o.getString("id").equals(id)) return o.getString("speciality");
        }
        return "null";
    }

    /** A file the server holds, by path: seeded media, uploads and offline survey files. */
    Object file(String path) {
        return files.get(path);
    }

    String putFile(String dir, String name, Blob b) {
        String path = "/" + dir + "/" + id() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, b);
        return path;
    }
}
