/*
 * Part of the stand-in backend (see Server): the calls of the app's start and sign-in (company
 * info, accounts, sessions, profile, device registration, password reset), written from their
 * callers in com.albeto.app.screens (Splashscreen, About_C3, LoginPage, Register_Activity,
 * RegistrationSyncTask, UserProfile_Activity, Halal_Selection, LoginHelper, LogoutTask,
 * ForgetPassword_Activity, ForgetPassword_Reset, Language_Selection, and Home_C3's addresses).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Collections used: companies, users, sessions {agent, user_id}, devices, resets, addresses,
 * countries {country_id, iso_code, name}, genders and races {key, name}, languages {code, name,
 * country_code, lang_id, country_flag}.
 */
public final class Core {
    /** The bases of the string resources app_url_api_hotel and app_url_api_hotelaccess. */
    public static final String HOTEL = "api.example/hotel";
    public static final String ACCESS = "api.example/access";
    /** The app's own company (AppCompanyID.COMPANY_ID). */
    public static final String C3 = "3";

    /**
     * Run for each new account; one that gives it a voucher returns true, which the sign-up
     * reply tells the app as is_voucher_received "1". Areas that give vouchers add theirs.
     */
    public static final List<Predicate<JSONObject>> ON_SIGN_UP = new ArrayList<>();

    private static final String[] PROFILE_FIELDS = {"full_name", "email", "ic_no", "tel_no", "country_code",
            "city", "postal_code", "state", "country", "company_name", "address", "gender", "nationality",
            "race", "date_birth", "subscriber"};

    private Core() {
    }

    static void register() {
        Server.on(HOTEL + "?HotelApps&c3", Core::company);
        Server.on(HOTEL + "?RegisterApps&checkFacebookAccount",
                q -> found(Store.find("users", "facebook_id", q.p("facebook_id")) != null));
        Server.on(HOTEL + "?RegisterApps&checkGoogleAccount",
                q -> found(Store.find("users", "google_id", q.p("google_id")) != null || byEmail(q.p("email")) != null));
        Server.on(ACCESS + "?facebook&", q -> social(q, "facebook_id"));
        Server.on(ACCESS + "?google&", q -> social(q, "google_id"));
        Server.on(ACCESS + "?facebook&contract", Core::contract);
        Server.on(ACCESS + "?google&contract", Core::contract);
        Server.on(HOTEL + "?MiscApps&contract", Core::contract);
        Server.on(ACCESS + "?login&", Core::login);
        Server.on(HOTEL + "?customer&address", Core::addresses);
        Server.on(HOTEL + "?customer&save_address", Core::saveAddress);
        Server.on(HOTEL + "?customer&delete_address", Core::deleteAddress);
        Server.on(ACCESS + "?register&", Core::signUp);
        Server.on(HOTEL + "?miscapps&addDeviceID", Core::device);
        Server.on(ACCESS + "?profile&", Core::profile);
        Server.on(ACCESS + "?profile&updateProfile", Core::updateProfile);
        Server.on(ACCESS + "?profile&updatePassword", Core::updatePassword);
        Server.on(ACCESS + "?profile&updatePhone", Core::updatePhone);
        Server.on(ACCESS + "?profile&updateReferral", Core::updateReferral);
        Server.on(ACCESS + "?profileForm&", Core::profileForm);
        Server.on(HOTEL + "?miscapps&checkagent", q -> user(q) == null ? Reply.login() : Reply.ok("", ""));
        Server.on(ACCESS + "?logout&", Core::logout);
        Server.on(ACCESS + "?forgetPassword&", Core::forgetPassword);
        Server.on(ACCESS + "?resetPassword&resend", Core::resend);
        Server.on(ACCESS + "?resetPassword&cancel", Core::cancelReset);
        Server.on(ACCESS + "?resetPassword&reset", Core::reset);
        Server.on("api.example/c3/api/hotelV2?MiscApps&lang", Core::languages);
    }

    /** The signed-in user of the call's agent, or null. */
    public static JSONObject user(Req q) {
        JSONObject session = Store.find("sessions", "agent", q.p("agent"));
        return session == null ? null : Store.find("users", "user_id", session.optString("user_id"));
    }

