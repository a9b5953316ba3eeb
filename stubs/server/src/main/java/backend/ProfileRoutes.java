// Profile calls of the replacement server: a member's profile as registration and later saves left it,
// and the four role-specific saves. Role "0" doctor, "1" patient, "2" pharmacist, "3" distributor.
package backend;

import backend.Server.Route;
import backend.Store.Blob;
import backend.Store.User;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ProfileRoutes {

    /** Answer keys of each role's list sections; the first group is always sent (as [] when empty). */
    static final String[][] ALWAYS = {
            {"doctorEducationDetails", "doctorSurveyOptionMap", "doctorCertificates", "doctorPaymentOptions", "doctorPracticeDetails",
                    "professionalResponsibilities", "diseaseExpertise", "publicationDetails", "doctorSpeakerConference"},
            {"patientEducationDetails", "patientSurveyOptionMap", "patientFamilyInfo"},
            {"pharmacistEducationDetails", "pharmacistSurveyOptionMap"},
            {"distributerEducationDetails", "distributerSurveyOptionMap"}};
    static final String[] PREFIX = {"doctor", "patient", "pharmacist", "distributer"};
    static final String[] PROGS = {"hospital", "trade", "doctors", "pharma", "speciality", "medtech", "consumable", "direct", "semi"};

    static void register(Map<String, Route> routes, Store s) {
        routes.put("getmyprofile", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            return Store.ok("surveyData", profile(u));
        });
        routes.put("getsurveyoptions", r -> {
            User u = s.user(r.p("userId"));
            if (u == null) return Store.fail("User not found");
            Object opts = u.sections.get(PREFIX[Integer.parseInt(u.role)] + "SurveyOptionMap");
            return Store.ok("surveyOptions", opts == null ? new ArrayList<>() : opts);
        });
        routes.put("editDoctorProfile", r -> edit(s, r, "0"));
        routes.put("editpatientprofile", r -> edit(s, r, "1"));
        routes.put("editPharmacistProfile", r -> edit(s, r, "2"));
        routes.put("editDistributorProfile", r -> edit(s, r, "3"));
    }

    static Map<String, Object> profile(User u) {
        Map<String, Object> basic = Json.obj("firstname", u.firstname, "lastname", u.lastname, "email", u.email, "mobile", u.mobile,
                "photo", u.photo == null ? "" : "https://app-server.example/index.php/webserv/getprofilepic?userId=" + u.id);
        for (String k : new String[]{"dob", "gender", "new_city", "locality", "email2", "mobile2", "address1", "address2"})
            basic.put(k, "");
        basic.put("dob", "00-00-0000");
        basic.putAll(u.basic);
        Map<String, Object> out = Json.obj("BasicDetails", Json.list(basic));
        int role = Integer.parseInt(u.role);
        for (String k : ALWAYS[role]) out.put(k, new ArrayList<>());
        out.putAll(u.sections);
        return out;
    }

    /** The profile a full registration starts (the quick registration leaves only the account). */
    static void fromRegistration(Store s, User u, Req r) {
        int role = Integer.parseInt(u.role);
        u.basic.put("dob", r.p("dob").isBlank() ? "00-00-0000" : r.p("dob"));
        u.basic.put("gender", r.p("gender"));
        u.basic.put("new_city", s.cityTitle(r.p("cityId")));
        u.basic.put("locality", r.p("locality"));
        if (!r.p("specialityId").isBlank()) u.basic.put("speciality_id", r.p("specialityId"));
        String college = r.p("college");
        u.sections.put(PREFIX[role] + "EducationDetails", Json.list(Json.obj("graduation", r.p("graduation"), "degree", r.p("degree"),
                "college", college, "year", r.p("year").matches("\\d{4}") ? r.p("year") : "")));
        if (!r.p("howMuchChargeForSurvey").isBlank())
            u.sections.put(PREFIX[role] + "SurveyOptionMap", Json.list(Json.obj("survey_option_id", "5", "response", r.p("howMuchChargeForSurvey"))));
        if (role == 0) {
            u.basic.put("new_speciality", s.specialityName(r.p("specialityId")));
            String year = r.p("year");
            u.basic.put("years_of_practice", year.matches("\\d{4}") ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year)) : "null");
            u.basic.put("first_visit_fees", orNull(r.p("firstVisitFee")));
            u.basic.put("patients_per_month", orNull(r.p("patientsPerMonth")));
            for (String k : new String[]{"patients_upper_class", "patients_middle_class", "patients_lower_class"}) u.basic.put(k, "null");
            if (!r.p("clinicName").isBlank())
                u.sections.put("doctorPracticeDetails", Json.list(Json.obj("clinic_name", r.p("clinicName"), "clinic_address", "",
                        "hospital_type_id", r.p("hospitalType"), "hospital_category_id", r.p("hospitalCategory"),
                        "first_visit_fees", r.p("firstVisitFee"))));
        } else if (role == 1) {
            for (String k : new String[]{"years_of_practice", "first_visit_fees", "patients_per_month", "patients_lower_class",
                    "visits_in_six_months", "conditions_suffering", "who_suffering"}) u.basic.put(k, "null");
            u.basic.put("profession", orNull(r.p("profession")));
            u.basic.put("family_annual_income", orNull(r.p("familyAnnualIncome")));
            u.basic.put("annual_health_expenditure", orNull(r.p("familyHealthCareSpending")));
            u.basic.put("health_insurance_for_family", "0");
            u.sections.put("patientExtraAnswers", rows(r.p("surveyOptions"), "survey_option_id", "response"));
        } else if (role == 2) {
            u.sections.put("pharmacistOtherDetails", Json.list(Json.obj("last_year_turnover", r.p("lastYearTurnover"),
                    "number_of_employees", r.p("numberOfEmployees"), "priscriptions_per_month", "",
                    "years_of_exp", r.p("yrsOfExperience"), "pharmacy_equipped_with", "")));
        } else {
            u.sections.put("distributerOtherDetails", Json.list(Json.obj("setup_equipped_with", "", "years_of_exp", "",
                    "last_year_turnover", r.p("lastYearTurnover"), "number_of_employees", r.p("numberOfEmployees"),
                    "orders_per_month", r.p("ordersPerMonth"), "role", "", "receive_send_einvoice", "",
                    "top_companies", joined(r.p("topCompanies")), "top_therapies", joined(r.p("topTherapies")))));
        }
    }

    /** A role's save: every field sent replaces the stored one; the rest stays. */
    static Object edit(Store s, Req r, String role) {
        User u = s.user(r.p("userId"));
        if (u == null || !u.role.equals(role)) return Store.fail("Please check your entered data");
        if (r.has("email") && !r.p("email").trim().equalsIgnoreCase(u.email)) {
            if (!r.p("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Store.fail("Please enter a valid email id");
            if (s.byEmail(r.p("email")) != null) return Store.fail("Email id already registered");
            u.email = r.p("email").trim();
        }
        if (r.has("firstName")) u.firstname = r.p("firstName").trim();
        if (r.has("lastName")) u.lastname = r.p("lastName").trim();
        if (r.has("mobile")) u.mobile = r.p("mobile").trim();
        if (!r.p("password").isEmpty()) u.password = r.p("password");
        Req.Part photo = r.files.get("photo");
        if (photo != null && photo.bytes().length > 0) u.photo = new Blob(photo.type(), photo.bytes());
        if (r.has("dob")) u.basic.put("dob", r.p("dob").isBlank() ? "00-00-0000" : r.p("dob"));
        if (r.has("cityId")) u.basic.put("new_city", s.cityTitle(r.p("cityId")));
        put(u, r, "gender", "gender", "locality", "locality", "email2", "email2", "mobile2", "mobile2",
                "addr1", "address1", "addr2", "address2", "specialityId", "speciality_id");
        int ri = Integer.parseInt(role);
        section(u, r, "education", PREFIX[ri] + "EducationDetails", "graduation", "degree", "college", "year");
        section(u, r, "surveyOptions", PREFIX[ri] + "SurveyOptionMap", "survey_option_id", "response");
        if (ri == 0) {
            if (r.has("specialityId")) u.basic.put("new_speciality", s.specialityName(r.p("specialityId")));
            put(u, r, "profFirstVisitFees", "first_visit_fees", "yearsOfPractice", "years_of_practice",
                    "patientsUpperClass", "patients_upper_class", "patientsMiddleClass", "patients_middle_class",
                    "patientsLowerClass", "patients_lower_class");
            section(u, r, "diseaseExpertise", "diseaseExpertise", "disease_area", "patients_per_month");
            section(u, r, "publicationDetails", "publicationDetails", "disease_area", "journal_name", "journal_type", "year");
            section(u, r, "doctorConferences", "doctorSpeakerConference", "disease_area", "conference_type", "title", "year");
            section(u, r, "professionalResponsibilities", "professionalResponsibilities", "association_name", "position", "year");
            section(u, r, "practiceDetails", "doctorPracticeDetails", "clinic_name", "clinic_address", "hospital_type_id",
                    "hospital_category_id", "first_visit_fees");
            if (r.has("doctorCertificates")) {
                List<Object> certs = new ArrayList<>();
                for (Object o : rows(r.p("doctorCertificates"), "id", "image", "certificate_name")) {
                    @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                    if (c.get("certificate_name").toString().isBlank() && c.get("image").toString().isBlank()) continue;
                    if (c.get("id").toString().isEmpty()) c.put("id", s.id());
                    c.put("user_id", u.id);
                    certs.add(c);
                }
                u.sections.put("doctorCertificates", certs);
            }
        } else if (ri == 1) {
            put(u, r, "profession", "profession", "familyAnnualIncome", "family_annual_income",
                    "familyHealthCareSpending", "annual_health_expenditure", "familyHealthInsurance", "health_insurance_for_family",
                    "visitsInSixMonths", "visits_in_six_months");
            if (r.has("familyMembersInfo")) {
                List<Object> family = rows(r.p("familyMembersInfo"), "name", "age", "relationship", "working", "disease");
                for (Object o : family) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    m.put("disease", m.get("disease").toString().replace(" ", ""));
                }
                u.sections.put("patientFamilyInfo", family);
            }
        } else if (ri == 2) {
            Map<String, Object> other = other(u, "pharmacistOtherDetails");
            copy(other, r, "yrsOfExperience", "years_of_exp", "lastYearTurnover", "last_year_turnover",
                    "numberOfEmployees", "number_of_employees", "prescriptionsPerMonth", "priscriptions_per_month",
                    "pharmacyEquippedWith", "pharmacy_equipped_with");
            section(u, r, "setupInfo", "pharmacistSetupDetails", "setup_type", "hospital_name", "hospital_size", "chain_name", "pharmacies_in_chain");
        } else {
            Map<String, Object> other = other(u, "distributerOtherDetails");
            copy(other, r, "yrsOfExperience", "years_of_exp", "lastYearTurnover", "last_year_turnover",
                    "numberOfEmployees", "number_of_employees", "ordersPerMonth", "orders_per_month",
                    "setupEquippedWith", "setup_equipped_with", "receiveSendEinvoice", "receive_send_einvoice", "role", "role",
                    "topCompanies", "top_companies", "topTherapies", "top_therapies");
            for (String prog : PROGS) { // integer text or absent, never "null"
                if (r.p(prog + "Prog").trim().matches("\\d+")) other.put(prog + "_prog", r.p(prog + "Prog").trim());
            }
        }
        return Store.ok("message", Json.list("Profile saved successfully"));
    }

    static String orNull(String v) {
        return v.isBlank() ? "null" : v;
    }

    /** A JSON array text of names (as registration sends them) as the profile's ";"-joined text. */
    static String joined(String json) {
        List<String> names = new ArrayList<>();
        try {
            for (Object o : new JSONArray(json)) if (!o.toString().isBlank()) names.add(o.toString().trim());
        } catch (Exception e) {
            return json;
        }
        return String.join(";", names);
    }

    /** Pairs of (request parameter, BasicDetails key), copied when the parameter was sent. */
    static void put(User u, Req r, String... pairs) {
        copy(u.basic, r, pairs);
    }

    static void copy(Map<String, Object> to, Req r, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) if (r.has(pairs[i])) to.put(pairs[i + 1], r.p(pairs[i]));
    }

    static void section(User u, Req r, String param, String key, String... fields) {
        if (r.has(param)) u.sections.put(key, rows(r.p(param), fields));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> other(User u, String key) {
        Object o = u.sections.get(key);
        if (!(o instanceof List<?> l) || l.isEmpty() || !(l.get(0) instanceof Map)) {
            u.sections.put(key, Json.list(Json.obj()));
            o = u.sections.get(key);
        }
        return (Map<String, Object>) ((List<Object>) o).get(0);
    }

    /** A JSON array text as a list of objects with just the given keys, each value as text. */
    static List<Object> rows(String json, String... fields) {
        List<Object> out = new ArrayList<>();
        JSONArray a;
        try {
            a = new JSONArray(json);
        } catch (Exception e) {
            return out;
        }
        for (Object o : a) {
            if (!(o instanceof JSONObject j)) continue;
            Map<String, Object> m = Json.obj();
            for (String f : fields) m.put(f, j.isNull(f) ? "" : String.valueOf(j.get(f)));
            out.add(m);
        }
        return out;
    }
}
