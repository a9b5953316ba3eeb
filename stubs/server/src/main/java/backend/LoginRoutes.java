// Start-up, sign-in and registration calls of the replacement server, and the lists the registration
// screens load (cities, specialities, the patient's extra questions, locality suggestions).
package backend;

import backend.Server.Route;
import backend.Store.User;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginRoutes {

    static void register(Map<String, Route> routes, Store s) {
        routes.put("getcities", r -> Store.ok("cities", s.seed.getJSONArray("cities")));
        routes.put("getspecialities", r -> Store.ok("specialities", s.seed.getJSONArray("specialities")));
        routes.put("getmorequestions", r -> Store.ok("extraQuestions", s.seed.getJSONArray("extraQuestions")));
        routes.put("autocomplete", r -> places(s, r));
        routes.put("getgcmcreds", r -> Store.ok("API_KEY", s.seed.getJSONObject("gcm").getString("API_KEY"),
                "SENDER_ID", s.seed.getJSONObject("gcm").getString("SENDER_ID")));
        routes.put("logVisitors", r -> {
            s.log.add(Json.obj("visit", r.p("deviceId"), "gcmRegId", r.p("gcmRegId"), "at", Store.now()));
            long visits = s.log.stream().filter(m -> r.p("deviceId").equals(m.get("visit"))).count();
            return Store.ok("postData", "visit " + visits + " of device " + r.p("deviceId"));
        });
        routes.put("login", r -> login(s, r));
        routes.put("fbkLogin", r -> {
            String fb = r.p("fbUserId");
            for (User u : s.users.values()) {
                if (!fb.isEmpty() && fb.equals(u.fbId)) {
                    device(u, r);
                    return Store.ok("data", account(s.user(u.id)));
                }
            }
            return Store.fail("No account is registered with this Facebook login");
        });
        routes.put("sendotp", r -> {
            if (r.p("email").isBlank() || r.p("mobile").isBlank() || r.p("otp").isBlank())
                return Store.fail("Please enter your email and mobile number");
            s.otps.put(r.p("email").trim().toLowerCase(), r.p("otp") + "|" + r.p("mobile").trim());
            return Store.ok("message", Json.list("An OTP has been sent to " + r.p("email") + " and " + r.p("mobile")));
        });
        routes.put("shortregistration", r -> {
            String sent = s.otps.get(r.p("email").trim().toLowerCase());
            if (sent == null || !sent.equals(r.p("otp") + "|" + r.p("mobile").trim()))
                return Store.fail("Invalid OTP for this email and mobile number");
            Object res = newUser(s, r, r.p("participantType"), r.p("firstName"), r.p("lastName"), 0);
            if (res instanceof User) s.otps.remove(r.p("email").trim().toLowerCase());
            return res instanceof User ? Store.ok("message", Json.list("You have been successfully registered")) : res;
        });
        routes.put("register", r -> full(s, r, "0", 200));
        routes.put("registeraspatient", r -> full(s, r, "1", 50));
        routes.put("pharmacistRegister", r -> full(s, r, "2", 50));
        routes.put("distributorRegister", r -> full(s, r, "3", 50));
        routes.put("inviteguestuser", r -> {
            for (Object o : s.seed.getJSONArray("invitations")) {
                JSONObject inv = (JSONObject) o;
                if (inv.getString("code").equals(r.p("guestOtp").trim())) {
                    String visit = s.id();
                    s.guests.put(visit, inv.getString("code"));
                    for (Object sid : inv.getJSONArray("surveys")) s.newPoint((String) sid, "0", visit);
                    return Store.ok("guestLoginLogId", visit);
                }
            }
            return Store.fail("Invalid OTP");
        });
        routes.put("forgot", r -> {
            if (r.p("email").isBlank()) return Store.fail("Please enter your email id");
            User u = s.byEmail(r.p("email"));
            if (u == null) return Store.fail("Email id not registered");
            s.log.add(Json.obj("reset", u.id, "email", u.email, "at", Store.now()));
            return Store.ok("message", Json.list("A link to reset your password has been sent to " + u.email));
        });
    }

    static Object login(Store s, Req r) {
        if (r.p("email").isBlank() || r.p("pswd").isEmpty()) return Store.fail("Please enter your email and password");
        User u = s.byEmail(r.p("email"));
        if (u == null || !u.password.equals(r.p("pswd"))) return Store.fail("Invalid email or password");
        device(u, r);
        return Store.ok("data", account(s.user(u.id)));
    }

    static void device(User u, Req r) {
        if (r.has("gcmRegId")) u.gcmRegId = r.p("gcmRegId");
        if (r.has("deviceId")) u.deviceId = r.p("deviceId");
    }

    /** The signed-in member, in the order LoginActivity stores the keys. */
    static Map<String, Object> account(User u) {
        return Json.obj("firstname", u.firstname, "uid", u.id, "email", u.email, "lastname", u.lastname,
                "participant_type", u.role, "referral_code", u.referral, "my_reference_code", u.myCode, "mobile", u.mobile);
    }

    static Object full(Store s, Req r, String role, int bonus) {
        Object res = newUser(s, r, role, r.p("firstname"), r.p("lastname"), bonus);
        if (!(res instanceof User u)) return res;
        ProfileRoutes.fromRegistration(s, u, r);
        return Store.ok("message", Json.list("You have been successfully registered"));
    }

    /** Adds a member after checking the fields every registration needs; returns the user or a refusal. */
    static Object newUser(Store s, Req r, String role, String first, String last, int bonus) {
        String email = r.p("email").trim();
        if (!List.of("0", "1", "2", "3").contains(role)) return Store.fail("Please select the type of registration");
        if (first.isBlank() || email.isEmpty() || r.p("password").isEmpty())
            return Store.fail("Please enter your name, email and password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Store.fail("Please enter a valid email id");
        if (s.byEmail(email) != null) return Store.fail("Email id already registered");
        String fb = r.p("fbUserId").equals("null") ? "" : r.p("fbUserId");
        if (!fb.isEmpty() && s.users.values().stream().anyMatch(u -> fb.equals(u.fbId)))
            return Store.fail("This Facebook account is already registered");
        User u = new User();
        u.id = s.id();
        u.email = email;
        u.password = r.p("password");
        u.firstname = first.trim();
        u.lastname = last.trim();
        u.mobile = r.p("mobile").trim();
        u.role = role;
        u.fbId = fb;
        u.defaultPoints = bonus;
        u.referral = r.p("referAndEarnCode").trim();
        String letters = u.firstname.replaceAll("[^A-Za-z]", "").toUpperCase();
        u.myCode = (letters.length() > 3 ? letters.substring(0, 3) : letters) + u.id;
        device(u, r);
        s.users.put(u.id, u);
        for (User other : s.users.values()) {
            if (!u.referral.isEmpty() && other != u && other.myCode.equalsIgnoreCase(u.referral))
                s.notify(other.id, "2", u.firstname + " joined with your referral code", "");
        }
        s.assign(u);
        return u;
    }

    /** Locality suggestions: the seeded localities that contain the typed text. */
    static Object places(Store s, Req r) {
        String input = r.p("input").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        JSONArray all = s.seed.getJSONArray("localities");
        for (int i = 0; i < all.length() && out.size() < 10; i++) {
            if (!input.isEmpty() && all.getString(i).toLowerCase().contains(input)) out.add(Json.obj("description", all.getString(i)));
        }
        return Json.obj("status", out.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", out);
    }
}