    public static JSONObject byEmail(String email) {
        String wanted = email.trim().toLowerCase(Locale.ROOT);
        return wanted.isEmpty() ? null : Store.find("users", "email", wanted);
    }

    /** The user whose referral code this is, in any case, or null. */
    public static JSONObject byReferralCode(String code) {
        String wanted = code.trim().toUpperCase(Locale.ROOT);
        return wanted.isEmpty() ? null : Store.find("users", "referral_code", wanted);
    }

    public static JSONObject company(String companyId) {
        return Store.find("companies", "company_id", companyId);
    }

    private static Reply company(Req q) {
        if (q.has("agent") && user(q) == null) {
            return Reply.login();
        }
        return Reply.ok("", Store.obj("c3_company", company(C3)));
    }

    private static Reply found(boolean found) {
        return Reply.ok("", Store.obj("found", found ? "1" : "0"));
    }

    private static Reply contract(Req q) {
        JSONObject c3 = company(C3);
        return Reply.ok("", Store.obj("terms_conditions", c3.optString("terms_conditions"),
                "privacy_policy", c3.optString("privacy_policy")));
    }

    /** Facebook or Google sign-in: the account with that id, else the one with that email, else a new one. */
    private static Reply social(Req q, String idKey) throws JSONException {
        String id = q.p(idKey);
        if (id.isEmpty()) {
            return Reply.err("Sign-in failed, please try again.", "");
        }
        JSONObject user = Store.find("users", idKey, id);
        if (user == null) {
            user = byEmail(q.p("email"));
        }
        boolean voucher = false;
        if (user == null) {
            user = newUser(q, (q.p("first_name") + " " + q.p("last_name")).trim(), "");
            user.put("first_name", q.p("first_name")).put("last_name", q.p("last_name"));
            voucher = signedUp(user);
        }
        user.put(idKey, id);
        return Reply.ok("Login successful.", Store.obj("agent", open(user), "is_voucher_received", voucher ? "1" : "0"));
    }

    private static Reply login(Req q) {
        JSONObject user = byEmail(q.p("username"));
        String password = user == null ? "" : user.optString("password");
        if (password.isEmpty() || !password.equals(q.p("password"))) {
            return Reply.err("Invalid email or password.", "");
        }
        return Reply.ok("Login successful.", Store.obj("agent", open(user)));
    }

    private static Reply signUp(Req q) throws JSONException {
        String email = q.p("email").trim();
        if (q.p("full_name").trim().isEmpty() || q.p("password").isEmpty() || !email.contains("@")) {
            return Reply.err("Please fill in your name, a valid email and a password.", "");
        }
        if (byEmail(email) != null) {
            return Reply.err("This email is already registered.", "");
        }
        JSONObject user = newUser(q, q.p("full_name").trim(), q.p("password"));
        return Reply.ok("Registration successful.", Store.obj("is_voucher_received", signedUp(user) ? "1" : "0"));
    }

    private static JSONObject newUser(Req q, String fullName, String password) throws JSONException {
        JSONObject user = Store.obj("user_id", Store.nextId("users", "user_id"),
                "email", q.p("email").trim().toLowerCase(Locale.ROOT), "password", password,
                "role", "customer", "subscriber", "0", "date_register", Store.now(), "point", 0,
                "referral_code", Store.key(4).toUpperCase(Locale.ROOT), "access_key", Store.key(16),
                "referral_used", q.p("referral_code"), "profiling", new JSONObject());
        for (String field : PROFILE_FIELDS) {
            if (!user.has(field)) {
                user.put(field, "");
            }
        }
        user.put("tel_no", Req.plus(q.p("tel_no"))).put("country_code", Req.plus(q.p("country_code")).replaceFirst("^\\+", ""));
        setName(user, fullName);
        return Store.add("users", user);
    }

    private static boolean signedUp(JSONObject user) {
        boolean voucher = false;
        for (Predicate<JSONObject> hook : ON_SIGN_UP) {
            voucher |= hook.test(user);
        }
        return voucher;
    }

    private static void setName(JSONObject user, String fullName) throws JSONException {
        int space = fullName.indexOf(' ');
        user.put("full_name", fullName)
                .put("first_name", space < 0 ? fullName : fullName.substring(0, space))
                .put("last_name", space < 0 ? "" : fullName.substring(space + 1));
    }

