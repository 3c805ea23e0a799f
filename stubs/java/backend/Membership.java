/*
 * Part of the stand-in backend (see Server): a member company's hotels and travel packages, the
 * referral programmes, their commission, point conversion and cash-out, and bank accounts,
 * written from their callers in com.albeto.app.screens (Membership_Merchant_List, Dashboard,
 * DashboardV2, Membership_Package_List, Membership_Package_List_More, Referral_List,
 * Referral_Details, Referral_Agent_Details, Referral_Report, Referral_Cashout,
 * Referral_Cashout_Add, ReferralCashPointTxn_More, Home_C3, Voucher_List_Similar_V2).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collections used: referral_programs {company_id, auto_approve, allow_leave, staff_group,
 * currency, min_cash_out, point_fixed_amount, point_convert_amount}, referral_members
 * {company_id, user_id, status "1"|"0", referral_code, upline_id, date_join}, referral_invites,
 * referral_commissions {pay_reward_id, company_id, agent_id, customer_id, total_spend, rate,
 * amount, status}, point_top_ups, cash_outs, bank_accounts, banks {code, name, country}; and
 * hotels, rooms, packages (the Booking area's), companies, countries, users, memberships.
 */
public final class Membership {
    /** How many packages a category shows before "more". */
    static final int PACKAGES_SHOWN = 4;

    private Membership() {
    }

    static void register() {
        Server.on(Core.HOTEL + "?HotelApps&hotellist", Membership::hotels);
        Server.on("*/opencart/*?product/getCategory", Membership::packages);
        String referral = Core.HOTEL + "?ReferralProgrammeApps&";
        Server.on(referral + "companyList", Membership::programmes);
        Server.on(referral + "join", Membership::join);
        Server.on(referral + "leave", Membership::leave);
        Server.on(referral + "detail", Membership::detail);
        Server.on(referral + "referralList", Membership::referrals);
        Server.on(referral + "searchCustomer", q -> searchCustomer(q, q.p("company_id")));
        Server.on(referral + "sendRequest", Membership::invite);
        Server.on(referral + "cancelRequest", q -> answerInvite(q, "cancelled"));
        Server.on(referral + "approveRequest", q -> answerInvite(q, "approved"));
        Server.on(referral + "rejectRequest", q -> answerInvite(q, "rejected"));
        Server.on(Core.HOTEL + "?ReferralCommReportApps&list", Membership::report);
        Server.on(Core.HOTEL + "?ReferralCommReportApps&pointConvert", Membership::convert);
        Server.on(Core.HOTEL + "?ReferralCommReportApps&cashOut", Membership::cashOut);
        Server.on(Core.HOTEL + "?ReferralCommCashOutTxnApps&list", Membership::cashOuts);
        Server.on(Core.HOTEL + "?ReferralCommCashOutTxnApps&cancel", Membership::cancelCashOut);
        Server.on(Core.HOTEL + "?PointTopUpTxnApps&list", Membership::topUps);
        Server.on(Core.HOTEL + "?CustomerBankAccount&", Membership::banks);
        Server.on(Core.HOTEL + "?CustomerBankAccount&save", Membership::saveBank);
        Server.on(Core.HOTEL + "?CustomerBankAccount&delete", Membership::deleteBank);
    }

    static String userId(JSONObject user) {
        return user.optString("user_id");
    }

