/*
 * Part of the stand-in backend (see Server): vouchers, stamp cards and promotions, written from
 * their callers in com.albeto.app.screens (PO_Voucher_Home, PO_Voucher_Detail, Voucher_Claim_List,
 * Voucher_List_GroupList, Voucher_List_Similar_V2, VoucherReferral_More, Voucher_Details_V2,
 * EC_Cart, EC_Cart_Coupon, Scan_Page_General, Coupon_Activity, Coupon_Activity_V2,
 * Coupon_Customer_Allocation, Coupon_Staff_Main, Coupon_Staff_Activity, Coupon_Staff_Allocation,
 * Promo_v2, PromoDetails_v2, Promo_Activity, PromoDetails_Page, ReferralGame, Webview_3rdParty_Post).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collections used: vouchers (with validate_option {type valid_day|date_range|valid_until},
 * claim costs, redemption_code, collect_code, give_on_sign_up, be_ids and hotel_post_ids),
 * voucher_receives {voucher_receive_id, voucher_id, user_id, owner_id, status, date_give,
 * date_redeem, code, pos_code, shared_by, parent_receive_id}, voucher_categories, coupon_programs
 * {company_id, rewards[], valid_days, terms_conditions[]}, coupon_cards {coupon_card_id,
 * company_id, user_id, stamp[]}, stamp_keys {key, company_id, quantity, used_by}, promotions; and
 * memberships, member_programs, hotels, packages, bookings as the other areas keep them.
 */
public final class Vouchers {
    static final int PAGE_SIZE = 10;
    /** How far a "nearby" voucher's outlet may be, in km. */
    static final double NEARBY_KM = 50;
    /** The bases the voucher calls come on: the app API and the two voucher service hosts. */
    static final String[] VOUCHER_BASES = {Core.HOTEL, Member.HOTEL_V2, "api.voucher-service.example/api/hotelv2",
            "www.voucher-api.example/api/hotelv2"};
    static final String COLLECTED_OK = "Your request has been completed successfully.";
    /** Voucher fields the claim lists send as stored. */
    static final String[] CLAIM_FIELDS = {"voucher_id", "parent_id", "type", "per_person", "is_active", "is_halal",
            "is_shareable", "status", "comment", "platform", "date_insert", "date_update", "point_amount", "claim_avail",
            "claim_hotel_ids", "claim_using_c3_point", "claim_company_point_amount", "claim_c3_point_amount",
            "claim_using_company_point", "voucher_type", "date_from", "date_to", "name", "type_name", "voucher_type_name",
            "status_name", "description"};

    private Vouchers() {
    }

    static void register() {
        for (String base : VOUCHER_BASES) {
            Server.on(base + "?VoucherApps&nearby", Vouchers::nearby);
            Server.on(base + "?VoucherApps&claim", Vouchers::claim);
        }
        Server.on(Core.HOTEL + "?VoucherApps&groupListV2", Vouchers::groupList);
        Server.on(Core.HOTEL + "?VoucherApps&receiveListV6", Vouchers::receiveList);
        Server.on(Core.HOTEL + "?VoucherApps&redeem", Vouchers::redeem);
        Server.on(Core.HOTEL + "?VoucherApps&collect", Vouchers::collect);
        Server.on(Core.HOTEL + "?VoucherApps&share", Vouchers::share);
        Server.on(Core.HOTEL + "?VoucherApps&shareQR", Vouchers::shareQr);
        Server.on(Core.HOTEL + "?VoucherApps&shareReferral", Vouchers::shareReferral);
        Server.on(Core.HOTEL + "?VoucherApps&referralList", Vouchers::referralList);
        Server.on(Core.HOTEL + "?VoucherApps&searchCustomer", q -> Membership.searchCustomer(q, ""));
        Server.on(Core.HOTEL + "?CouponCardApps&collectlistV2", Vouchers::cardList);
        Server.on(Core.HOTEL + "?CouponCardApps&previewQRCode", Vouchers::previewKey);
        Server.on(Core.HOTEL + "?CouponCardApps&collect", Vouchers::collectStamps);
        Server.on(Core.HOTEL + "?CouponCardApps&giveStampV2", Vouchers::giveStamps);
        Server.on(Core.HOTEL + "?CouponCardApps&redeemStampV3", Vouchers::redeemStamp);
        Server.on(Core.ACCESS + "?staffModule&", Vouchers::staffModule);
        Server.on(Core.HOTEL + "?miscapps&pushNotificationListv2", Vouchers::promotions);
        Server.on(Core.HOTEL + "?miscapps&pushnotificationdetailv2", Vouchers::promotion);
        Server.on(Core.HOTEL + "?miscapps&pushNotificationList", Vouchers::oldPromotions);
        Server.on("backend.example/hotelbookingdev/hotel?miscapps&pushNotificationList", Vouchers::oldPromotions);
        Member.GIVE_VOUCHER.add((user, voucherId) -> {
            JSONObject v = Store.find("vouchers", "voucher_id", voucherId);
            return v != null && give(user, v, "") != null;
        });
        Core.ON_SIGN_UP.add(user -> {
            boolean given = false;
            for (JSONObject v : Store.where("vouchers", "give_on_sign_up", "1")) {
                given |= give(user, v, "") != null;
            }
            return given;
        });
    }