    /** A new agent for the user; the one device signed in before loses its own. */
    private static String open(JSONObject user) {
        for (JSONObject old : Store.where("sessions", "user_id", user.optString("user_id"))) {
            Store.remove("sessions", old);
        }
        String agent = Store.key(16);
        Store.add("sessions", Store.obj("agent", agent, "user_id", user.optString("user_id"), "date_insert", Store.now()));
        return agent;
    }

    private static Reply addresses(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray addresses = new JSONArray();
        for (JSONObject address : Store.where("addresses", "customer_id", user.optString("user_id"))) {
            addresses.put(addressView(address));
        }
        JSONArray countries = new JSONArray();
        for (JSONObject country : Store.all("countries")) {
            countries.put(Store.obj("iso_code", country.optString("iso_code"), "name", country.optString("name"),
                    "country_id", country.optString("country_id")));
        }
        return Reply.ok("", Store.obj("addresses", addresses, "countries", countries));
    }

    private static JSONObject addressView(JSONObject address) throws JSONException {
        JSONObject country = Store.find("countries", "iso_code", address.optString("country"));
        return new JSONObject(address.toString()).put("country_name", country == null ? "" : country.optString("name"));
    }

    /**
     * Adds an address (no or unknown address_id) or changes the fields sent with a value; the one
     * marked selected or default becomes the user's only such address.
     */
    private static Reply saveAddress(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        String userId = user.optString("user_id");
        JSONObject address = null;
        for (JSONObject a : Store.where("addresses", "customer_id", userId)) {
            if (a.optString("address_id").equals(q.p("address_id"))) {
                address = a;
            }
        }
        if (address == null) {
            if (q.p("address_1").trim().isEmpty()) {
                return Reply.err("Please enter the address.", "");
            }
            String id = Store.nextId("addresses", "address_id");
            address = Store.add("addresses", Store.obj("id", Integer.parseInt(id), "address_id", id, "customer_id", userId,
                    "address_1", "", "address_2", "", "postal_code", "", "city", "", "state", "", "country", "",
                    "lat", 0.0, "long", 0.0, "is_default", 0, "is_selected", 0, "tel_no", ""));
        }
        for (String field : new String[]{"address_1", "address_2", "postal_code", "city", "state", "country", "tel_no",
                "country_code", "address_type", "first_name", "last_name", "company_name", "district", "state_district_id"}) {
            if (!q.p(field).trim().isEmpty()) {
                address.put(field, (field.equals("tel_no") || field.equals("country_code") ? Req.plus(q.p(field)) : q.p(field)).trim());
            }
        }
        for (String field : new String[]{"lat", "long"}) {
            if (q.p(field).matches("-?\\d+(\\.\\d+)?")) {
                address.put(field, Double.parseDouble(q.p(field)));
            }
        }
        for (String flag : new String[]{"is_default", "is_selected"}) {
            if (q.p(flag).equals("1")) {
                for (JSONObject other : Store.where("addresses", "customer_id", userId)) {
                    other.put(flag, 0);
                }
            }
            if (q.p(flag).matches("[01]")) {
                address.put(flag, Integer.parseInt(q.p(flag)));
            }
        }
        return Reply.ok("Your address has been saved.", Store.obj("address", addressView(address)));
    }

    private static Reply deleteAddress(Req q) {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        for (JSONObject address : Store.where("addresses", "customer_id", user.optString("user_id"))) {
            if (address.optString("address_id").equals(q.p("address_id"))) {
                Store.remove("addresses", address);
                return Reply.ok("Your address has been deleted.", "");
            }
        }
        return Reply.err("Address not found.", "");
    }

    private static Reply device(Req q) {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject device = Store.find("devices", "device_id", q.p("device_id"));
        if (device != null) {
            Store.remove("devices", device);
        }
        Store.add("devices", Store.obj("device_id", q.p("device_id"), "user_id", user.optString("user_id"),
                "platform", q.p("platform"), "push_service", q.p("push_service"), "date_insert", Store.now()));
        return Reply.ok("Device registered.", "");
    }

