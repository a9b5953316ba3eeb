// Survey calls of the replacement server: the member's survey lists, accept and decline, the questions,
// answers and media uploads, ending a survey, and the offline survey file kept per member.
package backend;

import backend.Server.Route;
import backend.Store.Blob;
import backend.Store.Point;
import backend.Store.User;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers named handlers into the route map, each a lambda over the shared Store, so surveys,
 * points, guests, offline entries and the log all live there and are changed in place. A point is
 * accepted by acceptsurvey or by its first submit, which merges each posted answer map into the
 * saved ones. Once ended, endsurvey sets its percent to 100 and qcDone to "0", and approvesurvey
 * later sets qcDone to "1". The list handlers sort points by state: active ones are not ended, not
 * declined and not expired, while past ones split into taken and missed, and the points of missed
 * surveys are summed. questions flattens the survey's groups into a fieldmap keyed by sid, X, gid,
 * X, qid plus a sub-question code or rank number, and fills in saved answers when the member has a
 * point for that survey.
 */
public class SurveyRoutes {

    static void register(Map<String, Route> routes, Store s) {
        routes.put("getActiveSurvey", r -> {
            List<Point> mine = owned(s, r.p("userId"), r.p("guestLoginLogId"));
            if (mine == null) return Store.fail("User not found");
            List<Object> rows = new ArrayList<>();
            for (Point p : mine) {
                if (!active(s, p)) continue;
                JSONObject sv = s.surveys.get(p.sid);
                rows.add(Json.obj("surveyls_title", sv.getString("title"), "points", sv.getString("points"),
                        "expected_time_duration", sv.getString("duration"), "expires", sv.getString("expires"),
                        "survey_id", p.sid, "unique_survey_point_id", p.id, "percent_done", p.percentDone,
                        "accepted", p.accepted, "declined", p.declined, "totSurveyTimeTaken", p.timeTaken,
                        "surveyls_description", sv.optString("description")));
            }
            return Store.ok("surveyData", rows);
        });
        routes.put("guestNotifications", r -> {
            if (!s.guests.containsKey(r.p("guestLoginLogId"))) return Store.fail("Guest login not found");
            s.log.add(Json.obj("guestNotifications", r.p("guestLoginLogId"), "gcmRegId", r.p("gcmRegId"), "deviceId", r.p("deviceId")));
            return Store.ok();
        });
        routes.put("acceptsurvey", r -> {
            Point p = s.points.get(r.p("uniqueSurveyPointId"));
            // this reply's message is read as a plain string
            if (p == null) return Json.obj("success", "false", "message", "Survey not found.");
            if (p.ended) return Json.obj("success", "false", "message", "Survey is already submitted.");
            if (p.declined.equals("1")) return Json.obj("success", "false", "message", "Survey is already declined.");
            if (p.accepted.equals("1")) return Json.obj("success", "false", "message", "Survey is already accepted.");
            if (Store.expired(s.surveys.get(p.sid))) return Json.obj("success", "false", "message", "Survey has expired.");
            p.accepted = "1";
            return Store.ok("message", "Survey accepted.");
        });
        routes.put("declinesurvey", r -> {
            Point p = s.points.get(r.p("uniqueSurveyPointId"));
            if (p == null || !(p.userId.equals(r.p("userId")) || p.userId.equals("0")))
                return Json.obj("success", "false", "message", "Survey not found.");
            if (p.ended) return Json.obj("success", "false", "message", "Survey is already submitted.");
            if (p.declined.equals("1")) return Json.obj("success", "false", "message", "Survey is already declined.");
            p.declined = "1";
            p.declinedAt = Store.now();
            return Store.ok("message", p.accepted.equals("1") ? "Survey stopped." : "Survey declined.");
        });
        routes.put("endsurvey", r -> {
            Point p = s.points.get(r.p("uniqueSurveyPointId"));
            if (p == null || !p.sid.equals(r.p("surveyId")) || !p.userId.equals(r.p("userId")))
                return Json.obj("success", "false", "message", "Survey not found.");
            if (!p.ended) {
                p.ended = true;
                p.endedAt = Store.now();
                p.percentDone = "100";
                p.qcDone = "0";
                if (!p.userId.equals("0"))
                    s.notify(p.userId, "3", "Thank you for taking " + s.surveys.get(p.sid).getString("title")
                            + ": your answers are under approval", p.sid);
            }
            return Store.ok();
        });
        // Back office (the app never calls it): quality control approves ended answers, crediting the points.
        routes.put("approvesurvey", r -> {
            Point p = s.points.get(r.p("uniqueSurveyPointId"));
            if (p == null || !p.ended || p.userId.equals("0")) return Store.fail("No ended survey with this id");
            if (p.qcDone.equals("1")) return Store.fail("Survey is already approved");
            p.qcDone = "1";
            JSONObject sv = s.surveys.get(p.sid);
            s.notify(p.userId, "4", "Your answers to " + sv.getString("title") + " were approved: " + sv.getString("points")
                    + " points credited", p.sid);
            return Store.ok();
        });
        routes.put("getPastSurvey", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            List<Object> taken = new ArrayList<>(), missed = new ArrayList<>();
            int couldHave = 0;
            for (Point p : s.pointsOf(u.id)) {
                JSONObject sv = s.surveys.get(p.sid);
                if (p.ended) {
                    taken.add(past(sv, p, p.endedAt, "qc_done", p.qcDone));
                } else if (p.declined.equals("1") || Store.expired(sv)) {
                    missed.add(past(sv, p, p.declined.equals("1") ? p.declinedAt : sv.getString("expires"),
                            "accepted", p.accepted, "declined", p.declined));
                    couldHave += Integer.parseInt(sv.getString("points"));
                }
            }
            if (taken.isEmpty() && missed.isEmpty()) return Store.fail("No Past Surveys Found!!!");
            return Store.ok("surveyData", taken, "notParticipatedSurvey", missed, "youCouldHaveEarned", couldHave);
        });
        routes.put("getQCSurvey", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            List<Object> rows = new ArrayList<>();
            for (Point p : s.pointsOf(u.id))
                if (p.ended && p.qcDone.equals("0")) rows.add(past(s.surveys.get(p.sid), p, p.endedAt, "qc_done", "0"));
            return rows.isEmpty() ? Store.fail("No surveys are waiting for approval") : Store.ok("surveyData", rows);
        });
        routes.put("getSurveyQuestions", r -> questions(s, r.p("userId"), r.p("surveyId")));
        routes.put("submitSurveyAnswers", r -> submit(s, r));
        routes.put("uploadMediaComments", r -> {
            String qid = r.p("qid");
            Map<String, Object> out = Json.obj("response", "false", "fieldname", qid);
            boolean any = false;
            for (String kind : new String[]{"audio", "image", "video"}) {
                String url = r.p(kind + "_url").trim();
                Req.Part f = r.files.get(qid + "_" + kind);
                if (f != null && f.bytes().length > 0)
                    url = "http://survey.example" + s.putFile("uploads", f.filename(), new Blob(f.type(), f.bytes()));
                out.put(kind + "_url", url);
                any |= !url.isEmpty();
            }
            if (any) {
                out.put("response", "true");
                s.log.add(Json.obj("media", r.p("surveyId"), "qid", qid, "urls", new java.util.LinkedHashMap<>(out)));
            }
            return out;
        });
        routes.put("uploadofflinefile", r -> {
            Req.Part f = r.files.get("offlineFile");
            if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
            if (s.users.get(r.p("userId")) == null || f == null) return Store.fail("No file received");
            String path = "/offline/" + r.p("userId") + ".cache";
            s.files.put(path, new Blob("application/octet-stream", f.bytes()));
            s.offline.put(r.p("userId"), new String[]{r.p("updated_at").isBlank() ? Store.now() : r.p("updated_at"), path});
            return Store.ok();
        });
        routes.put("downloadofflinefile", r -> {
            String[] f = s.offline.get(r.p("userId"));
            if (f == null) return Store.fail("No offline file");
            return Store.ok("offlineFile", Json.obj("updated_at", f[0], "offlineFileUrl", "http://panel.example" + f[1]));
        });
    }

    /** The points of a member, or of a guest visit when the user id is "0"; null when neither is known. */
    static List<Point> owned(Store s, String userId, String guestLog) {
        if (userId.equals("0") || userId.isEmpty()) {
            if (!s.guests.containsKey(guestLog)) return null;
            List<Point> out = new ArrayList<>();
            for (Point p : s.points.values()) if (p.guestLog.equals(guestLog)) out.add(p);
            return out;
        }
        return s.user(userId) == null ? null : s.pointsOf(userId);
    }

    static boolean active(Store s, Point p) {
        return !p.ended && !p.declined.equals("1") && !Store.expired(s.surveys.get(p.sid));
    }

    static Map<String, Object> past(JSONObject sv, Point p, String date, Object... extra) {
        Map<String, Object> m = Json.obj("surveyls_title", sv.getString("title"), "points", sv.getString("points"),
                "expected_time_duration", sv.getString("duration"), "expires", sv.getString("expires"),
                "survey_id", p.sid, "unique_survey_point_id", p.id, "survey_date", shown(date), "active", "0");
        m.putAll(Json.obj(extra));
        return m;
    }

    /** "yyyy-MM-dd HH:mm:ss" as the past lists show it, "dd-MM-yyyy HH:mm:ss". */
    static String shown(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The survey's questions: "fieldmap" holds one row per answer field, in display order; the rows of
     * one question share its qid (a row per sub-question for M, A, F and K, a row per rank for R).
     * A member's saved answers and comments come back in "answer" and "comment" (to continue a paused survey).
     */
    static Object questions(Store s, String userId, String sid) {
        JSONObject sv = s.surveys.get(sid);
        if (sv == null) return Json.obj("success", "false", "message", "Survey not found"); // shown as a plain text
        Point p = s.pointsOf(userId).stream().filter(x -> x.sid.equals(sid)).findFirst().orElse(null);
        Map<String, Object> fieldmap = new java.util.LinkedHashMap<>();
        JSONArray groups = sv.getJSONArray("groups");
        int seq = 0;
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            for (Object qo : group.getJSONArray("questions")) {
                JSONObject q = (JSONObject) qo;
                String base = sid + "X" + group.getString("gid") + "X" + q.getString("qid");
                List<String[]> fields = new ArrayList<>(); // {fieldname, sub-question label}
                JSONArray subs = q.optJSONArray("subquestions"), answers = q.optJSONArray("answers");
                String type = q.getString("type");
                if (type.equals("R")) {
                    for (int i = 1; i <= answers.length(); i++) fields.add(new String[]{base + i, "Rank " + i});
                } else if (subs != null) {
                    for (Object so : subs) fields.add(new String[]{base + ((JSONObject) so).getString("code"), ((JSONObject) so).getString("label")});
                } else {
                    fields.add(new String[]{base, ""});
                }
                List<Object> options = new ArrayList<>();
                for (int i = 0; answers != null && i < answers.length(); i++) {
                    JSONObject a = answers.getJSONObject(i);
                    options.add(Json.obj("gid", group.getString("gid"), "qid", q.getString("qid"), "code", a.getString("code"),
                            "answer", a.getString("answer"), "sortorder", String.valueOf(i + 1), "assessment_value", "0",
                            "language", "en", "scale_id", "0"));
                }
                List<Object> conditions = new ArrayList<>();
                for (Object co : q.optJSONArray("conditions") == null ? new JSONArray() : q.getJSONArray("conditions")) {
                    JSONObject c = (JSONObject) co;
                    conditions.add(Json.obj("cfieldname", c.getString("cfieldname"), "method", c.getString("method"), "value", c.getString("value")));
                }
                JSONObject media = q.optJSONObject("media");
                String mediaType = media == null ? "" : media.getString("type");
                String mediaUrl = media == null ? "" : "http://survey-host.example/media/" + media.getString("file");
                seq++;
                for (int i = 0; i < fields.size(); i++) {
                    String fn = fields.get(i)[0];
                    Object saved = p == null ? null : p.answers.get(fn), comment = p == null ? null : p.comments.get(fn);
                    fieldmap.put(fn, Json.obj("fieldname", fn, "type", type, "sid", sid, "gid", group.getString("gid"),
                            "qid", q.getString("qid"), "title", q.getString("title"), "question", q.getString("question"),
                            "subquestion", fields.get(i)[1], "sortorder", String.valueOf(i + 1),
                            "mandatory", q.optString("mandatory", "N"), "help", q.optString("help"),
                            "group_name", group.getString("name"), "questionSeq", String.valueOf(seq), "groupSeq", String.valueOf(g + 1),
                            "relevance", "1", "grelevance", "1", "answer", saved == null ? "" : saved, "comment", comment == null ? "" : comment,
                            "media_type", mediaType, "image_media", mediaType.equals("1") ? mediaUrl : "",
                            "audio_media", mediaType.equals("2") ? mediaUrl : "", "video_media", mediaType.equals("3") ? mediaUrl : "",
                            "unit_text", q.optString("unit_text"), "min_answers", q.optString("min_answers"),
                            "max_answers", q.optString("max_answers"), "equals_num_value", q.optString("equals_num_value"),
                            "min_num_value", q.optString("min_num_value"), "max_num_value", q.optString("max_num_value"),
                            "slider_accuracy", q.optString("slider_accuracy"), "answers", options, "conditions", conditions));
                }
            }
        }
        Map<String, Object> surveyls = Json.obj("surveyls_survey_id", sid, "surveyls_language", "en",
                "surveyls_title", sv.getString("title"), "surveyls_description", sv.optString("description"),
                "surveyls_welcometext", sv.optString("welcometext"), "surveyls_endtext", sv.optString("endtext"));
        return Store.ok("data", Json.obj("survey_" + sid, Json.obj("recId", p == null ? "" : p.recId,
                "surveyls", surveyls, "fieldmap", fieldmap)));
    }

    /** Stores the answers of each survey in multipleSurveyData; one reply element per survey. */
    static Object submit(Store s, Req r) {
        JSONArray all;
        try {
            all = new JSONArray(r.p("multipleSurveyData"));
        } catch (Exception e) {
            return Store.fail("multipleSurveyData is not a JSON array");
        }
        List<Object> replies = new ArrayList<>();
        boolean any = false;
        for (Object o : all) {
            JSONObject d = (JSONObject) o;
            String uid = d.optString("uniqueSurveyId");
            Point p = s.points.get(uid);
            boolean mine = p != null && p.sid.equals(d.optString("surveyId"))
                    && (p.userId.equals(d.optString("userId")) || p.guestLog.equals(d.optString("guestLoginLogId")));
            if (!mine || p.declined.equals("1")) {
                replies.add(Json.obj("success", "false", "uniqueSurveyId", uid,
                        "message", !mine ? "Survey not found." : "Survey is already declined."));
                continue;
            }
            if (p.ended) { // a retry of answers already taken: acknowledged, the stored answers stay
                replies.add(Json.obj("success", "true", "uniqueSurveyId", uid));
                any = true;
                continue;
            }
            if (p.recId.isEmpty()) p.recId = s.id();
            p.accepted = "1";
            p.percentDone = d.optString("percentDone", p.percentDone);
            p.timeTaken = d.optString("totSurveyTimeTaken", p.timeTaken);
            copy(d.optJSONObject("answerData"), p.answers);
            copy(d.optJSONObject("answerDataTime"), p.answerTimes);
            copy(d.optJSONObject("answerDataComments"), p.comments);
            copy(d.optJSONObject("answerTimeTaken"), p.timeTakenBy);
            copy(d.optJSONObject("mediaComments"), p.media);
            replies.add(Json.obj("success", "true", "uniqueSurveyId", uid));
            any = true;
        }
        return Json.obj("success", any ? "true" : "false", "response", replies);
    }

    static void copy(JSONObject from, Map<String, Object> to) {
        if (from == null) return;
        for (String k : from.keySet()) to.put(k, from.get(k));
    }
}