    // ---- helpers

    static String today() {
        return LocalDate.now().toString();
    }

    /** The page of items the call's page parameter asks for, PAGE_SIZE a page. */
    static <T> List<T> page(List<T> all, Req q) {
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 1;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static JSONObject company(String companyId) throws JSONException {
        return Member.pick(Core.company(companyId), "company_id", "name", "logo_url");
    }

    /** Image urls as the app reads them, [{l: url}]. */
    static JSONArray images(JSONArray urls) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; urls != null && i < urls.length(); i++) {
            list.put(new JSONObject().put("l", urls.getString(i)));
        }
        return list;
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** A text field of a multipart body (the uploader's), else the plain parameter. */
    static String field(Req q, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)")
                .matcher(q.body);
        return m.find() ? m.group(1) : q.p(name);
    }

    /** The user of an agent token other than the caller's (a scanned customer), or null. */
    static JSONObject userOfAgent(String agent) {
        JSONObject session = agent.isEmpty() ? null : Store.find("sessions", "agent", agent);
        return session == null ? null : Store.find("users", "user_id", session.optString("user_id"));
    }

    static String pointName(String companyId) {
        JSONObject program = Store.find("member_programs", "company_id", companyId);
        return program == null ? "Points" : program.optString("point_name", "Points");
    }

    // ---- vouchers

    static List<JSONObject> receivesOf(JSONObject v) {
        return Store.where("voucher_receives", "voucher_id", v.optString("voucher_id"));
    }

    /** How many of the voucher the user has had, and whether one more may be claimed. */
    static boolean claimable(JSONObject v, JSONObject user) {
        int mine = 0;
        for (JSONObject r : receivesOf(v)) {
            mine += user != null && r.optString("owner_id").equals(user.optString("user_id")) ? 1 : 0;
        }
        return v.optString("allow_claim").equals("1") && receivesOf(v).size() < v.optInt("quantity")
                && mine < Math.max(1, v.optInt("per_person", 1));
    }

    /** Gives the voucher to the user; null when none is left or the user has the most allowed. */
    static JSONObject give(JSONObject user, JSONObject v, String sharedBy) {
        int mine = 0;
        for (JSONObject r : receivesOf(v)) {
            mine += r.optString("owner_id").equals(user.optString("user_id")) ? 1 : 0;
        }
        if (receivesOf(v).size() >= v.optInt("quantity") || mine >= Math.max(1, v.optInt("per_person", 1))) {
            return null;
        }
        return Store.add("voucher_receives", Store.obj("voucher_receive_id", Store.nextId("voucher_receives", "voucher_receive_id"),
                "voucher_id", v.optString("voucher_id"), "user_id", user.optString("user_id"),
                "owner_id", user.optString("user_id"), "status", "collected", "date_give", Store.now(), "date_redeem", "",
                "code", Store.key(4).toUpperCase(Locale.ROOT), "pos_code", Store.digits(12), "shared_by", sharedBy,
                "parent_receive_id", ""));
    }

    /** The receive's validity: type, first day and last day ("" when open). */
    static String[] validity(JSONObject r, JSONObject v) {
        JSONObject option = v.optJSONObject("validate_option");
        String type = option == null ? "" : option.optString("type");
        String given = r.optString("date_give").length() >= 10 ? r.optString("date_give").substring(0, 10) : today();
        if (type.equals("date_range")) {
            return new String[]{type, option.optString("date_from"), option.optString("date_to")};
        }
        if (type.equals("valid_day")) {
            return new String[]{type, given, LocalDate.parse(given).plusDays(option.optInt("day")).toString()};
        }
        return new String[]{type, given, option == null ? "" : option.optString("date_end")};
    }

    /** The stored status, or "expired" for a collected voucher past its last day. */
    static String status(JSONObject r, JSONObject v) {
        String end = validity(r, v)[2];
        return r.optString("status").equals("collected") && !end.isEmpty() && end.compareTo(today()) < 0
                ? "expired" : r.optString("status");
    }

    static JSONArray hotels(JSONObject v) throws JSONException {
        JSONArray list = new JSONArray();
        for (String postId : strings(v.optJSONArray("hotel_post_ids"))) {
            JSONObject h = Store.find("hotels", "post_id", postId);
            if (h != null) {
                list.put(Member.pick(h, "hotel_id", "post_id", "name", "city", "state").put("type", "stay")
                        .put("booking_engine_url", h.optString("booking_engine"))
                        .put("featured_img_urls", images(h.optJSONArray("feature_img"))));
            }
        }
        return list;
    }