    /**
     * The profile as the app reads it: stored fields without the secret ones, nationality and race
     * by name, profiling as [{id, answer}], and the staff's company.
     */
    public static JSONObject view(JSONObject user) throws JSONException {
        JSONObject view = new JSONObject(user.toString());
        for (String secret : new String[]{"password", "facebook_id", "google_id", "staff_company_id", "referral_used"}) {
            view.remove(secret);
        }
        view.put("nationality", name("countries", "iso_code", user.optString("nationality")));
        view.put("race", name("races", "key", user.optString("race")));
        view.put("already_referred", user.optString("referral_used").isEmpty() ? "0" : "1");
        JSONArray profiling = new JSONArray();
        JSONObject answers = user.optJSONObject("profiling");
        for (Iterator<String> ids = answers == null ? new ArrayList<String>().iterator() : answers.keys(); ids.hasNext(); ) {
            String id = ids.next();
            profiling.put(Store.obj("id", id, "answer", answers.optString(id)));
        }
        view.put("profiling", profiling);
        JSONObject company = company(user.optString("staff_company_id"));
        if ("staff".equals(user.optString("role")) && company != null) {
            view.put("staff_company", Store.obj("company_id", company.optString("company_id"),
                    "name", company.optString("name"), "logo_url", company.optString("logo_url")));
        }
        view.put("payment_qr_code", Member.paymentQr(user, "", false));
        return view;
    }

    private static String name(String collection, String key, String value) {
        JSONObject item = value.isEmpty() ? null : Store.find(collection, key, value);
        return item == null ? "" : item.optString("name");
    }

    private static Reply profile(Req q) throws JSONException {
        JSONObject user = user(q);
        return user == null ? Reply.login() : Reply.ok("", view(user));
    }

    private static Reply profileForm(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray countries = new JSONArray();
        for (JSONObject country : Store.all("countries")) {
            countries.put(Store.obj("key", country.optString("iso_code").toLowerCase(Locale.ROOT), "name", country.optString("name")));
        }
        JSONArray genders = new JSONArray();
        for (JSONObject gender : Store.all("genders")) {
            genders.put(Store.obj("key", gender.optString("key"), "name", gender.optString("name")));
        }
        JSONArray races = new JSONArray();
        for (JSONObject race : Store.all("races")) {
            races.put(Store.obj("key", race.optString("key"), "name", race.optString("name")));
        }
        // The profile form's country keys are lower case, as UserProfile_Activity matches them.
        JSONObject profile = view(user).put("country", user.optString("country").toLowerCase(Locale.ROOT));
        return Reply.ok("", Store.obj("profile", profile, "country", countries, "gender", genders, "race", races));
    }

    /** Sets the fields sent; "default" means none chosen. */
    private static Reply updateProfile(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        String email = q.p("email").trim().toLowerCase(Locale.ROOT);
        JSONObject owner = byEmail(email);
        if (q.has("email") && (!email.contains("@") || owner != null && owner != user)) {
            return Reply.err(email.contains("@") ? "This email is already registered." : "Please enter a valid email.", "");
        }
        for (String field : PROFILE_FIELDS) {
            if (q.has(field)) {
                String value = (field.equals("tel_no") || field.equals("country_code") ? Req.plus(q.p(field)) : q.p(field)).trim();
                user.put(field, value.equals("default") ? "" : value);
            }
        }
        user.put("email", user.optString("email").toLowerCase(Locale.ROOT));
        user.put("country", user.optString("country").toUpperCase(Locale.ROOT));
        user.put("nationality", user.optString("nationality").toUpperCase(Locale.ROOT));
        user.put("country_code", user.optString("country_code").replaceFirst("^\\+", ""));
        setName(user, user.optString("full_name"));
        JSONObject answers = user.optJSONObject("profiling");
        for (Map.Entry<String, String> answer : q.group("profiling").entrySet()) {
            answers.put(answer.getKey(), answer.getValue());
        }
        return Reply.ok("Your profile has been updated.", "");
    }

    private static Reply updatePassword(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        if (!user.optString("password").equals(q.p("old_password"))) {
            return Reply.err("Your current password is incorrect.", "");
        }
        if (q.p("new_password").isEmpty() || !q.p("new_password").equals(q.p("retype_password"))) {
            return Reply.err("The new passwords do not match.", "");
        }
        user.put("password", q.p("new_password"));
        return Reply.ok("Your password has been changed.", "");
    }

