// Dashboard, drawer, notification centre, feedback, settings and logout calls of the replacement server.
package backend;

import backend.Server.Route;
import backend.Store.Notif;
import backend.Store.Point;
import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DashboardRoutes {

    static void register(Map<String, Route> routes, Store s) {
        routes.put("getdashboardstats", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            List<Point> mine = s.pointsOf(u.id);
            long invites = mine.stream().filter(p -> SurveyRoutes.active(s, p)).count();
            long taken = mine.stream().filter(p -> p.ended).count();
            long waiting = mine.stream().filter(p -> p.ended && p.qcDone.equals("0")).count();
            long notifs = s.notifs.stream().filter(n -> n.userId.equals(u.id)).count();
            return Store.ok("stats", Json.obj("survey_invites", invites, "tot_notif", notifs, "surveys_taken", taken,
                    "tot_earning_points", s.awarded(u), "total_redeemed_points", s.redeemed(u),
                    "surveys_waiting_count", waiting, "default_points", u.defaultPoints));
        });
        routes.put("UpdatedProInfo", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            return Store.ok("data", Json.obj("firstname", u.firstname, "email", u.email, "lastname", u.lastname));
        });
        routes.put("getprofilepic", r -> {
            User u = s.users.get(r.p("userId"));
            return u == null ? null : u.photo; // no picture: 404, so the placeholder stays
        });
        routes.put("postfeedback", r -> {
            User u = s.user(r.p("userId"));
            if (u == null || r.p("feedback").isBlank()) return Store.fail("Feedback could not be saved");
            s.log.add(Json.obj("feedback", r.p("feedback").trim(), "userId", u.id, "deviceId", r.p("deviceId"), "at", Store.now()));
            return Store.ok("message", Json.list("Feedback submitted successfully."));
        });
        routes.put("getNotifications", r -> notifications(s, r.p("userId")));
        routes.put("deletenotification", r -> {
            boolean gone = s.notifs.removeIf(n -> n.id.equals(r.p("notifId")));
            return gone ? Store.ok() : Store.fail("Notification not found");
        });
        routes.put("deleteallnotification", r -> {
            if (s.user(r.p("userId")) == null) return Store.fail("User not found");
            s.notifs.removeIf(n -> n.userId.equals(r.p("userId")));
            return Store.ok("notifications", new ArrayList<>());
        });
        routes.put("getmysetting", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            return Store.ok("settings", Json.list(Json.obj("sound", u.sound, "vibrate", u.vibrate)));
        });
        routes.put("updatemysetting", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            if (r.p("sound").matches("[01]")) u.sound = r.p("sound");
            if (r.p("vibrate").matches("[01]")) u.vibrate = r.p("vibrate");
            return Store.ok("settings", Json.list(Json.obj("sound", u.sound, "vibrate", u.vibrate)));
        });
        routes.put("logout", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Json.obj("success", "false", "message", "Could not log out"); // read as a string here
            if (u.deviceId.equals(r.p("deviceId"))) u.gcmRegId = "";
            s.log.add(Json.obj("logout", u.id, "deviceId", r.p("deviceId"), "at", Store.now()));
            return Store.ok("message", "You have been logged out");
        });
    }

    static Object notifications(Store s, String userId) {
        User u = s.user(userId);
        List<Object> out = new ArrayList<>();
        for (Notif n : s.notifs) {
            if (u == null || !n.userId.equals(u.id)) continue;
            var survey = s.surveys.get(n.surveyId);
            out.add(0, Json.obj("id", n.id, "user_id", n.userId, "notif_type", n.type, "notification_text", n.text,
                    "created_at", n.createdAt, "survey_id", n.surveyId, "points", survey == null ? "" : survey.getString("points"),
                    "surveyls_title", survey == null ? "" : survey.getString("title"),
                    "expected_time_duration", survey == null ? "" : survey.getString("duration")));
        }
        if (out.isEmpty()) return Store.fail("You don't have any notification");
        return Store.ok("notifications", out);
    }
}