    /** The voucher's booking engines, one package each (the packages the Booking area keeps). */
    static JSONArray bookingEngines(JSONObject v) throws JSONException {
        JSONArray list = new JSONArray();
        for (String beId : strings(v.optJSONArray("be_ids"))) {
            JSONObject p = Store.find("packages", "be_id", beId);
            if (p != null) {
                JSONObject image = p.optJSONObject("featured_img_url");
                JSONArray pictures = new JSONArray().put(image == null ? new JSONObject().put("l", "") : image);
                list.put(Store.obj("booking_engine_id", beId, "name", p.optString("name"), "url", p.optString("booking_engine_url"),
                        "is_selected", "0", "package", new JSONArray().put(Store.obj("package_id", beId, "name", p.optString("name"),
                                "description", p.optString("description"), "featured_img_url", pictures, "is_selected", "0"))));
            }
        }
        return list;
    }

    /** A claimable voucher as the claim lists and PO_Voucher_Detail read it. */
    static JSONObject claimView(JSONObject v, JSONObject user, boolean detail) throws JSONException {
        JSONObject view = Member.pick(v, CLAIM_FIELDS);
        JSONObject option = v.optJSONObject("validate_option");
        String name = pointName(v.optString("company_id"));
        // The app reads the claim flags as "Y"/"N": a method is "Y" when the voucher takes it and the
        // user has the points (a voucher that takes neither is free, claimed as c3).
        JSONObject wallet = user == null ? null : Member.membership(user, v.optString("company_id"));
        boolean free = !v.optString("claim_using_c3_point").equals("1") && !v.optString("claim_using_company_point").equals("1");
        boolean c3 = free || v.optString("claim_using_c3_point").equals("1")
                && (user == null || user.optInt("point") >= v.optInt("claim_c3_point_amount"));
        boolean own = v.optString("claim_using_company_point").equals("1")
                && (user == null || wallet != null && wallet.optInt("point") >= v.optInt("claim_company_point_amount"));
        view.put("id", v.optString("voucher_id")).put("quantity", String.valueOf(v.optInt("quantity") - receivesOf(v).size()))
                .put("allow_claim", claimable(v, user) ? "Y" : "N")
                // The claim screens read these as "yyyy-MM-dd HH:mm:ss".
                .put("date_from", v.optString("date_from") + " 00:00:00").put("date_to", v.optString("date_to") + " 23:59:59")
                .put("claim_using_c3_point", c3 ? "Y" : "N").put("claim_using_company_point", own ? "Y" : "N")
                .put("validate_option", option == null ? "" : option.optString("type"))
                .put("redeem_option", v.opt("redeem_option") == null ? "" : v.opt("redeem_option"))
                .put("display_claim_company_point_amount", v.optString("claim_company_point_amount") + " " + name)
                .put("display_claim_c3_point_amount", v.optString("claim_c3_point_amount") + " " + pointName(Core.C3))
                .put("voucher_valid_day", option == null ? "" : option.optString("day"))
                .put("valid_type", option == null ? "" : option.optString("type"))
                .put("company", company(v.optString("company_id")))
                .put("terms_use", v.optJSONArray("terms_use") == null ? new JSONArray() : v.getJSONArray("terms_use"));
        if (option != null && option.optString("type").equals("valid_day")) {
            view.put("valid_day", option.optString("day"));
        }
        if (detail) {
            String[] valid = validity(new JSONObject(), v);
            view.put("valid_date_from", valid[1]).put("valid_date_to", valid[2])
                    .put("featured_img_urls", images(v.optJSONArray("featured_img_url")))
                    .put("booking_engine", bookingEngines(v)).put("hotels", hotels(v)).put("is_current_platform", "1")
                    .put("additional_field", v.opt("additional_field") == null ? "" : v.opt("additional_field"));
        }
        return view;
    }