    /** The items of a collection that belong to the user at the company, newest first. */
    static List<JSONObject> mine(String collection, String userKey, JSONObject user, String companyId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : Store.where(collection, userKey, userId(user))) {
            if (item.optString("company_id").equals(companyId)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JSONObject item) -> item.optString("date_insert")).reversed());
        return found;
    }

    // ---- a company's hotels and packages

    private static Reply hotels(Req q) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject h : Store.where("hotels", "company_id", q.p("company_id"))) {
            double price = 0;
            for (JSONObject room : Store.where("rooms", "hotel_id", h.optString("hotel_id"))) {
                price = price == 0 ? Travel.num(room.optString("price")) : Math.min(price, Travel.num(room.optString("price")));
            }
            list.put(Member.pick(h, "hotel_id", "post_id", "company_id", "name", "email", "address", "postal_code", "city",
                            "state", "country", "latitude", "longitude", "tel_no_1", "tel_no_2", "fax", "booking_engine",
                            "website", "facebook", "hotel_type", "feature_img")
                    .put("booking_engine_param", h.optString("booking_engine_param")).put("rating", h.optDouble("rating", 0))
                    .put("type", "stay").put("price", Travel.money(price))
                    .put("whatsapp_tel_no", h.optString("whatsapp_tel_no", h.optString("tel_no_1")))
                    .put("facebook_username", h.optString("facebook").replaceFirst(".*/", "")));
        }
        return Reply.ok("", Store.obj("hotel_list", list));
    }

    static JSONObject packageView(JSONObject p) throws JSONException {
        JSONObject offer = p.optJSONObject("special_offer");
        boolean running = offer != null && offer.optString("date_from").compareTo(Vouchers.today()) <= 0
                && offer.optString("date_to").compareTo(Vouchers.today()) >= 0;
        return Member.pick(p, "product_id", "name", "currency", "featured_img_url", "booking_engine_status", "is_date_specific")
                .put("price", Travel.num(p.optString("price"))).put("special_offer", running ? offer : "")
                .put("booking_engine", Member.pick(p, "booking_engine_status", "booking_engine_url", "is_date_specific")
                        .put("check_specific_date_url", "https://" + Core.HOTEL + "?form=BookingApps&action=specificDate&be_id="
                                + p.optString("be_id")));
    }

    /**
     * A company's OpenCart store (its open_cart_url, ".../opencart/<company_id>"): its packages by
     * category, each with the address of its full list, or with category the list's page.
     */
    private static Reply packages(Req q) throws JSONException {
        String companyId = q.path.substring(q.path.lastIndexOf('/') + 1);
        Map<String, List<JSONObject>> categories = new LinkedHashMap<>();
        for (JSONObject p : Store.where("packages", "company_id", companyId)) {
            categories.computeIfAbsent(p.optString("category", "Travel Packages"), k -> new ArrayList<>()).add(p);
        }
        if (q.has("category")) {
            JSONArray list = new JSONArray();
            for (JSONObject p : Vouchers.page(categories.getOrDefault(q.p("category"), new ArrayList<>()), q)) {
                list.put(packageView(p));
            }
            return Reply.ok("", Store.obj("list", list));
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> category : categories.entrySet()) {
            JSONArray data = new JSONArray();
            for (JSONObject p : category.getValue().subList(0, Math.min(PACKAGES_SHOWN, category.getValue().size()))) {
                data.put(packageView(p));
            }
            result.put(Store.obj("title", category.getKey(), "description", category.getValue().size() + " packages",
                    "type", "package", "total", category.getValue().size(),
                    "show_more", category.getValue().size() > PACKAGES_SHOWN ? "1" : "0",
                    "request_url", "https://" + q.host + q.path + "?route=product/getCategory&json=1&category="
                            + category.getKey().replace(" ", "%20") + "&page=1", "data", data));
        }
        return Reply.ok("", result);
    }

    // ---- referral programmes

    static JSONObject member(JSONObject user, String companyId) {
        List<JSONObject> found = mine("referral_members", "user_id", user, companyId);
        return found.isEmpty() ? null : found.get(0);
    }

    static JSONObject approved(JSONObject user, String companyId) {
        JSONObject m = member(user, companyId);
        return m != null && m.optString("status").equals("1") ? m : null;
    }

    private static Reply programmes(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject program : Store.all("referral_programs")) {
            String companyId = program.optString("company_id");
            JSONObject m = member(user, companyId);
            String view = m == null ? "remain" : m.optString("status").equals("1") ? "approve" : "pending";
            if (view.equals(q.p("view"))) {
                list.put(Member.pick(Core.company(companyId), "company_id", "name", "logo_url", "city", "state")
                        .put("status", m == null ? "" : m.optString("status")).put("is_joined", m == null ? "0" : "1")
                        .put("allow_leave", program.optString("allow_leave", "0"))
                        .put("date_join", m == null ? "" : m.optString("date_join"))
                        .put("referral_code", view.equals("approve") ? m.optString("referral_code") : "")
                        .put("staff_group", program.optString("staff_group")));
            }
        }
        return Reply.ok("", list);
    }

    /** Adds the user to the programme; the upline's referrals join at once, others as the programme says. */
    static JSONObject enrol(JSONObject user, JSONObject program, String uplineId) {
        boolean now = !uplineId.isEmpty() || program.optString("auto_approve").equals("1");
        return Store.add("referral_members", Store.obj("referral_member_id", Store.nextId("referral_members", "referral_member_id"),
                "company_id", program.optString("company_id"), "user_id", userId(user), "status", now ? "1" : "0",
                "referral_code", (user.optString("first_name").replaceAll("[^A-Za-z]", "") + Store.key(2)).toUpperCase(Locale.ROOT),
                "upline_id", uplineId, "date_join", Store.now(), "date_insert", Store.now()));
    }

    /** Applies to a company's programme (company_id), or joins an agent's by their referral code. */
    private static Reply join(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        JSONObject upline = null;
        if (companyId.isEmpty()) {
            String code = q.p("referral_code").trim().toUpperCase(Locale.ROOT);
            upline = code.isEmpty() ? null : Store.find("referral_members", "referral_code", code);
            if (upline == null || !upline.optString("status").equals("1") || upline.optString("user_id").equals(userId(user))) {
                return Reply.err("Invalid referral code", "");
            }
            companyId = upline.optString("company_id");
        }
        JSONObject program = Store.find("referral_programs", "company_id", companyId);
        if (program == null) {
            return Reply.err("This merchant has no referral programme.", "");
        }
        if (member(user, companyId) != null) {
            return Reply.err("Sorry, you're already apply to join referral programme of this merchant", "");
        }
        JSONObject m = enrol(user, program, upline == null ? "" : upline.optString("user_id"));
        String name = Core.company(companyId).optString("name");
        return Reply.ok(m.optString("status").equals("1") ? "You have joined the referral programme of " + name + "."
                : "Your application to " + name + " has been sent.", "");
    }

    private static Reply leave(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject m = member(user, q.p("company_id"));
        JSONObject program = Store.find("referral_programs", "company_id", q.p("company_id"));
        if (m == null) {
            return Reply.err("You are not in this referral programme.", "");
        }
        if (!program.optString("allow_leave").equals("1")) {
            return Reply.err("This referral programme can't be left.", "");
        }
        Store.remove("referral_members", m);
        return Reply.ok("You have left the referral programme.", "");
    }

    /** The approved members the user (level 1), or the user's level-1 referrals (level 2), brought in. */
    static List<JSONObject> downline(JSONObject user, String companyId, int level) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : Store.where("referral_members", "company_id", companyId)) {
            JSONObject upline = Store.find("users", "user_id", m.optString("upline_id"));
            boolean mine = level == 1 ? m.optString("upline_id").equals(userId(user))
                    : upline != null && approved(upline, companyId) != null
                    && approved(upline, companyId).optString("upline_id").equals(userId(user));
            if (mine && m.optString("status").equals("1")) {
                found.add(m);
            }
        }
        return found;
    }

    static JSONObject counts(List<JSONObject> members) {
        String week = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        String month = Vouchers.today().substring(0, 7);
        int inWeek = 0;
        int inMonth = 0;
        for (JSONObject m : members) {
            inWeek += m.optString("date_join").compareTo(week) >= 0 ? 1 : 0;
            inMonth += m.optString("date_join").startsWith(month) ? 1 : 0;
        }
        return Store.obj("overall", members.size(), "curr_week", inWeek, "curr_month", inMonth);
    }

    private static Reply detail(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject m = approved(user, q.p("company_id"));
        if (m == null) {
            return Reply.err("You are not an approved member of this referral programme.", "");
        }
        JSONObject program = Store.find("referral_programs", "company_id", q.p("company_id"));
        return Reply.ok("", Store.obj("full_name", user.optString("full_name"), "email", user.optString("email"),
                "referral_code", m.optString("referral_code"), "date_join", m.optString("date_join"),
                "staff_group", program.optString("staff_group"),
                "total", Store.obj("lvl_1", counts(downline(user, q.p("company_id"), 1)),
                        "lvl_2", counts(downline(user, q.p("company_id"), 2)))));
    }

    static JSONObject person(JSONObject m) throws JSONException {
        JSONObject u = Store.find("users", "user_id", m.optString("user_id"));
        return Member.pick(u, "full_name", "first_name", "last_name", "email").put("customer_id", m.optString("user_id"))
                .put("date_join", m.optString("date_join"));
    }

    /** The user's level-1 referrals, each with their own referrals. */
    private static Reply referrals(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : Vouchers.page(downline(user, q.p("company_id"), 1), q)) {
            JSONArray theirs = new JSONArray();
            for (JSONObject n : downline(Store.find("users", "user_id", m.optString("user_id")), q.p("company_id"), 1)) {
                theirs.put(person(n));
            }
            list.put(person(m).put("referral", Store.obj("list", theirs)));
        }
        return Reply.ok("", Store.obj("list", list));
    }

    static JSONObject pendingInvite(JSONObject from, String customerId, String companyId) {
        for (JSONObject invite : Store.where("referral_invites", "customer_id", customerId)) {
            if (invite.optString("from_id").equals(userId(from)) && invite.optString("company_id").equals(companyId)
                    && invite.optString("status").equals("pending")) {
                return invite;
            }
        }
        return null;
    }

    /**
     * Customers by exact email, not the caller; with a company, each also tells whether the caller
     * invited them ("pending", with the invitation) or they are in the programme ("joined").
     */
    static Reply searchCustomer(Req q, String companyId) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        if (!q.p("email").contains("@")) {
            return Reply.err("Please enter a valid email.", "");
        }
        JSONArray list = new JSONArray();
        JSONObject c = Core.byEmail(q.p("email"));
        if (c != null && c != user) {
            JSONObject found = Member.pick(c, "email", "first_name", "last_name", "full_name").put("customer_id", userId(c))
                    .put("type", c.has("facebook_id") ? "facebook" : c.has("google_id") ? "google" : "standard");
            if (!companyId.isEmpty()) {
                JSONObject invite = pendingInvite(user, userId(c), companyId);
                found.put("status", invite != null ? "pending" : member(c, companyId) != null ? "joined" : "neutral")
                        .put("invitation_id", invite == null ? "" : invite.optString("invitation_id"));
            }
            list.put(found);
        }
        return Reply.ok("", list);
    }

    /** An agent invites a customer to join the programme under them. */
    private static Reply invite(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        String companyId = q.p("company_id");
        JSONObject c = Store.find("users", "user_id", q.p("customer_id"));
        if (approved(user, companyId) == null) {
            return Reply.err("You are not an approved member of this referral programme.", "");
        }
        if (c == null || c == user) {
            return Reply.err("Customer not found.", "");
        }
        if (member(c, companyId) != null || pendingInvite(user, userId(c), companyId) != null) {
            return Reply.err(c.optString("full_name") + " has already been invited or joined.", "");
        }
        Store.add("referral_invites", Store.obj("invitation_id", Store.nextId("referral_invites", "invitation_id"),
                "company_id", companyId, "from_id", userId(user), "customer_id", userId(c), "status", "pending",
                "date_insert", Store.now()));
        return Reply.ok("Your invitation has been sent to " + c.optString("full_name") + ".", "");
    }

    /** The inviter cancels, or the invited customer approves or rejects, a pending invitation. */
    private static Reply answerInvite(Req q, String answer) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        boolean byInviter = answer.equals("cancelled");
        JSONObject invite = Store.find("referral_invites", "invitation_id", byInviter ? q.p("invitation_id") : q.p("id"));
        if (invite == null || !invite.optString("status").equals("pending")
                || !invite.optString(byInviter ? "from_id" : "customer_id").equals(userId(user))) {
            return Reply.err("Invitation not found.", "");
        }
        JSONObject program = Store.find("referral_programs", "company_id", invite.optString("company_id"));
        if (answer.equals("approved")) {
            if (member(user, invite.optString("company_id")) != null) {
                return Reply.err("Sorry, you're already apply to join referral programme of this merchant", "");
            }
            enrol(user, program, invite.optString("from_id"));
        }
        invite.put("status", answer).put("date_update", Store.now());
        return Reply.ok("The invitation has been " + answer + ".", "");
    }

    // ---- commission, point conversion, cash-out

    static double sum(List<JSONObject> items, String key, String... statuses) {
        double total = 0;
        for (JSONObject item : items) {
            for (String status : statuses) {
                total += item.optString("status").equals(status) ? Travel.num(item.optString(key)) : 0;
            }
        }
        return total;
    }

    static List<JSONObject> converts(JSONObject user, String companyId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : mine("point_top_ups", "user_id", user, companyId)) {
            if (t.optString("type").equals("convert")) {
                found.add(t);
            }
        }
        return found;
    }

    /** Approved commission less what was cashed out (not cancelled or rejected) and converted. */
    static double available(JSONObject user, String companyId) {
        return sum(mine("referral_commissions", "agent_id", user, companyId), "amount", "approved")
                - sum(mine("cash_outs", "user_id", user, companyId), "amount", "pending", "approved")
                - sum(converts(user, companyId), "amount", "approved");
    }

    static JSONObject program(Req q) {
        return Store.find("referral_programs", "company_id", q.p("company_id"));
    }

    /** The user's commission in the month and year sent (all when none), paged, with the balances. */
    private static Reply report(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject program = program(q);
        if (program == null) {
            return Reply.err("This merchant has no referral programme.", "");
        }
        String companyId = q.p("company_id");
        String month = q.p("month").isEmpty() ? Vouchers.today().substring(0, 7)
                : q.p("year") + "-" + String.format(Locale.US, "%02d", (int) Travel.num(q.p("month")));
        List<JSONObject> all = mine("referral_commissions", "agent_id", user, companyId);
        List<JSONObject> shown = new ArrayList<>();
        List<JSONObject> inMonth = new ArrayList<>();
        for (JSONObject c : all) {
            if (c.optString("date_insert").startsWith(month)) {
                inMonth.add(c);
            }
            if (q.p("month").isEmpty() || c.optString("date_insert").startsWith(month)) {
                shown.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Vouchers.page(shown, q)) {
            JSONObject customer = Store.find("users", "user_id", c.optString("customer_id"));
            JSONObject commission = Store.obj("rate", c.optString("rate"), "amount", Travel.money(Travel.num(c.optString("amount"))));
            list.put(Member.pick(c, "pay_reward_id", "currency", "ref_no", "date_insert", "date_update", "status")
                    .put("total_spend", Travel.num(c.optString("total_spend")))
                    .put("commission", commission).put("referral_commission", commission)
                    .put("customer", Member.pick(customer, "full_name", "email").put("customer_id", c.optString("customer_id"))
                            .put("is_member", customer != null && Member.membership(customer, companyId) != null ? "1" : "0"))
                    .put("staff", Member.pick(user, "full_name", "email").put("customer_id", userId(user))
                            .put("is_staff", user.optString("role").equals("staff") ? "1" : "0")));
        }
        String currency = program.optString("currency");
        double available = available(user, companyId);
        JSONObject summary = Store.obj("total", sum(all, "amount", "approved"), "total_month", sum(inMonth, "amount", "approved"),
                "final_amount", available, "total_pending", sum(all, "amount", "pending"), "currency", currency,
                "cash_out", Store.obj("total", sum(mine("cash_outs", "user_id", user, companyId), "amount", "pending", "approved"),
                        "min_cash_out", program.optDouble("min_cash_out"), "currency", currency,
                        "allow_cash_out", available >= program.optDouble("min_cash_out") ? "1" : "0"),
                "point_convert", Store.obj("total", sum(converts(user, companyId), "amount", "approved"),
                        "fixed_amount", program.optDouble("point_fixed_amount"),
                        "convert_amount", program.optDouble("point_convert_amount"), "currency", currency));
        return Reply.ok("", Store.obj("list", list, "referral_commission", summary));
    }

    /** The amount sent, checked against the user's available commission; null when it is fine. */
    static String badAmount(double amount, double available, double minimum) {
        if (amount <= 0 || amount < minimum) {
            return "Please enter an amount of at least " + Travel.money(Math.max(minimum, 0.01)) + ".";
        }
        return amount > available + 1e-9 ? "The amount is more than your available balance of " + Travel.money(available) + "." : null;
    }

    /** Turns commission into the company's member points at the programme's rate. */
    private static Reply convert(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject program = program(q);
        if (program == null) {
            return Reply.err("This merchant has no referral programme.", "");
        }
        String companyId = q.p("company_id");
        double amount = Travel.num(q.p("amount"));
        String bad = badAmount(amount, available(user, companyId), 0);
        if (bad != null) {
            return Reply.err(bad, "");
        }
        int points = (int) Math.floor(amount / program.optDouble("point_fixed_amount", 1) * program.optDouble("point_convert_amount", 1));
        JSONObject m = Member.membership(user, companyId);
        if (m == null) {
            m = Member.enrol(user, companyId);
        }
        m.put("point", String.valueOf(m.optInt("point") + points));
        Store.add("point_top_ups", Store.obj("point_top_up_txn_id", Store.nextId("point_top_ups", "point_top_up_txn_id"),
                "user_id", userId(user), "company_id", companyId, "type", "convert", "amount", Travel.money(amount),
                "point_receive", String.valueOf(points), "currency", program.optString("currency"), "status", "approved",
                "is_auto_approved", "1", "date_insert", Store.now(), "date_update", Store.now()));
        return Reply.ok("You have received " + points + " " + Vouchers.pointName(companyId) + ".", "");
    }

    private static Reply topUps(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : Vouchers.page(mine("point_top_ups", "user_id", user, q.p("company_id")), q)) {
            list.put(Member.pick(t, "point_top_up_txn_id", "type", "currency", "date_insert", "date_update", "status", "is_auto_approved")
                    .put("amount", Travel.num(t.optString("amount"))).put("point_receive", Travel.num(t.optString("point_receive")))
                    .put("point_name", Vouchers.pointName(t.optString("company_id")))
                    .put("company", Vouchers.company(t.optString("company_id"))));
        }
        return Reply.ok("", Store.obj("list", list));
    }

    static JSONObject account(JSONObject user, String id) {
        JSONObject a = Store.find("bank_accounts", "customer_bank_account_id", id);
        return a == null || !a.optString("customer_id").equals(userId(user)) ? null : a;
    }

    private static Reply cashOut(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject program = program(q);
        JSONObject a = account(user, q.p("customer_bank_account_id"));
        if (program == null || a == null || a.optString("is_deleted").equals("1")) {
            return Reply.err(program == null ? "This merchant has no referral programme." : "Please choose a bank account.", "");
        }
        String companyId = q.p("company_id");
        double amount = Travel.num(q.p("amount"));
        String bad = badAmount(amount, available(user, companyId), program.optDouble("min_cash_out"));
        if (bad != null) {
            return Reply.err(bad, "");
        }
        String id = Store.nextId("cash_outs", "referral_comm_cash_out_txn_id");
        Store.add("cash_outs", Store.obj("referral_comm_cash_out_txn_id", id, "user_id", userId(user), "company_id", companyId,
                "amount", Travel.money(amount), "currency", program.optString("currency"), "ref_no", "CO" + String.format(Locale.US, "%06d", Integer.parseInt(id)),
                "status", "pending", "is_auto_approved", "0", "customer_bank_account_id", a.optString("customer_bank_account_id"),
                "date_insert", Store.now(), "date_update", ""));
        return Reply.ok("Your cash out request has been submitted.", "");
    }

    private static Reply cashOuts(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Vouchers.page(mine("cash_outs", "user_id", user, q.p("company_id")), q)) {
            list.put(Member.pick(c, "referral_comm_cash_out_txn_id", "currency", "ref_no", "date_insert", "date_update", "status",
                            "is_auto_approved").put("amount", Travel.num(c.optString("amount")))
                    .put("company", Vouchers.company(c.optString("company_id")))
                    .put("customer_bank_account", accountView(Store.find("bank_accounts", "customer_bank_account_id",
                            c.optString("customer_bank_account_id")))));
        }
        return Reply.ok("", Store.obj("list", list));
    }

    private static Reply cancelCashOut(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        int cancelled = 0;
        for (String id : q.all("referral_comm_cash_out_txn_id[]")) {
            JSONObject c = Store.find("cash_outs", "referral_comm_cash_out_txn_id", id);
            if (c != null && c.optString("user_id").equals(userId(user)) && c.optString("status").equals("pending")) {
                c.put("status", "cancelled").put("date_update", Store.now());
                cancelled++;
            }
        }
        return cancelled == 0 ? Reply.err("Only a pending cash out can be cancelled.", "")
                : Reply.ok("Your cash out request has been cancelled.", "");
    }

    // ---- bank accounts

    static JSONObject accountView(JSONObject a) throws JSONException {
        JSONObject bank = a == null ? null : Store.find("banks", "code", a.optString("bank"));
        JSONObject country = a == null ? null : Store.find("countries", "iso_code", a.optString("country"));
        return Member.pick(a, "customer_bank_account_id", "customer_id", "bank", "country", "account_no", "full_name",
                        "country_code", "tel_no", "email", "is_deleted", "date_insert", "date_update")
                .put("bank_name", bank == null ? "" : bank.optString("name"))
                .put("country_name", country == null ? "" : country.optString("name"));
    }

    /** The user's accounts at the company, the countries and banks to pick from, and one account when asked. */
    private static Reply banks(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : mine("bank_accounts", "customer_id", user, q.p("company_id"))) {
            if (!a.optString("is_deleted").equals("1")) {
                list.put(accountView(a));
            }
        }
        JSONArray countries = new JSONArray();
        for (JSONObject c : Store.all("countries")) {
            countries.put(Member.pick(c, "iso_code", "name"));
        }
        JSONArray banks = new JSONArray();
        for (JSONObject b : Store.all("banks")) {
            banks.put(Member.pick(b, "name", "code", "country"));
        }
        JSONObject result = Store.obj("list", list, "countries", countries, "banks", banks);
        if (q.has("customer_bank_account_id")) {
            JSONObject a = account(user, q.p("customer_bank_account_id"));
            if (a == null) {
                return Reply.err("Bank account not found.", "");
            }
            result.put("customer_bank_account", accountView(a));
        }
        return Reply.ok("", result);
    }

    private static Reply saveBank(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        if (!q.p("account_no").trim().matches("\\d{6,20}") || Store.find("banks", "code", q.p("bank")) == null
                || q.p("full_name").trim().isEmpty()) {
            return Reply.err("Please fill in the bank, a valid account number and the account holder's name.", "");
        }
        JSONObject a;
        if (q.p("customer_bank_account_id").isEmpty()) {
            a = Store.add("bank_accounts", Store.obj("customer_bank_account_id", Store.nextId("bank_accounts", "customer_bank_account_id"),
                    "customer_id", userId(user), "company_id", q.p("company_id"), "is_deleted", "0", "date_insert", Store.now()));
        } else {
            a = account(user, q.p("customer_bank_account_id"));
            if (a == null) {
                return Reply.err("Bank account not found.", "");
            }
        }
        for (String field : new String[]{"account_no", "bank", "full_name", "email", "country", "country_code", "tel_no"}) {
            a.put(field, q.p(field).trim());
        }
        a.put("date_update", Store.now());
        return Reply.ok("Your bank account has been saved.", "");
    }

    private static Reply deleteBank(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        int deleted = 0;
        for (String id : q.all("customer_bank_account_id[]")) {
            JSONObject a = account(user, id);
            if (a != null) {
                a.put("is_deleted", "1").put("date_update", Store.now());
                deleted++;
            }
        }
        return deleted == 0 ? Reply.err("Bank account not found.", "") : Reply.ok("Your bank account has been deleted.", "");
    }
}