    private static Reply updatePhone(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        String phone = Req.plus(q.p("tel_no")).replaceAll("[\\s-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) {
            return Reply.err("Please enter a valid phone number.", "");
        }
        user.put("tel_no", phone);
        return Reply.ok("Your phone number has been updated.", "");
    }

    /** Sets the referral code of the user who referred this one; an empty code clears it. */
    private static Reply updateReferral(Req q) throws JSONException {
        JSONObject user = user(q);
        if (user == null) {
            return Reply.login();
        }
        if (q.p("referral_code").trim().isEmpty()) {
            user.put("referral_used", "");
            return Reply.ok("Your referral code has been removed.", "");
        }
        JSONObject referrer = byReferralCode(q.p("referral_code"));
        if (referrer == null || referrer == user) {
            return Reply.err("Invalid referral code", "");
        }
        user.put("referral_used", referrer.optString("referral_code"));
        return Reply.ok("Your referral code has been saved.", "");
    }

    /** The app's languages, from the languages collection. */
    private static Reply languages(Req q) throws JSONException {
        JSONArray languages = new JSONArray();
        for (JSONObject language : Store.all("languages")) {
            languages.put(new JSONObject(language.toString()));
        }
        return Reply.ok("", Store.obj("languages", languages));
    }

    private static Reply logout(Req q) {
        JSONObject session = Store.find("sessions", "agent", q.p("agent"));
        if (session == null) {
            return Reply.login();
        }
        Store.remove("sessions", session);
        return Reply.ok("You have logged out.", "");
    }

    /** Starts a reset: a key for the app and a code "mailed" to the user (printed here). */
    private static Reply forgetPassword(Req q) {
        JSONObject user = byEmail(q.p("email"));
        if (user == null) {
            return Reply.err("This email is not registered.", "");
        }
        for (JSONObject old : Store.where("resets", "user_id", user.optString("user_id"))) {
            Store.remove("resets", old);
        }
        JSONObject reset = Store.add("resets", Store.obj("reset_password_key", Store.key(16),
                "user_id", user.optString("user_id"), "ip_address", q.p("ip_address"), "date_insert", Store.now()));
        mail(reset);
        return Reply.ok("A verification code has been sent to " + user.optString("email") + ".",
                Store.obj("reset_password_key", reset.optString("reset_password_key")));
    }

    private static void mail(JSONObject reset) {
        try {
            reset.put("verification_code", Store.digits(6));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        JSONObject user = Store.find("users", "user_id", reset.optString("user_id"));
        System.out.println("backend: mail to " + user.optString("email") + ": verification code "
                + reset.optString("verification_code"));
    }

    private static JSONObject pending(Req q) {
        return Store.find("resets", "reset_password_key", q.p("reset_password_key"));
    }

    private static Reply resend(Req q) {
        JSONObject reset = pending(q);
        if (reset == null) {
            return Reply.err("This reset request has expired, please start again.", "");
        }
        mail(reset);
        return Reply.ok("A new verification code has been sent.", "");
    }

    private static Reply cancelReset(Req q) {
        JSONObject reset = pending(q);
        if (reset != null) {
            Store.remove("resets", reset);
        }
        return Reply.ok("Password reset cancelled.", "");
    }

    private static Reply reset(Req q) throws JSONException {
        JSONObject reset = pending(q);
        if (reset == null) {
            return Reply.err("This reset request has expired, please start again.", "");
        }
        if (!reset.optString("verification_code").equals(q.p("verification_code").trim())) {
            return Reply.err("The verification code is incorrect.", "");
        }
        if (q.p("password").isEmpty() || !q.p("password").equals(q.p("repassword"))) {
            return Reply.err("The passwords do not match.", "");
        }
        JSONObject user = Store.find("users", "user_id", reset.optString("user_id"));
        user.put("password", q.p("password"));
        Store.remove("resets", reset);
        for (JSONObject session : Store.where("sessions", "user_id", user.optString("user_id"))) {
            Store.remove("sessions", session);
        }
        return Reply.ok("Your password has been reset. Please log in.", "");
    }
}