    /**
     * Claimable vouchers: one by voucher_id, else those "S" near lat and long or "N" in the
     * country, in the categories sent; the nearest first when a position is sent.
     */
    private static Reply nearby(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (q.has("agent") && user == null) {
            return Reply.login();
        }
        String terms = Core.company(Core.C3).optString("terms_conditions");
        if (q.has("voucher_id")) {
            JSONObject v = Store.find("vouchers", "voucher_id", q.p("voucher_id"));
            if (v == null) {
                return Reply.err("Voucher not found.", "");
            }
            return Reply.ok("", Store.obj("voucher", claimView(v, user, true), "terms_claim_voucher", terms));
        }
        boolean near = q.p("claim_avail").equalsIgnoreCase("S");
        double lat = Travel.num(q.p("lat"));
        double lng = Travel.num(q.p("long"));
        List<String> categories = q.all("category_ids[]");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : Store.all("vouchers")) {
            boolean inCategory = categories.isEmpty();
            for (String c : strings(v.optJSONArray("category_ids"))) {
                inCategory |= categories.contains(c);
            }
            boolean where = near ? Travel.km(lat, lng, v.optDouble("latitude", 90), v.optDouble("longitude", 0)) <= NEARBY_KM
                    : v.optString("country").equalsIgnoreCase(q.p("country"));
            boolean running = v.optString("date_from").compareTo(today()) <= 0
                    && (v.optString("date_to").isEmpty() || v.optString("date_to").compareTo(today()) >= 0);
            if (inCategory && where && running && v.optString("allow_claim").equals("1")) {
                found.add(v);
            }
        }
        if (near) {
            found.sort(Comparator.comparingDouble(v -> Travel.km(lat, lng, v.optDouble("latitude"), v.optDouble("longitude"))));
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : found) {
            list.put(claimView(v, user, false));
        }
        return Reply.ok("", Store.obj("vouchers", list, "terms_claim_voucher", terms, "categories", categories()));
    }

    static JSONArray categories() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.all("voucher_categories")) {
            list.put(Member.pick(c, "category_id", "name"));
        }
        return list;
    }

    /** Claims a voucher, paying its price in the app's points (method c3) or the company's. */
    private static Reply claim(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject v = Store.find("vouchers", "voucher_id", q.p("voucher_id"));
        if (v == null || !v.optString("allow_claim").equals("1")) {
            return Reply.err("This voucher can't be claimed.", "");
        }
        if (!claimable(v, user)) {
            return Reply.err("Sorry, you have claimed the most of this voucher, or none is left.", "");
        }
        boolean c3 = q.p("method").equals("c3");
        int price = c3 ? v.optInt("claim_c3_point_amount") : v.optInt("claim_company_point_amount");
        if (!(c3 ? v.optString("claim_using_c3_point") : v.optString("claim_using_company_point")).equals("1")) {
            price = 0;
        }
        JSONObject wallet = c3 ? user : Member.membership(user, v.optString("company_id"));
        if (price > 0 && wallet == null) {
            return Reply.err("Please join " + Core.company(v.optString("company_id")).optString("name") + "'s membership first.", "");
        }
        if (price > 0 && wallet.optInt("point") < price) {
            return Reply.err("Sorry, you don't have enough points to claim this voucher.", "");
        }
        if (price > 0) {
            int left = wallet.optInt("point") - price;
            wallet.put("point", c3 ? (Object) left : String.valueOf(left));
        }
        JSONObject r = give(user, v, "");
        return Reply.ok("You have claimed " + v.optString("name") + ".", Store.obj("voucher_receive_id", r.optString("voucher_receive_id")));
    }

    /** The user's received vouchers, filtered by the call's status, voucher, company and categories. */
    static List<JSONObject> received(JSONObject user, Req q) {
        List<String> categories = q.all("category_ids[]");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Store.where("voucher_receives", "user_id", user.optString("user_id"))) {
            JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
            boolean inCategory = categories.isEmpty();
            for (String c : strings(v.optJSONArray("category_ids"))) {
                inCategory |= categories.contains(c);
            }
            if (inCategory && (q.p("status").isEmpty() || q.has("voucher_receive_id") || status(r, v).equals(q.p("status")))
                    && (q.p("voucher_id").isEmpty() || v.optString("voucher_id").equals(q.p("voucher_id")))
                    && (q.p("voucher_receive_id").isEmpty() || r.optString("voucher_receive_id").equals(q.p("voucher_receive_id")))
                    && (q.p("company_id").isEmpty() || v.optString("company_id").equals(q.p("company_id")))
                    && (!q.p("type").equals("cs_cart") || v.optString("voucher_type").equals("cs_cart"))) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((JSONObject r) -> r.optString("date_give")).reversed());
        return found;
    }

    static JSONObject redeemOption(JSONObject v, List<JSONObject> group) throws JSONException {
        JSONObject option = v.optJSONObject("redeem_option");
        int redeemed = 0;
        String end = "";
        for (JSONObject r : group) {
            redeemed += r.optString("status").equals("redeemed") ? 1 : 0;
            String last = validity(r, v)[2];
            end = end.isEmpty() || !last.isEmpty() && last.compareTo(end) < 0 ? last : end;
        }
        String dayLeft = end.isEmpty() ? "" : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end))));
        return Store.obj("limit", option == null ? "" : option.optString("limit"), "day", option == null ? "" : option.optString("day"),
                "total_redeem", String.valueOf(redeemed), "day_left", dayLeft);
    }

    /** The wallet: received vouchers of the status, one row a voucher with their count. */
    private static Reply groupList(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        List<String> order = new ArrayList<>();
        List<List<JSONObject>> groups = new ArrayList<>();
        for (JSONObject r : received(user, q)) {
            int at = order.indexOf(r.optString("voucher_id"));
            if (at < 0) {
                order.add(r.optString("voucher_id"));
                groups.add(new ArrayList<>());
                at = order.size() - 1;
            }
            groups.get(at).add(r);
        }
        JSONArray list = new JSONArray();
        for (List<JSONObject> group : page(groups, q)) {
            JSONObject r = group.get(0);
            JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
            list.put(Member.pick(v, "voucher_id", "type", "name", "description", "is_halal", "is_shareable")
                    .put("voucher_receive_id", r.optString("voucher_receive_id")).put("status", status(r, v))
                    .put("terms_use", String.join("\n", strings(v.optJSONArray("terms_use")))).put("total", group.size())
                    .put("company", company(v.optString("company_id")))
                    .put("featured_img_url", images(v.optJSONArray("featured_img_url"))).put("redeem_option", redeemOption(v, group)));
        }
        return Reply.ok("", Store.obj("list", list, "categories", categories()));
    }

    /** One received voucher as receiveListV6 and Voucher_Details_V2 read it. */
    static JSONObject receiveView(JSONObject r, JSONObject user) throws JSONException {
        JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
        String[] valid = validity(r, v);
        String userId = user.optString("user_id");
        JSONObject view = Member.pick(r, "voucher_receive_id", "voucher_id", "date_give", "code", "pos_code", "date_redeem")
                .put("status", status(r, v)).put("type", v.optString("type"))
                // Voucher_List_Similar_V2 reads these as "yyyy-MM-dd HH:mm:ss".
                .put("validate_option", Store.obj("type", valid[0], "date_from", valid[1] + " 00:00:00",
                        "date_to", valid[2] + " 23:59:59", "date_end", valid[2] + " 23:59:59"))
                .put("is_shared", r.optString("shared_by").isEmpty() ? "0" : "1")
                .put("is_owner", r.optString("owner_id").equals(userId) ? "1" : "0")
                .put("is_redeemed_by_owner", r.optString("status").equals("redeemed") && r.optString("owner_id").equals(userId) ? "1" : "0")
                .put("is_member", Member.membership(user, v.optString("company_id")) == null ? "0" : "1")
                .put("share_url", "https://app.example/voucher/share?voucher_receive_id=" + r.optString("voucher_receive_id")
                        + "&code=" + r.optString("code"))
                .put("is_halal", v.optString("is_halal")).put("is_shareable", v.optString("is_shareable"))
                .put("date_redeem_from", v.optString("date_redeem_from", valid[1]))
                .put("company", company(v.optString("company_id")))
                .put("voucher", Member.pick(v, "name", "description", "is_halal", "is_shareable")
                        .put("terms_use", String.join("\n", strings(v.optJSONArray("terms_use"))))
                        .put("featured_img_url", images(v.optJSONArray("featured_img_url"))))
                .put("additional_field", v.opt("additional_field") == null ? "" : v.opt("additional_field"))
                .put("booking_engine", bookingEngines(v)).put("hotels", hotels(v));
        for (JSONObject b : Store.where("bookings", "voucher_receive_id", r.optString("voucher_receive_id"))) {
            view.put("booking", Store.obj("type", b.optString("be_id").isEmpty() ? "hotel" : "package",
                    "booking_id", b.optString("booking_id"), "hotel_id", b.optString("hotel_id"), "be_id", b.optString("be_id")));
        }
        return view;
    }

    private static Reply receiveList(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject r : page(received(user, q), q)) {
            list.put(receiveView(r, user));
        }
        JSONObject result = Store.obj("list", list);
        if (list.length() == 1 && q.has("voucher_receive_id")) {
            JSONObject v = Store.find("vouchers", "voucher_id", list.getJSONObject(0).optString("voucher_id"));
            if (v.has("cs_cart")) {
                result.put("cs_cart", v.get("cs_cart"));
            }
        }
        return Reply.ok("", result);
    }

    /** The user's own receive of the call's voucher_receive_id, or null. */
    static JSONObject mine(JSONObject user, String receiveId) {
        JSONObject r = Store.find("voucher_receives", "voucher_receive_id", receiveId);
        return r == null || !r.optString("user_id").equals(user.optString("user_id")) ? null : r;
    }

    /** Redeems a collected voucher with the merchant's redemption code. */
    private static Reply redeem(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject r = mine(user, q.p("voucher_receive_id"));
        if (r == null) {
            return Reply.err("Voucher not found.", "");
        }
        JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
        String status = status(r, v);
        if (!status.equals("collected")) {
            return Reply.err("This voucher is " + status + " and can't be redeemed.", "");
        }
        if (v.optString("date_redeem_from", "").compareTo(Store.now()) > 0) {
            return Reply.err("This voucher can be redeemed from " + v.optString("date_redeem_from") + ".", "");
        }
        if (q.p("code").trim().isEmpty() || !q.p("code").trim().equalsIgnoreCase(v.optString("redemption_code"))) {
            return Reply.err("Invalid merchant redemption code.", "");
        }
        r.put("status", "redeemed").put("date_redeem", Store.now());
        return Reply.ok("Your voucher has been redeemed.", "");
    }

    /** Adds the voucher whose collect code was typed or scanned. */
    private static Reply collect(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String key = q.p("key").trim();
        JSONObject v = key.isEmpty() ? null : Store.find("vouchers", "collect_code", key.toUpperCase(Locale.ROOT));
        if (v == null) {
            return Reply.err("Invalid voucher code.", "");
        }
        if (give(user, v, "") == null) {
            return Reply.err("Sorry, you have collected the most of this voucher, or none is left.", "");
        }
        return Reply.ok("You have collected " + v.optString("name") + ".", "");
    }

    /** Moves a shareable, collected voucher of from to to. */
    static Reply transfer(JSONObject from, JSONObject to, String receiveId) throws JSONException {
        JSONObject r = mine(from, receiveId);
        if (r == null || to == null) {
            return Reply.err(r == null ? "Voucher not found." : "Customer not found.", "");
        }
        JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
        if (from == to || !v.optString("is_shareable").equals("1") || !status(r, v).equals("collected")) {
            return Reply.err("This voucher can't be shared.", "");
        }
        r.put("user_id", to.optString("user_id")).put("shared_by", from.optString("user_id")).put("date_give", Store.now());
        return Reply.ok("The voucher has been shared with " + to.optString("full_name") + ".", "");
    }

    private static Reply share(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        return user == null ? Reply.login() : transfer(user, Store.find("users", "user_id", q.p("customer_id")), q.p("voucher_receive_id"));
    }

    /** The caller scanned another customer's share QR: that customer's voucher comes to the caller. */
    private static Reply shareQr(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        return user == null ? Reply.login() : transfer(userOfAgent(q.p("customer")), user, q.p("voucher_receive_id"));
    }

    /** The customers the user referred (their sign-up carried the user's referral code). */
    static List<JSONObject> referred(JSONObject user) {
        return Store.where("users", "referral_used", user.optString("referral_code"));
    }

    static boolean sharedTo(String receiveId, JSONObject customer) {
        for (JSONObject r : Store.where("voucher_receives", "parent_receive_id", receiveId)) {
            if (r.optString("owner_id").equals(customer.optString("user_id"))) {
                return true;
            }
        }
        return false;
    }

    private static Reply referralList(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : referred(user)) {
            list.put(Store.obj("customer_id", c.optString("user_id"), "full_name", c.optString("full_name"),
                    "is_shared", sharedTo(q.p("voucher_receive_id"), c) ? "1" : "0"));
        }
        return Reply.ok("", Store.obj("list", list));
    }

    /** Gives each chosen referred customer, once, a voucher like the user's. */
    private static Reply shareReferral(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject r = mine(user, q.p("voucher_receive_id"));
        if (r == null) {
            return Reply.err("Voucher not found.", "");
        }
        JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
        if (!v.optString("is_shareable").equals("1")) {
            return Reply.err("This voucher can't be shared.", "");
        }
        if (q.all("customer_id[]").isEmpty()) {
            return Reply.err("Please choose a customer.", "");
        }
        int count = 0;
        for (JSONObject c : referred(user)) {
            if (q.all("customer_id[]").contains(c.optString("user_id")) && !sharedTo(r.optString("voucher_receive_id"), c)) {
                JSONObject copy = give(c, v, user.optString("user_id"));
                if (copy != null) {
                    copy.put("parent_receive_id", r.optString("voucher_receive_id"));
                    count++;
                }
            }
        }
        return count == 0 ? Reply.err("The customers chosen already have this voucher.", "")
                : Reply.ok("The voucher has been shared with " + count + " customer(s).", "");
    }

    // ---- stamp cards

    static String timeAfter(int hours, int days) {
        return LocalDateTime.now().plusHours(hours).plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The user's cards at the company, with a new one when every stamp is used. */
    static List<JSONObject> cards(JSONObject user, JSONObject program) throws JSONException {
        List<JSONObject> cards = new ArrayList<>();
        boolean open = false;
        for (JSONObject card : Store.where("coupon_cards", "user_id", user.optString("user_id"))) {
            if (card.optString("company_id").equals(program.optString("company_id"))) {
                cards.add(card);
                for (int i = 0; i < card.getJSONArray("stamp").length(); i++) {
                    open |= card.getJSONArray("stamp").getJSONObject(i).optString("status").equals("uncollected");
                }
            }
        }
        if (!open) {
            String id = Store.nextId("coupon_cards", "coupon_card_id");
            JSONArray stamps = new JSONArray();
            List<String> rewards = strings(program.optJSONArray("rewards"));
            for (int i = 0; i < rewards.size(); i++) {
                stamps.put(Store.obj("stamp_id", id + String.format(Locale.US, "%02d", i + 1), "description", rewards.get(i),
                        "status", "uncollected", "date_valid", "", "date_end", "", "date_redeem", ""));
            }
            cards.add(Store.add("coupon_cards", Store.obj("coupon_card_id", id, "company_id", program.optString("company_id"),
                    "user_id", user.optString("user_id"), "date_insert", Store.now(), "stamp", stamps)));
        }
        return cards;
    }

    static JSONObject program(String companyId) {
        return Store.find("coupon_programs", "company_id", companyId);
    }

    /** The stored status, or "expired" for a collected stamp past its end. */
    static String stampStatus(JSONObject stamp) {
        return stamp.optString("status").equals("collected") && !stamp.optString("date_end").isEmpty()
                && stamp.optString("date_end").compareTo(Store.now()) < 0 ? "expired" : stamp.optString("status");
    }

    private static Reply cardList(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject program = program(q.p("company_id"));
        if (program == null) {
            return Reply.err("This merchant has no stamp card.", "");
        }
        JSONArray list = new JSONArray();
        for (JSONObject card : cards(user, program)) {
            JSONArray stamps = new JSONArray();
            for (int i = 0; i < card.getJSONArray("stamp").length(); i++) {
                JSONObject s = card.getJSONArray("stamp").getJSONObject(i);
                stamps.put(Member.pick(s, "stamp_id", "description", "date_valid", "date_end", "date_redeem")
                        .put("status", stampStatus(s)));
            }
            list.put(Store.obj("coupon_card_id", card.optString("coupon_card_id"), "stamp", stamps));
        }
        return Reply.ok("", Store.obj("coupon_card", list, "terms_conditions",
                program.optJSONArray("terms_conditions") == null ? new JSONArray() : program.getJSONArray("terms_conditions")));
    }

    /** Collects count stamps for the user, filling the open cards in order and starting new ones. */
    static void addStamps(JSONObject user, JSONObject program, int count, String spend, String billNo) throws JSONException {
        while (count > 0 && !strings(program.optJSONArray("rewards")).isEmpty()) {
            for (JSONObject card : cards(user, program)) {
                JSONArray stamps = card.getJSONArray("stamp");
                for (int i = 0; i < stamps.length() && count > 0; i++) {
                    JSONObject s = stamps.getJSONObject(i);
                    if (s.optString("status").equals("uncollected")) {
                        s.put("status", "collected").put("date_valid", timeAfter(program.optInt("valid_after_hours"), 0))
                                .put("date_end", timeAfter(0, program.optInt("valid_days", 90))).put("date_collect", Store.now())
                                .put("total_spend", spend).put("bill_no", billNo);
                        count--;
                    }
                }
            }
        }
    }

    /** A merchant's stamp QR key: how many stamps it gives, at which company. */
    private static Reply previewKey(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject key = q.p("key").isEmpty() ? null : Store.find("stamp_keys", "key", q.p("key"));
        if (key == null || program(key.optString("company_id")) == null) {
            return Reply.err("Invalid QR code.", "");
        }
        if (!key.optString("used_by").isEmpty()) {
            return Reply.err("This QR code has already been used.", "");
        }
        return Reply.ok("", Store.obj("quantity", key.optString("quantity"), "company", company(key.optString("company_id"))));
    }

    /** The customer claims a key's stamps, with the bill's amount, number and photos (multipart). */
    private static Reply collectStamps(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject key = Store.find("stamp_keys", "key", field(q, "key"));
        if (key == null || !key.optString("used_by").isEmpty()) {
            return Reply.err(key == null ? "Invalid QR code." : "This QR code has already been used.", "");
        }
        int photos = 0;
        for (Matcher m = Pattern.compile("name=\"bill_no\\[\\]\"; filename=").matcher(q.body); m.find(); ) {
            photos++;
        }
        addStamps(user, program(key.optString("company_id")), key.optInt("quantity"), field(q, "total_spend"), field(q, "bill_no"));
        key.put("used_by", user.optString("user_id")).put("date_used", Store.now()).put("bill_photos", photos);
        return Reply.ok(COLLECTED_OK, Store.obj("company", company(key.optString("company_id"))));
    }

    /** The caller when staff of the company (or of their own company when none is sent), else null. */
    static JSONObject staff(Req q, String companyId) {
        JSONObject user = Core.user(q);
        boolean any = companyId.isEmpty() || companyId.equals("null");
        return user != null && user.optString("role").equals("staff")
                && (any || user.optString("staff_company_id").equals(companyId)) ? user : null;
    }

    private static Reply staffModule(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject staff = staff(q, q.p("company_id"));
        if (staff == null) {
            return Reply.err("Sorry, you have no permission.", "");
        }
        JSONArray actions = new JSONArray();
        for (String key : new String[]{"giveStampV2", "redeemStampV3"}) {
            actions.put(Store.obj("key", key, "status", program(staff.optString("staff_company_id")) == null ? "0" : "1"));
        }
        return Reply.ok("", new JSONArray().put(Store.obj("module", "CouponCardApps", "action", actions)));
    }

    /** Staff give stamps to the customer whose collect QR they scanned. */
    private static Reply giveStamps(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject staff = staff(q, q.p("company_id"));
        JSONObject program = program(q.p("company_id"));
        if (staff == null || program == null) {
            return Reply.err("Sorry, you have no permission.", "");
        }
        JSONObject customer = userOfAgent(q.p("customer"));
        if (customer == null) {
            return Reply.err("Customer not found.", "");
        }
        if (!q.p("give").matches("[1-9]\\d{0,2}")) {
            return Reply.err("Please enter the number of stamps.", "");
        }
        addStamps(customer, program, Integer.parseInt(q.p("give")), q.p("total_spend"), q.p("billno"));
        return Reply.ok("Success", "");
    }

    /**
     * Redeems a collected, valid stamp: by the customer, with the merchant staff's referral code
     * from their QR, or by the staff, for the customer whose redeem QR they scanned.
     */
    private static Reply redeemStamp(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject customer = user;
        if (q.has("customer")) {
            customer = userOfAgent(q.p("customer"));
            if (staff(q, q.p("company_id")) == null || customer == null) {
                return Reply.err(customer == null ? "Customer not found." : "Sorry, you have no permission.", "");
            }
        } else {
            JSONObject owner = Core.byReferralCode(q.p("referral_code"));
            if (owner == null || !owner.optString("role").equals("staff") || !owner.optString("staff_company_id").equals(q.p("company_id"))) {
                return Reply.err("Invalid merchant QR code.", "");
            }
        }
        JSONObject card = Store.find("coupon_cards", "coupon_card_id", q.p("coupon_card_id"));
        JSONObject stamp = null;
        // Without a stamp_id (the card's scan button sends none) the card's first redeemable stamp.
        for (int i = 0; card != null && card.optString("user_id").equals(customer.optString("user_id"))
                && i < card.getJSONArray("stamp").length(); i++) {
            JSONObject s = card.getJSONArray("stamp").getJSONObject(i);
            boolean first = q.p("stamp_id").isEmpty() && stamp == null && stampStatus(s).equals("collected")
                    && s.optString("date_valid").compareTo(Store.now()) <= 0;
            stamp = first || s.optString("stamp_id").equals(q.p("stamp_id")) ? s : stamp;
        }
        if (stamp == null) {
            return Reply.err("Stamp not found.", "");
        }
        if (!stampStatus(stamp).equals("collected") || stamp.optString("date_valid").compareTo(Store.now()) > 0) {
            return Reply.err("This stamp can't be redeemed now.", "");
        }
        stamp.put("status", "redeemed").put("date_redeem", Store.now());
        return Reply.ok("Stamp redeemed: " + stamp.optString("description") + ".", Store.obj("date_redeem", stamp.optString("date_redeem")));
    }

    // ---- promotions

    /** Published promotions that are running, newest first. */
    static List<JSONObject> running() {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : Store.all("promotions")) {
            if (p.optString("status").equals("1") && (!p.optString("use_avail_period").equals("1")
                    || p.optString("date_from").compareTo(today()) <= 0 && p.optString("date_to").compareTo(today()) >= 0)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparing((JSONObject p) -> p.optString("date_push")).reversed());
        return found;
    }

    static JSONObject promotionView(JSONObject p) throws JSONException {
        JSONObject params = p.optJSONObject("redirect_params");
        return Member.pick(p, "post_id", "company_id", "date_insert", "date_update", "date_push", "status_name", "status",
                        "title", "description", "use_avail_period", "date_from", "date_to", "redirect", "redirect_action_name",
                        "highlight", "video_url", "featured_img_data")
                .put("redirect_params", params == null ? "" : params)
                .put("redirect_url", params == null ? "" : params.optString("url"))
                .put("company", company(p.optString("company_id")));
    }

    private static Reply promotions(Req q) throws JSONException {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONArray posts = new JSONArray();
        for (JSONObject p : running()) {
            posts.put(promotionView(p));
        }
        return Reply.ok("", Store.obj("posts", posts));
    }

    private static Reply promotion(Req q) throws JSONException {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject p = Store.find("promotions", "post_id", q.p("post_id"));
        if (p == null || !p.optString("status").equals("1")) {
            return Reply.err("This promotion is no longer available.", "");
        }
        return Reply.ok("", Store.obj("post", promotionView(p)));
    }

    /** The old feed: the same promotions in the first app's shape. */
    private static Reply oldPromotions(Req q) throws JSONException {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : running()) {
            JSONArray pictures = p.optJSONArray("featured_img_data");
            String text = p.optString("description").replaceAll("<[^>]*>", "");
            list.put(Member.pick(p, "post_id", "title", "date_push", "author")
                    .put("feature_img", pictures == null || pictures.length() == 0 ? "" : pictures.getJSONObject(0).optString("url"))
                    .put("description_short", text.length() > 80 ? text.substring(0, 80) + "..." : text)
                    .put("description_long", p.optString("description")));
        }
        return Reply.ok("", list);
    }
}
