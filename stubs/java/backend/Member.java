/*
 * Part of the stand-in backend (see Server): the member side of the app, written from its callers
 * in com.albeto.app.screens: the home screen (Home_C3, Home_KeyCode_Custom), the member dashboard
 * and memberships (DashboardV2, Dashboard, Membership_List, Membership_Details, UserProfile_Activity),
 * the loyalty scanner and customer plans (Scan_Page_General, Plan_Success, Plan_Report), the lucky
 * draw (Lucky_History), the card payment's return and callback (PaymentSDK) and the guest drawer's
 * deal categories (DrawerMenuAdapter).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;

/**
 * Collections used: home_menu {menu_id, name, icon_url, category, options[]}, banners, services
 * {company_id, name, icon_url, request_url, root_url, order_url, link_type, latitude, longitude},
 * redirect_codes {code, redirect_url}, member_programs {company_id, point_name, open_cart_url,
 * has_booking_engine, plan_code}, member_groups, memberships, company_functions, payment_keys,
 * plans, customer_plans, plan_scans, campaigns, campaign_redeems, lucky_draws, payments,
 * deal_categories; hotels {hotel_id, company_id, name} as the hotel areas keep them.
 */
public final class Member {
    /** The base of the string resource app_url_api_hotelv2. */
    public static final String HOTEL_V2 = "api.example/hotelv2";
    /** How long a payment QR key is good for, in seconds. */
    static final int PAYMENT_KEY_SECONDS = 300;
    /** Plan_Report counts a page as 50 scans. */
    static final int REPORT_PAGE_SIZE = 50;

    private Member() {
    }

    static void register() {
        Server.on(Core.HOTEL + "?HotelApps&homeC3", Member::home);
        Server.on(Core.HOTEL + "?MiscApps&checkRedirectCode", Member::redirectCode);
        Server.on(Core.HOTEL + "?MiscApps&regenPaymentKey", Member::regenPaymentKey);
        Server.on(Core.HOTEL + "?MiscApps&serviceProvider", Member::serviceProviders);
        Server.on(Core.ACCESS + "?profile&memberGroupV2", Member::memberGroups);
        Server.on(Core.HOTEL + "?HotelApps&companyFunctionV3", Member::companyFunction);
        Server.on(Core.HOTEL + "?HotelApps&availableMember", Member::availableMembers);
        Server.on(Core.HOTEL + "?HotelApps&joinMember", Member::join);
        Server.on(Core.HOTEL + "?HotelApps&leaveMember", Member::leave);
        Server.on(Core.HOTEL + "?MiscApps&getStaffCompany", Member::staffCompany);
        Server.on(Core.HOTEL + "?HotelApps&scanCustomerPlan", Member::scanPlan);
        Server.on(Core.HOTEL + "?HotelApps&customerPlanScanReport", Member::scanReport);
        Server.on(HOTEL_V2 + "?campaign&redeem", Member::redeemCampaign);
        Server.on("service.example/api/mobileapp?luckydraw&history", Member::luckyHistory);
        Server.on("service.example/api/mobileapp?luckydraw&collect_voucher", Member::collectPrize);
        Server.on("gateway.example/payment/api.php?&return", Member::paymentReturn);
        Server.on("shop-api.example/api/frontend?payment&callback_paywithrewards", Member::paymentCallback);
        Server.on("api.example/ios/checkverify.php", Member::dealCategories);
    }

