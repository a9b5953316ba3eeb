// Redeem calls of the replacement server: the balance, payout methods, vouchers, saved bank details,
// redeem requests (which lower the balance) and their history.
package backend;

import backend.Server.Route;
import backend.Store.Redeem;
import backend.Store.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedeemRoutes {

    static void register(Map<String, Route> routes, Store s) {
        routes.put("getremainingpoints", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            return Store.ok("remainingPoints", Json.obj("total_awarded_points", s.awarded(u),
                    "total_redeemed_points", s.redeemed(u), "default_points", u.defaultPoints));
        });
        routes.put("getpaymentmethods", r -> Store.ok("paymentMethods", s.seed.getJSONArray("paymentMethods")));
        routes.put("getvouchers", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : s.seed.getJSONArray("vouchers")) {
                JSONObject v = (JSONObject) o;
                out.add(Json.obj("id", v.getString("id"), "voucher_name", v.getString("voucher_name"), "image", v.getString("image"),
                        "imageUrl", "http://rewards.example/media/" + v.getString("image")));
            }
            return Store.ok("vouchers", out);
        });
        routes.put("getredeemDetails", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            Redeem last = null;
            for (Redeem d : s.redeems) if (d.userId.equals(u.id) && d.methodId.equals(r.p("methodId")) && !d.details.isEmpty()) last = d;
            if (last == null) return Store.fail("No saved details");
            Map<String, Object> out = Json.obj("id", last.id, "user_id", u.id, "method_id", last.methodId, "redeem_log_id", last.id);
            out.putAll(last.details);
            return Store.ok("redeemDetails", out);
        });
        routes.put("sendRedeemRequest", r -> redeem(s, r));
        routes.put("getRedeemLog", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            List<Object> rows = new ArrayList<>();
            for (Redeem d : s.redeems) {
                if (d.userId.equals(u.id))
                    rows.add(0, Json.obj("id", d.id, "user_id", d.userId, "method_id", d.methodId, "hundred_qty", d.hundredQty,
                            "fivehundred_qty", d.fiveHundredQty, "created_at", d.createdAt, "paid_datetime", d.paidAt,
                            "status", d.status, "points", d.points));
            }
            return Store.ok("data", rows);
        });
    }

    static Object redeem(Store s, Req r) {
        User u = s.user(r.p("userId"));
        String method = r.p("methodId");
        if (u == null) return Store.fail("Redeem request failed", "User not found");
        JSONObject m = null;
        for (Object o : s.seed.getJSONArray("paymentMethods")) if (((JSONObject) o).getString("id").equals(method)) m = (JSONObject) o;
        if (m == null) return Store.fail("Redeem request failed", "Please choose a payout method");
        if (!r.p("points").trim().matches("\\d{1,9}") || Integer.parseInt(r.p("points").trim()) <= 0)
            return Store.fail("Redeem request failed", "Please enter the points to redeem");
        int points = Integer.parseInt(r.p("points").trim()), balance = s.balance(u);
        if (points > balance) return Store.fail("Redeem request failed", "You have only " + balance + " points to redeem");
        Redeem d = new Redeem();
        switch (method) {
            case "1" -> {
                boolean known = false;
                for (Object o : s.seed.getJSONArray("vouchers")) known |= ((JSONObject) o).getString("id").equals(r.p("voucherType"));
                if (!known) return Store.fail("Redeem request failed", "Please choose a voucher");
                if (r.p("email").isBlank() && r.p("address").isBlank())
                    return Store.fail("Redeem request failed", "Please give an email or an address for the voucher");
                d.details.put("voucher_id", r.p("voucherType"));
                d.details.put(r.p("address").isBlank() ? "email" : "address", r.p("address").isBlank() ? r.p("email") : r.p("address"));
            }
            case "2" -> {
                if (r.p("mobile").isBlank()) return Store.fail("Redeem request failed", "Please give your mobile number");
                d.details.put("mobile", r.p("mobile"));
            }
            case "3" -> {
                if (r.p("bankName").isBlank() || r.p("accountNum").isBlank() || r.p("ifscCode").isBlank() || r.p("accountHolderName").isBlank())
                    return Store.fail("Redeem request failed", "Please give your bank details");
                d.details.putAll(Map.of("bank_name", r.p("bankName"), "account_num", r.p("accountNum"), "ifsc_code", r.p("ifscCode"),
                        "account_holder_name", r.p("accountHolderName"), "acc_type", r.p("accType").equals("1") ? "1" : "0"));
            }
            default -> {
                if (r.p("inFavourOf").isBlank()) return Store.fail("Redeem request failed", "Please give the name for the cheque");
                d.details.put("in_favour_of", r.p("inFavourOf"));
            }
        }
        d.id = s.id();
        d.userId = u.id;
        d.methodId = method;
        d.points = String.valueOf(points);
        d.hundredQty = r.p("hundredQty");
        d.fiveHundredQty = r.p("fiveHundredQty");
        d.createdAt = Store.now();
        s.redeems.add(d);
        s.notify(u.id, "6", "Your request to redeem " + points + " points by " + m.getString("method") + " was received", "");
        return Store.ok("methodId", method, "response", Json.list(Json.obj("statusCode", "SUCCESS", "redeemId", d.id)));
    }
}