    /** A copy of the named keys of item, "" for those it lacks. */
    static JSONObject pick(JSONObject item, String... keys) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            copy.put(key, item == null ? "" : item.opt(key) == null ? "" : item.opt(key));
        }
        return copy;
    }

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /**
     * The home menu, banners and partner services. A category other than "all" keeps that tab's
     * menu; a keyword keeps the menus and services whose name (or an option's) holds it; the
     * sign-in options show only to guests; services come nearest first when a position is sent.
     */
    private static Reply home(Req q) throws JSONException {
        JSONObject user = null;
        if (q.has("agent")) {
            user = Core.user(q);
            if (user == null) {
                return Reply.login();
            }
        }
        String keyword = q.p("keyword").trim().toLowerCase(Locale.ROOT);
        String category = q.p("category");
        JSONArray menu = new JSONArray();
        for (JSONObject item : Store.all("home_menu")) {
            if (!category.isEmpty() && !category.equals("all") && !category.equals(item.optString("category"))) {
                continue;
            }
            JSONArray options = new JSONArray();
            JSONArray stored = item.optJSONArray("options");
            for (int i = 0; stored != null && i < stored.length(); i++) {
                JSONObject option = stored.getJSONObject(i);
                String action = option.optString("action");
                boolean signIn = action.equals("login") || action.equals("register");
                if (user != null && signIn || !contains(item.optString("name"), keyword) && !contains(option.optString("name"), keyword)) {
                    continue;
                }
                options.put(pick(option, "name", "icon_url", "action", "url", "root_url", "order_url", "place", "request_data")
                        .put("latitude", option.optDouble("latitude", 0)).put("longitude", option.optDouble("longitude", 0)));
            }
            if (options.length() > 0) {
                menu.put(Store.obj("name", item.optString("name"), "icon_url", item.optString("icon_url"), "options", options));
            }
        }
        JSONArray banners = new JSONArray();
        for (JSONObject banner : Store.all("banners")) {
            banners.put(pick(banner, "image_url", "url"));
        }
        JSONArray services = new JSONArray();
        for (JSONObject service : services(q, "")) {
            if (contains(service.optString("name"), keyword)) {
                services.put(pick(service, "name", "icon_url", "request_url", "root_url", "order_url", "link_type"));
            }
        }
        JSONObject settings = Core.company(Core.C3).optJSONObject("settings");
        return Reply.ok("", Store.obj("banners", banners, "menu", menu, "services", services,
                "service_type", settings == null ? "" : settings.optString("service_type")));
    }

    /** The services of a company (all when companyId is empty), nearest first to the sent lat and lng. */
    private static List<JSONObject> services(Req q, String companyId) {
        List<JSONObject> found = companyId.isEmpty() ? new ArrayList<>(Store.all("services"))
                : Store.where("services", "company_id", companyId);
        if (!q.p("lat").isEmpty() && !q.p("lng").isEmpty()) {
            double lat = Double.parseDouble(q.p("lat"));
            double lng = Double.parseDouble(q.p("lng"));
            found.sort(Comparator.comparingDouble(s -> Math.hypot(s.optDouble("latitude", 90) - lat,
                    (s.optDouble("longitude", 180) - lng) * Math.cos(Math.toRadians(lat)))));
        }
        return found;
    }

    private static Reply serviceProviders(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject service : services(q, q.p("company_id"))) {
            if (service.optString("request_url").startsWith("http")) {
                list.put(pick(service, "name", "icon_url", "request_url", "root_url", "order_url"));
            }
        }
        return Reply.ok("", list);
    }

    /** A code keyed in on the home screen stands for a link. */
    private static Reply redirectCode(Req q) {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        String code = q.p("code").trim();
        for (JSONObject item : Store.all("redirect_codes")) {
            if (!code.isEmpty() && item.optString("code").equalsIgnoreCase(code)) {
                return Reply.ok("", Store.obj("redirect_url", item.optString("redirect_url")));
            }
        }
        return Reply.err("Invalid code, please check and try again.", "");
    }

    /**
     * The user's payment QR key for a company ("" for the app's own), with its validity; a new
     * key when renew is set or the last one has run out.
     */
    public static JSONObject paymentQr(JSONObject user, String companyId, boolean renew) {
        JSONObject key = null;
        for (JSONObject k : Store.where("payment_keys", "user_id", user.optString("user_id"))) {
            if (k.optString("company_id").equals(companyId)) {
                key = k;
            }
        }
        long now = System.currentTimeMillis();
        if (renew || key == null || key.optLong("expires") <= now) {
            if (key != null) {
                Store.remove("payment_keys", key);
            }
            key = Store.add("payment_keys", Store.obj("key", Store.key(12), "user_id", user.optString("user_id"),
                    "company_id", companyId, "date_insert", Store.now(), "expires", now + PAYMENT_KEY_SECONDS * 1000L));
        }
        long remain = (key.optLong("expires") - now + 999) / 1000;
        return Store.obj("key", key.optString("key"), "valid_duration", PAYMENT_KEY_SECONDS, "valid_remain", remain);
    }

    private static Reply regenPaymentKey(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        if (!companyId.isEmpty() && Core.company(companyId) == null) {
            return Reply.err("Company not found.", "");
        }
        return Reply.ok("", paymentQr(user, companyId, true));
    }

    static JSONObject membership(JSONObject user, String companyId) {
        for (JSONObject m : Store.where("memberships", "user_id", user.optString("user_id"))) {
            if (m.optString("company_id").equals(companyId)) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject companyView(String companyId) throws JSONException {
        return pick(Core.company(companyId), "company_id", "name", "logo_url", "city", "state");
    }

    private static Reply memberGroups(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : Store.where("memberships", "user_id", user.optString("user_id"))) {
            JSONObject group = Store.find("member_groups", "member_group_id", m.optString("member_group_id"));
            JSONArray hotels = new JSONArray();
            for (JSONObject hotel : Store.where("hotels", "company_id", m.optString("company_id"))) {
                hotels.put(pick(hotel, "hotel_id", "name"));
            }
            list.put(Store.obj("member_group_name", group.optString("name"), "reduction", group.optInt("reduction"),
                    "date_join", m.optString("date_join"), "allow_leave", group.optString("allow_leave", "0"),
                    "company", companyView(m.optString("company_id")), "hotel", hotels));
        }
        return Reply.ok("", list);
    }

    /** A company's membership as its dashboard shows it: the user's group, points and plan, and the company's tiles. */
    private static Reply companyFunction(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        JSONObject company = Core.company(companyId);
        if (company == null) {
            return Reply.err("Company not found.", "");
        }
        JSONObject program = Store.find("member_programs", "company_id", companyId);
        JSONObject m = membership(user, companyId);
        JSONObject group = m == null ? null : Store.find("member_groups", "member_group_id", m.optString("member_group_id"));
        String expire = m == null ? "" : m.optString("date_expire");
        JSONObject result = Store.obj("member_group", group == null ? "" : group.optString("name"),
                "member_type", m == null ? "" : "member",
                "date_join", m == null ? "" : m.optString("date_join"), "date_expire", expire,
                "member_status", m == null ? "" : expire.isEmpty() || expire.compareTo(today()) >= 0 ? "active" : "expired",
                "point_name", program == null ? "Points" : program.optString("point_name", "Points"),
                "point", m == null ? "0" : m.optString("point", "0"),
                "allow_leave", group == null ? "0" : group.optString("allow_leave", "0"),
                "open_cart_url", program == null ? "" : program.optString("open_cart_url"),
                "logo_url", company.optString("logo_url"),
                "has_booking_engine", program == null ? "0" : program.optString("has_booking_engine", "0"));
        JSONArray menu = new JSONArray();
        for (JSONObject function : Store.where("company_functions", "company_id", companyId)) {
            menu.put(pick(function, "name", "type", "status"));
        }
        result.put("menu", menu);
        if (m != null) {
            result.put("payment_qr_code", paymentQr(user, companyId, false));
        }
        JSONObject plan = currentPlan(user, companyId);
        if (plan != null) {
            result.put("customer_plan", planView(plan));
        }
        return Reply.ok("", result);
    }

    private static Reply availableMembers(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject program : Store.all("member_programs")) {
            String companyId = program.optString("company_id");
            JSONObject company = pick(Core.company(companyId), "company_id", "name", "logo_url");
            list.put(company.put("is_member", membership(user, companyId) == null ? "0" : "1"));
        }
        return Reply.ok("", list);
    }

    /** Makes the user a member of the company's default group; returns the membership. */
    static JSONObject enrol(JSONObject user, String companyId) {
        JSONObject group = null;
        for (JSONObject g : Store.where("member_groups", "company_id", companyId)) {
            if (group == null || g.optString("is_default").equals("1")) {
                group = g;
            }
        }
        return Store.add("memberships", Store.obj("membership_id", Store.nextId("memberships", "membership_id"),
                "user_id", user.optString("user_id"), "company_id", companyId,
                "member_group_id", group == null ? "" : group.optString("member_group_id"),
                "date_join", Store.now(), "date_expire", "", "point", "0"));
    }

    private static Reply join(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        if (Store.find("member_programs", "company_id", companyId) == null) {
            return Reply.err("This merchant has no membership.", "");
        }
        if (membership(user, companyId) != null) {
            return Reply.err("Sorry, you're already a member of this merchant", "");
        }
        enrol(user, companyId);
        return Reply.ok("You are now a member of " + Core.company(companyId).optString("name") + ".", "");
    }

    private static Reply leave(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject m = membership(user, q.p("company_id"));
        if (m == null) {
            return Reply.err("You are not a member of this merchant.", "");
        }
        JSONObject group = Store.find("member_groups", "member_group_id", m.optString("member_group_id"));
        if (group != null && !group.optString("allow_leave").equals("1")) {
            return Reply.err("This membership can't be left.", "");
        }
        Store.remove("memberships", m);
        return Reply.ok("You have left " + Core.company(q.p("company_id")).optString("name") + ".", "");
    }

    /** The company of the staff member whose referral code was scanned, "0" for a customer's code. */
    private static Reply staffCompany(Req q) {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject owner = Core.byReferralCode(q.p("referral_code"));
        if (owner == null) {
            return Reply.err("Invalid referral code", "");
        }
        boolean staff = owner.optString("role").equals("staff") && !owner.optString("staff_company_id").isEmpty();
        return Reply.ok("", Store.obj("company_id", staff ? owner.optString("staff_company_id") : "0"));
    }

    // Customer plans: a plan gives "usage" scans in every "usage_duration" "usage_time_period"s,
    // counted in windows that start on the customer plan's date_from.

    /** The user's plan in force at the company, else the last one that ran out; null when none. */
    static JSONObject currentPlan(JSONObject user, String companyId) {
        String today = today();
        JSONObject found = null;
        for (JSONObject cp : Store.where("customer_plans", "customer_id", user.optString("user_id"))) {
            if (!cp.optString("company_id").equals(companyId) || cp.optString("date_from").compareTo(today) > 0) {
                continue;
            }
            if (found == null || expired(found) && !expired(cp) || expired(found) == expired(cp)
                    && cp.optString("date_from").compareTo(found.optString("date_from")) > 0) {
                found = cp;
            }
        }
        return found;
    }

    private static boolean expired(JSONObject cp) {
        return !cp.optString("date_to").isEmpty() && cp.optString("date_to").compareTo(today()) < 0;
    }

    /** The first day of the usage window holding today, and of the next. */
    private static LocalDate[] window(JSONObject cp, JSONObject plan) {
        LocalDate start = LocalDate.parse(cp.optString("date_from"));
        int n = Math.max(1, plan.optInt("usage_duration", 1));
        LocalDate today = LocalDate.now();
        while (true) {
            String unit = plan.optString("usage_time_period");
            LocalDate next = unit.equals("week") ? start.plusWeeks(n) : unit.equals("month") ? start.plusMonths(n)
                    : unit.equals("year") ? start.plusYears(n) : start.plusDays(n);
            if (next.isAfter(today)) {
                return new LocalDate[]{start, next};
            }
            start = next;
        }
    }

    private static JSONObject planFields(JSONObject cp) throws JSONException {
        JSONObject plan = Store.find("plans", "plan_id", cp.optString("plan_id"));
        JSONObject view = pick(plan, "plan_id", "name", "usage_time_period", "valid_time_period", "usage_time_period_name",
                "valid_time_period_name", "is_unlimited_usage", "is_unlimited_valid");
        view.put("usage", plan.optInt("usage")).put("usage_duration", plan.optInt("usage_duration"))
                .put("valid_duration", plan.optInt("valid_duration"))
                .put("company_id", cp.optString("company_id")).put("date_from", cp.optString("date_from"))
                .put("date_to", cp.optString("date_to"));
        return view;
    }

    /** A customer plan as the dashboard and the report read it, with its usage totals and the plan after it. */
    static JSONObject planView(JSONObject cp) throws JSONException {
        JSONObject plan = Store.find("plans", "plan_id", cp.optString("plan_id"));
        boolean expired = expired(cp);
        JSONObject view = planFields(cp).put("customer_id", cp.optString("customer_id"))
                .put("customer_plan_id", cp.optString("customer_plan_id")).put("date_insert", cp.optString("date_insert"))
                .put("date_update", cp.optString("date_update")).put("apply_now", cp.optString("apply_now", "1"))
                .put("apply_later", cp.optString("apply_later", "0")).put("is_expired", expired ? "1" : "0")
                .put("status_name", expired ? "Expired" : "Active");
        List<JSONObject> scans = Store.where("plan_scans", "customer_plan_id", cp.optString("customer_plan_id"));
        LocalDate[] window = window(cp, plan);
        int within = 0;
        int today = 0;
        for (JSONObject scan : scans) {
            String day = scan.optString("date_insert").substring(0, 10);
            within += day.compareTo(window[0].toString()) >= 0 && day.compareTo(window[1].toString()) < 0 ? 1 : 0;
            today += day.equals(today()) ? 1 : 0;
        }
        view.put("totals", Store.obj("within", within, "left", Math.max(0, plan.optInt("usage") - within),
                "total", scans.size(), "today", today, "date_next_usage", window[1].toString()));
        for (JSONObject next : Store.where("customer_plans", "customer_id", cp.optString("customer_id"))) {
            if (next.optString("company_id").equals(cp.optString("company_id")) && next.optString("date_from").compareTo(today()) > 0) {
                view.put("next_plan", planFields(next));
            }
        }
        return view;
    }

    /** A customer scans a company's plan code: one use of the plan in force, within its limit. */
    private static Reply scanPlan(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject program = null;
        for (JSONObject p : Store.all("member_programs")) {
            if (!q.p("code").trim().isEmpty() && p.optString("plan_code").equalsIgnoreCase(q.p("code").trim())) {
                program = p;
            }
        }
        if (program == null) {
            return Reply.err("Invalid referral code", "");
        }
        JSONObject company = Core.company(program.optString("company_id"));
        JSONObject cp = currentPlan(user, company.optString("company_id"));
        if (cp == null) {
            return Reply.err("You have no plan with " + company.optString("name") + ".", "");
        }
        if (expired(cp)) {
            return Reply.err("Your plan with " + company.optString("name") + " has expired.", "");
        }
        JSONObject view = planView(cp);
        JSONObject totals = view.getJSONObject("totals");
        if (!view.optString("is_unlimited_usage").equals("1") && totals.getInt("left") == 0) {
            return Reply.err("You have used this plan " + totals.getInt("within") + " times already. It renews on "
                    + totals.getString("date_next_usage") + ".", "");
        }
        String now = Store.now();
        Store.add("plan_scans", Store.obj("scan_id", Store.nextId("plan_scans", "scan_id"),
                "customer_plan_id", cp.optString("customer_plan_id"), "customer_id", user.optString("user_id"),
                "company_id", company.optString("company_id"), "plan_id", cp.optString("plan_id"), "date_insert", now));
        return Reply.ok("Your plan has been scanned.", Store.obj("date_scan", now, "plan_name", view.optString("name"),
                "company", pick(company, "company_id", "name")));
    }

    /** The user's plan scans at a company, filtered by date_from/date_to, sorted and paged. */
    private static Reply scanReport(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject scan : Store.where("plan_scans", "customer_id", user.optString("user_id"))) {
            if (scan.optString("company_id").equals(companyId)) {
                all.add(scan);
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject scan : all) {
            String day = scan.optString("date_insert").substring(0, 10);
            if ((q.p("date_from").isEmpty() || day.compareTo(q.p("date_from")) >= 0)
                    && (q.p("date_to").isEmpty() || day.compareTo(q.p("date_to")) <= 0)) {
                found.add(scan);
            }
        }
        String sortBy = q.p("sort_by").isEmpty() ? "date_insert" : q.p("sort_by");
        found.sort(Comparator.comparing(s -> s.optString(sortBy)));
        if (q.p("sort_order").equalsIgnoreCase("desc")) {
            Collections.reverse(found);
        }
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 1;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * REPORT_PAGE_SIZE; i < Math.min(found.size(), page * REPORT_PAGE_SIZE); i++) {
            JSONObject scan = found.get(i);
            JSONObject plan = Store.find("plans", "plan_id", scan.optString("plan_id"));
            list.put(Store.obj("customer_plan_id", scan.optString("customer_plan_id"), "date_insert", scan.optString("date_insert"),
                    "plan", pick(plan, "plan_id", "name")));
        }
        JSONObject result = Store.obj("totals", Store.obj("total_filter", found.size(), "total", all.size()),
                "scans", Store.obj("list", list));
        JSONObject cp = currentPlan(user, companyId);
        if (cp != null) {
            result.put("customer_plan", planView(cp));
        }
        return Reply.ok("", result);
    }

    /**
     * Gives a voucher to the user; the voucher area adds the handler that stores it (one that
     * knows the voucher returns true).
     */
    public static final List<BiPredicate<JSONObject, String>> GIVE_VOUCHER = new ArrayList<>();

    static boolean giveVoucher(JSONObject user, String voucherId) {
        for (BiPredicate<JSONObject, String> give : GIVE_VOUCHER) {
            if (give.test(user, voucherId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A campaign code scanned by a customer: once per user, it gives a voucher ("v") or points
     * ("p") at its company. An unknown code is an error, so the app tries it as a referral code.
     */
    private static Reply redeemCampaign(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject campaign = null;
        for (JSONObject c : Store.all("campaigns")) {
            if (!q.p("code").trim().isEmpty() && c.optString("code").equalsIgnoreCase(q.p("code").trim())) {
                campaign = c;
            }
        }
        if (campaign == null) {
            return Reply.err("Invalid campaign code.", "");
        }
        String today = today();
        if (campaign.optString("date_from").compareTo(today) > 0 || !campaign.optString("date_to").isEmpty()
                && campaign.optString("date_to").compareTo(today) < 0) {
            return Reply.ok("This campaign is not running now.", new JSONObject());
        }
        String campaignId = campaign.optString("campaign_id");
        for (JSONObject r : Store.where("campaign_redeems", "campaign_id", campaignId)) {
            if (r.optString("user_id").equals(user.optString("user_id"))) {
                return Reply.ok("already_redeemed", new JSONObject());
            }
        }
        String companyId = campaign.optString("company_id");
        String message;
        if (campaign.optString("gift_type").equals("p")) {
            JSONObject m = membership(user, companyId);
            if (m == null) {
                m = enrol(user, companyId);
            }
            m.put("point", String.valueOf(m.optInt("point") + campaign.optInt("points")));
            message = "You have received " + campaign.optInt("points") + " points.";
        } else if (giveVoucher(user, campaign.optString("voucher_id"))) {
            message = "You have received a voucher.";
        } else {
            return Reply.err("This campaign's voucher is no longer available.", "");
        }
        Store.add("campaign_redeems", Store.obj("campaign_id", campaignId, "user_id", user.optString("user_id"),
                "date_insert", Store.now()));
        return Reply.ok(message, Store.obj("campaign", pick(campaign, "campaign_id", "name", "gift_type")
                .put("company", pick(Core.company(companyId), "company_id", "name", "logo_url"))));
    }

    private static Reply luckyHistory(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject draw : Store.where("lucky_draws", "user_id", user.optString("user_id"))) {
            list.put(pick(draw, "lucky_draw_id", "company_id", "result", "campaign", "game")
                    .put("prize", pick(draw, "voucher_id", "is_receive")));
        }
        return Reply.ok("", Store.obj("list", list));
    }

    /** Collects a won prize: its voucher goes to the user, once. */
    private static Reply collectPrize(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject draw = Store.find("lucky_draws", "lucky_draw_id", q.p("lucky_draw_id"));
        if (draw == null || !draw.optString("user_id").equals(user.optString("user_id"))) {
            return Reply.err("Lucky draw not found.", "");
        }
        if (!draw.optString("result").equalsIgnoreCase("win")) {
            return Reply.err("There is no prize to collect.", "");
        }
        if (draw.optString("is_receive").equals("1")) {
            return Reply.err("This prize has been collected.", "");
        }
        if (!giveVoucher(user, draw.optString("voucher_id"))) {
            return Reply.err("This prize is no longer available.", "");
        }
        draw.put("is_receive", "1");
        return Reply.ok("Your prize has been added to your vouchers.", "");
    }

    /**
     * The card gateway's return: records the transaction the payment screen reports (with the
     * user when the agent is known) and answers with the key its callback to the shop must carry.
     * The same txn_ID answers the same record.
     */
    private static Reply paymentReturn(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (q.p("txn_ID").isEmpty() || q.p("order_id").isEmpty()) {
            return Reply.err("Missing transaction.", "");
        }
        JSONObject payment = Store.find("payments", "txn_id", q.p("txn_ID"));
        if (payment == null) {
            JSONObject order = Store.find("orders", "order_id", q.p("order_id"));
            payment = Store.add("payments", Store.obj("txn_id", q.p("txn_ID"), "status", q.p("status_code"),
                    "provider", "molpay", "code", q.p("app_code"), "order_id", q.p("order_id"),
                    "seller_id", order == null ? "" : order.optString("seller_id"), "amount", q.p("amount"),
                    "channel", q.p("channel"), "paydate", q.p("paydate"), "user_id", user == null ? "" : user.optString("user_id"),
                    "date_insert", Store.now(), "key", Store.key(16), "callback", ""));
        }
        return Reply.ok(payment.optString("status").equals("00") ? "Payment received." : "Payment failed.",
                Store.obj("payment_response", pick(payment, "txn_id", "status", "provider", "code", "order_id",
                        "seller_id", "date_insert", "key")));
    }

    /** The shop's payment callback: the key from the return proves the transaction; a paid one marks its order paid. */
    private static Reply paymentCallback(Req q) throws JSONException {
        JSONObject payment = q.p("key").isEmpty() ? null : Store.find("payments", "key", q.p("key"));
        if (payment == null || !payment.optString("txn_id").equals(q.p("txn_ID"))
                || !payment.optString("order_id").equals(q.p("order_id"))) {
            return Reply.err("Invalid payment callback.", "");
        }
        boolean paid = payment.optString("status").equals("00");
        payment.put("callback", Store.now());
        JSONObject order = Store.find("orders", "order_id", payment.optString("order_id"));
        if (order != null && paid) {
            order.put("payment_status", "paid").put("txn_id", payment.optString("txn_id"));
        }
        return Reply.ok(paid ? "Your order has been paid." : "Your payment was not successful.", "");
    }

    /** The guest drawer's deal categories of a platform, as a plain tree. */
    private static Reply dealCategories(Req q) throws JSONException {
        JSONArray main = new JSONArray();
        for (JSONObject category : Store.where("deal_categories", "platform", q.p("platform"))) {
            main.put(pick(category, "id_category", "name", "sub_category"));
        }
        return Reply.json(Store.obj("main_category", main));
    }
}
