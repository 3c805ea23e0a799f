/*
 * Part of the stand-in backend (see Server): hotel and package booking and "my bookings", written
 * from the callers in com.albeto.app.screens (Hotel_Details_Page and its fragments,
 * Hotel_Booking_Multiple, Hotel_Booking_Extra_Activity, Hotel_Booking_Details,
 * Package_Details_Activity, Package_Booking_List, Package_Booking_Details, Webview_Payment_Booking,
 * Dashboard_Booking, Dashboard_Booking_DetailsV2, CheckIn_OtherList,
 * Dashboard_BookingHotel_Write_Review). The payment gateway answers unpaid: only a test's own call
 * (paid=1) marks a booking paid.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collections used: hotels, packages (a booking engine each, be_id, with its OpenCart product),
 * rooms and extras (of a hotel_id or a be_id), point_discounts, booking_keys (a booking being
 * made), bookings, check_in_accounts; memberships (Member's) hold the points spent.
 */
public final class Booking {
    static final String GATEWAY = "https://gateway.example/booking/pay";

    private Booking() {
    }

    static void register() {
        Server.on(Core.HOTEL + "?HotelApps&hoteldetail", Booking::hotelDetail);
        Server.on(Core.HOTEL + "?BookingApps&createBookingKey", Booking::createKey);
        Server.on(Core.HOTEL + "?bookingapps&roomlist", Booking::roomList);
        Server.on(Core.HOTEL + "?BookingApps&extralist", Booking::extraList);
        Server.on(Core.HOTEL + "?BookingApps&handleextra", Booking::handleExtra);
        Server.on(Core.HOTEL + "?BookingApps&specificDate", Booking::specificDates);
        Server.on(Core.HOTEL + "?MiscApps&pointDiscount", Booking::pointDiscounts);
        Server.on(Core.HOTEL + "?paymentapps&sendtokentac", Booking::sendTac);
        Server.on(Core.HOTEL + "?paymentapps&processorder", Booking::processOrder);
        Server.on("gateway.example/booking/pay", Booking::gateway);
        Server.on(Core.HOTEL + "?bookingapps&bookingListV2", Booking::bookingList);
        Server.on(Core.HOTEL + "?bookingapps&bookingDetailV2", Booking::bookingDetail);
        Server.on(Core.HOTEL + "?HotelApps&cancellationPolicy", Booking::cancellationPolicy);
        Server.on(Core.HOTEL + "?BookingApps&cancelBookingV2", Booking::cancel);
        Server.on(Core.HOTEL + "?BookingApps&getCheckInAccount", Booking::checkInAccounts);
        Server.on(Core.HOTEL + "?BookingApps&saveCheckInAccount", Booking::saveCheckIn);
        Server.on(Core.HOTEL + "?bookingapps&updateBookingReviewV2", Booking::reviewed);
        Server.on("*/opencart/*?product/getProduct", Booking::product);
    }

    // ---- helpers

    /** dd-MM-yyyy (as the app sends) or yyyy-MM-dd, as yyyy-MM-dd; null when neither. */
    static String isoDate(String text) {
        for (String pattern : new String[]{"dd-MM-yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(format.parse(text.trim()));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    static String addDays(String iso, int days) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(iso));
        } catch (ParseException e) {
            throw new IllegalArgumentException(iso, e);
        }
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static int nights(String from, String to) {
        int n = 0;
        for (String d = from; d.compareTo(to) < 0 && n < 366; d = addDays(d, 1)) {
            n++;
        }
        return n;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static double num(String text) {
        return Travel.num(text);
    }

    static String money(double value) {
        return Travel.money(value);
    }

    /** The hotel or package a booking key (or booking) is for. */
    static JSONObject target(JSONObject key) {
        return key.optString("be_id").isEmpty() ? Store.find("hotels", "hotel_id", key.optString("hotel_id"))
                : Store.find("packages", "be_id", key.optString("be_id"));
    }

    static List<JSONObject> rooms(JSONObject key) {
        return key.optString("be_id").isEmpty() ? Store.where("rooms", "hotel_id", key.optString("hotel_id"))
                : Store.where("rooms", "be_id", key.optString("be_id"));
    }

    static List<JSONObject> extras(JSONObject key) {
        return key.optString("be_id").isEmpty() ? Store.where("extras", "hotel_id", key.optString("hotel_id"))
                : Store.where("extras", "be_id", key.optString("be_id"));
    }

    /** Rooms of this type still free on every night from-to: its count less the live bookings. */
    static int free(JSONObject room, String from, String to) {
        int taken = 0;
        for (JSONObject booking : Store.all("bookings")) {
            if (!booking.optString("status").equalsIgnoreCase("cancelled")
                    && booking.optString("date_from").compareTo(to) < 0 && booking.optString("date_to").compareTo(from) > 0) {
                for (JSONObject r : Travel.iterate(booking.optJSONArray("room_list"))) {
                    if (r.optString("room_id").equals(room.optString("room_id"))) {
                        taken += r.optInt("quantity");
                    }
                }
            }
        }
        return Math.max(0, room.optInt("count") - taken);
    }

    /** One room for the stay: the nightly rate times the nights (a package room has one price). */
    static double stayPrice(JSONObject key, JSONObject room) {
        double rate = num(room.optString("price"));
        return key.optString("be_id").isEmpty() ? rate * nights(key.optString("date_from"), key.optString("date_to")) : rate;
    }

    static double discountOf(JSONObject rule, double amount) {
        if (rule == null) {
            return 0;
        }
        String type = rule.optString("type", rule.optString("reduction_type"));
        double value = num(rule.optString("discount", rule.optString("reduction")));
        return Math.min(amount, type.equals("percent") ? amount * value / 100 : value);
    }

    /** The price of what the key holds: room (per room and in all), discounts, extras, total. */
    static Map<String, Double> quote(JSONObject key) {
        Map<String, Double> q = new LinkedHashMap<>();
        JSONObject room = Store.find("rooms", "room_id", key.optString("room_id"));
        double original = room == null ? 0 : stayPrice(key, room);
        double roomTotal = original * key.optInt("room_qty");
        JSONObject point = Store.find("point_discounts", "point_discount_id", key.optString("point_discount_id"));
        double discount = Math.min(roomTotal, discountOf(target(key).optJSONObject("room_discount"), roomTotal)
                + (point == null ? 0 : discountOf(point, roomTotal)));
        double extraTotal = 0;
        JSONObject chosen = key.optJSONObject("extras");
        for (Iterator<String> ids = chosen == null ? new ArrayList<String>().iterator() : chosen.keys(); ids.hasNext(); ) {
            String id = ids.next();
            extraTotal += extraPrice(Store.find("extras", "extra_id", id), chosen.optJSONObject(id));
        }
        q.put("original", original);
        q.put("room", roomTotal);
        q.put("discount", discount);
        q.put("extra", extraTotal);
        q.put("total", roomTotal - discount + extraTotal);
        return q;
    }

    /** An extra costs its price per day, per person, per day and person, or once ("booking"). */
    static double extraPrice(JSONObject extra, JSONObject pick) {
        if (extra == null || pick == null) {
            return 0;
        }
        double price = num(extra.optString("price"));
        int days = pick.optInt("day"), people = pick.optInt("person");
        switch (extra.optString("per")) {
            case "day":
                return price * days;
            case "person":
                return price * people;
            case "dayperson":
            case "day_person":
                return price * days * people;
            default:
                return price;
        }
    }

    /** The key of the call; an agent that the server doesn't know means log in again. */
    static JSONObject key(Req q) {
        return Store.find("booking_keys", "booking_key", q.p("booking_key"));
    }

    static Reply expired() {
        return Reply.err("Your booking session has expired, please start again.", "");
    }

    /** The user's points with the company (its membership's), which point discounts and rewards spend. */
    static double points(JSONObject user, String companyId) {
        JSONObject membership = user == null ? null : Member.membership(user, companyId);
        return membership == null ? 0 : num(membership.optString("point"));
    }

    static void spendPoints(JSONObject user, String companyId, double spent) throws JSONException {
        JSONObject membership = Member.membership(user, companyId);
        if (membership != null && spent > 0) {
            double left = num(membership.optString("point")) - spent;
            membership.put("point", left == Math.rint(left) ? String.valueOf((long) left) : money(left));
        }
    }

    static boolean staleAgent(Req q) {
        return !q.p("agent").isEmpty() && !q.p("agent").equals("null") && Core.user(q) == null;
    }

    // ---- hotel page

    /** A hotel with its rooms, facilities and policies; price is the lowest nightly rate. */
    private static Reply hotelDetail(Req q) throws JSONException {
        JSONObject hotel = Store.find("hotels", "hotel_id", q.p("hotel_id"));
        if (hotel == null || !hotel.optString("company_id").equals(q.p("company_id"))) {
            return Reply.err("This hotel is not available.", "");
        }
        JSONObject result = new JSONObject(hotel.toString());
        for (String internal : new String[]{"payment", "room_discount", "cancellation_policy", "online_check_in"}) {
            result.remove(internal);
        }
        JSONArray rooms = new JSONArray();
        double min = 0;
        for (JSONObject room : Store.where("rooms", "hotel_id", hotel.optString("hotel_id"))) {
            double price = num(room.optString("price"));
            min = min == 0 ? price : Math.min(min, price);
            rooms.put(new JSONObject().put("room_id", room.optString("room_id")).put("name", room.optString("name"))
                    .put("description", room.optString("description")).put("feature_img", room.optString("feature_img"))
                    .put("feature_img_2", room.optJSONArray("feature_img_2"))
                    .put("price", room.optString("currency") + " " + money(price)));
        }
        return Reply.ok("", result.put("room", rooms).put("price", min == 0 ? "" : hotel.optString("currency") + " " + money(min)));
    }

    // ---- making a booking

    /** A key for one booking being made: of a hotel, of a package (be_url or booking_engine_id). */
    private static Reply createKey(Req q) throws JSONException {
        if (staleAgent(q)) {
            return Reply.login();
        }
        JSONObject user = Core.user(q);
        JSONObject key = Store.obj("booking_key", Store.key(12), "user_id", user == null ? "" : user.optString("user_id"),
                "company_id", q.p("company_id"), "voucher_receive_id", q.p("voucher_receive_id"), "extras", new JSONObject(),
                "date_insert", Store.now());
        JSONObject target;
        if (!q.p("hotel_id").isEmpty()) {
            target = Store.find("hotels", "hotel_id", q.p("hotel_id"));
            key.put("hotel_id", q.p("hotel_id"));
        } else {
            target = q.p("booking_engine_id").isEmpty() ? Store.find("packages", "booking_engine_url", q.p("be_url"))
                    : Store.find("packages", "be_id", q.p("booking_engine_id"));
            key.put("be_id", target == null ? "" : target.optString("be_id"));
        }
        if (target == null || !target.optString("company_id").equals(q.p("company_id"))) {
            return Reply.err("Online booking is not available for this property.", "");
        }
        Store.add("booking_keys", key);
        return Reply.ok("", Store.obj("booking_key", key.optString("booking_key")));
    }

    static JSONObject roomJson(JSONObject key, JSONObject room, int count, boolean offer) throws JSONException {
        double original = stayPrice(key, room);
        double discount = discountOf(target(key).optJSONObject("room_discount"), original);
        JSONObject json = new JSONObject().put("name", room.optString("name")).put("currency", room.optString("currency"))
                .put("count", count).put("price", new JSONObject().put("original", money(original))
                        .put("discount", money(discount)).put("final", money(original - discount)));
        if (offer) {
            return json.put("featured_img_url", room.optString("feature_img"));
        }
        return json.put("room_id", room.optString("room_id")).put("feature_img", room.optString("feature_img"))
                .put("feature_img_2", room.optJSONArray("feature_img_2")).put("description", room.optString("description"))
                .put("people", room.optInt("people"));
    }

    /**
     * The rooms free for the stay (a hotel: date_from-date_to; a package: its nights from date).
     * When none is free, the next stays of the same length with free rooms (other_date).
     */
    private static Reply roomList(Req q) throws JSONException {
        if (staleAgent(q)) {
            return Reply.login();
        }
        JSONObject key = key(q);
        if (key == null) {
            return expired();
        }
        JSONObject target = target(key);
        String from = isoDate(q.has("date") ? q.p("date") : q.p("date_from"));
        String to = key.optString("be_id").isEmpty() ? isoDate(q.p("date_to")) : from == null ? null : addDays(from, target.optInt("nights", 1));
        if (from == null || to == null || from.compareTo(to) >= 0 || from.compareTo(today()) < 0) {
            return Reply.err("Please choose a check-in date from today and a later check-out date.", "");
        }
        key.put("date_from", from).put("date_to", to);
        List<String> only = q.all("room_id[]");
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms(key)) {
            int free = free(room, from, to);
            if (free > 0 && (only.isEmpty() || only.contains(room.optString("room_id")))) {
                list.put(roomJson(key, room, free, false));
            }
        }
        JSONObject result = new JSONObject().put("room_list", list).put("hotel", new JSONObject().put("name", target.optString("name")));
        if (target.has("room_discount")) {
            result.put("room_discount", target.getJSONObject("room_discount"));
        }
        if (target.has("max_cnt")) {
            result.put("min_cnt", target.optString("min_cnt", "1")).put("max_cnt", target.optString("max_cnt"));
        }
        JSONArray other = new JSONArray();
        int stay = nights(from, to);
        for (int shift = 1; list.length() == 0 && shift <= 30 && other.length() < 3; shift++) {
            String f = addDays(from, shift), t = addDays(to, shift);
            JSONArray offers = new JSONArray();
            for (JSONObject room : rooms(key)) {
                int free = free(room, f, t);
                if (free > 0) {
                    offers.put(roomJson(key, room, free, true));
                }
            }
            if (offers.length() > 0) {
                other.put(new JSONObject().put("date_from", f).put("date_to", addDays(f, stay)).put("is_available", 1)
                        .put("room_list", offers));
            }
        }
        if (other.length() > 0) {
            result.put("room_list_date", new JSONObject().put("selected_date", new JSONArray().put(new JSONObject()
                    .put("date_from", from).put("date_to", to).put("is_available", 0).put("room_list", new JSONArray())))
                    .put("other_date", other));
        } else {
            result.put("room_list_date", "[]");
        }
        return Reply.ok("", result);
    }

    /**
     * The room chosen (room_id, room_qty, the dates for a hotel), the extras on offer and the price;
     * applies (point_discount_id) or drops (remove_point_discount) a point discount.
     */
    private static Reply extraList(Req q) throws JSONException {
        if (staleAgent(q)) {
            return Reply.login();
        }
        JSONObject key = key(q);
        if (key == null) {
            return expired();
        }
        if (q.has("date_from")) {
            String from = isoDate(q.p("date_from")), to = isoDate(q.p("date_to"));
            if (from == null || to == null || from.compareTo(to) >= 0) {
                return Reply.err("Please choose your stay dates again.", "");
            }
            key.put("date_from", from).put("date_to", to);
        }
        JSONObject room = Store.find("rooms", "room_id", q.p("room_id"));
        int qty = (int) num(q.p("room_qty"));
        if (room == null || !rooms(key).contains(room) || qty < 1 || key.optString("date_from").isEmpty()) {
            return Reply.err("Please choose a room.", "");
        }
        int free = free(room, key.optString("date_from"), key.optString("date_to"));
        if (qty > free) {
            return Reply.err("Only " + free + " " + room.optString("name") + " left for these dates.", "");
        }
        if (!room.optString("room_id").equals(key.optString("room_id"))) {
            key.put("extras", new JSONObject());
        }
        key.put("room_id", room.optString("room_id")).put("room_qty", qty);
        JSONObject user = Core.user(q);
        if (q.p("remove_point_discount").equals("1")) {
            key.remove("point_discount_id");
        } else if (q.has("point_discount_id")) {
            JSONObject discount = Store.find("point_discounts", "point_discount_id", q.p("point_discount_id"));
            if (user == null) {
                return Reply.login();
            }
            if (discount == null || !discount.optString("company_id").equals(key.optString("company_id"))) {
                return Reply.err("This point discount is not available.", "");
            }
            if (points(user, key.optString("company_id")) < num(discount.optString("deduct_point"))) {
                return Reply.err("You do not have enough points for this discount.", "");
            }
            key.put("point_discount_id", discount.optString("point_discount_id"));
        }
        Map<String, Double> quote = quote(key);
        JSONArray extras = new JSONArray();
        for (JSONObject extra : extras(key)) {
            JSONObject item = new JSONObject().put("extra_id", extra.optString("extra_id")).put("per", extra.optString("per"))
                    .put("name", extra.optString("name")).put("price", money(num(extra.optString("price"))));
            if (extra.has("feature_img")) {
                item.put("feature_img", extra.getJSONArray("feature_img"));
            }
            extras.put(item);
        }
        JSONObject target = target(key);
        JSONObject result = new JSONObject().put("extra_list", extras)
                .put("room_price", new JSONArray().put(new JSONObject().put("original", money(quote.get("original")))
                        .put("discount", money(quote.get("discount"))).put("final", money(quote.get("room") - quote.get("discount")))))
                .put("payment_method", target.getJSONObject("payment"))
                .put("point_discount_used", key.has("point_discount_id") ? "1" : "0");
        if (target.has("room_discount")) {
            result.put("room_discount", target.getJSONObject("room_discount"));
        }
        return Reply.ok("", result);
    }

    /** Ticks (checked=1, with days and people) or unticks an extra of the booking. */
    private static Reply handleExtra(Req q) throws JSONException {
        JSONObject key = key(q);
        JSONObject extra = Store.find("extras", "extra_id", q.p("extra_id"));
        if (key == null) {
            return expired();
        }
        if (extra == null || !extras(key).contains(extra)) {
            return Reply.err("This extra is not available.", "");
        }
        if (q.p("checked").equals("1")) {
            key.getJSONObject("extras").put(q.p("extra_id"), new JSONObject()
                    .put("day", (int) num(q.p("extra_day"))).put("person", (int) num(q.p("extra_person"))));
        } else {
            key.getJSONObject("extras").remove(q.p("extra_id"));
        }
        return Reply.ok("", Store.obj("extra_total", money(quote(key).get("extra"))));
    }

    /** The dates a date-specific package runs, by year and month. */
    private static Reply specificDates(Req q) throws JSONException {
        JSONObject pack = Store.find("packages", "be_id", q.p("be_id"));
        if (pack == null) {
            return Reply.err("This package is not available.", "");
        }
        Map<String, Map<String, JSONArray>> years = new LinkedHashMap<>();
        for (int i = 0; pack.optJSONArray("dates") != null && i < pack.getJSONArray("dates").length(); i++) {
            String date = pack.getJSONArray("dates").optString(i);
            if (date.compareTo(today()) >= 0) {
                String month = new java.text.DateFormatSymbols(Locale.US).getMonths()[Integer.parseInt(date.substring(5, 7)) - 1];
                years.computeIfAbsent(date.substring(0, 4), y -> new LinkedHashMap<>())
                        .computeIfAbsent(month, m -> new JSONArray()).put(date);
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, Map<String, JSONArray>> year : years.entrySet()) {
            JSONArray months = new JSONArray();
            for (Map.Entry<String, JSONArray> month : year.getValue().entrySet()) {
                months.put(new JSONObject().put("name", month.getKey()).put("date", month.getValue()));
            }
            result.put(new JSONObject().put("day_advance", pack.optInt("day_advance")).put("year", year.getKey()).put("month", months));
        }
        return Reply.ok("", new JSONObject().put("date_specific", result));
    }

    /** The company's point discounts; allow_redeem tells whether the user has the points. */
    private static Reply pointDiscounts(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONArray result = new JSONArray();
        for (JSONObject discount : Store.where("point_discounts", "company_id", q.p("company_id"))) {
            if (discount.optString("date_from").compareTo(today()) > 0 || discount.optString("date_to").compareTo(today()) < 0) {
                continue;
            }
            boolean enough = points(user, q.p("company_id")) >= num(discount.optString("deduct_point"));
            result.put(new JSONObject(discount.toString()).put("allow_redeem", enough ? "1" : "0"));
        }
        return Reply.ok("", result);
    }

    /** Sends (prints) a TAC for paying the booking with tokens. */
    private static Reply sendTac(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject key = key(q);
        if (key == null) {
            return expired();
        }
        key.put("tac", Store.digits(6));
        System.out.println("backend: TAC for " + user.optString("email") + ": " + key.optString("tac"));
        return Reply.ok("A TAC has been sent to your phone.", Store.obj("status", "OK"));
    }

    /**
     * Books what the key holds for the user. token (with the TAC) and pay_with_reward pay at once
     * from the user's tokens or points with the company; pay_at_hotel confirms it; online pays on the gateway page
     * the reply holds, and the booking waits there unpaid.
     */
    private static Reply processOrder(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject key = key(q);
        if (key == null) {
            return expired();
        }
        JSONObject room = Store.find("rooms", "room_id", key.optString("room_id"));
        if (room == null || key.optString("date_from").isEmpty()) {
            return Reply.err("Please choose a room.", "");
        }
        if (q.p("fname").trim().isEmpty() || q.p("phone").trim().isEmpty() || !q.p("email").contains("@")) {
            return Reply.err("Please fill in the guest's name, phone number and email.", "");
        }
        if (free(room, key.optString("date_from"), key.optString("date_to")) < key.optInt("room_qty")) {
            return Reply.err("Sorry, the room is no longer available for these dates.", "");
        }
        String method = q.p("payment_method");
        JSONObject target = target(key);
        Map<String, Double> quote = quote(key);
        double total = quote.get("total");
        String flag = method.equals("online") ? (q.p("payment_form").equals("cc") ? "credit_card" : "online_banking") : method;
        if (!target.getJSONObject("payment").optString(flag).equals("1")) {
            return Reply.err("This payment method is not available for this booking.", "");
        }
        JSONObject point = Store.find("point_discounts", "point_discount_id", key.optString("point_discount_id"));
        double pointsNeeded = (point == null ? 0 : num(point.optString("deduct_point"))) + (method.equals("pay_with_reward") ? total : 0);
        if (points(user, key.optString("company_id")) < pointsNeeded) {
            return Reply.err("You do not have enough points.", "");
        }
        if (method.equals("token")) {
            if (key.optString("tac").isEmpty() || !key.optString("tac").equals(q.p("tac").trim())) {
                return Reply.err("The TAC is incorrect.", "");
            }
            if (user.optDouble("token", 0) < total) {
                return Reply.err("You do not have enough tokens.", "");
            }
            user.put("token", user.optDouble("token", 0) - total);
        }
        spendPoints(user, key.optString("company_id"), pointsNeeded);
        boolean paid = method.equals("token") || method.equals("pay_with_reward");
        JSONObject booking = book(key, user, q, room, quote, method,
                paid || method.equals("pay_at_hotel") ? "Confirmed" : "Pending", paid ? "paid" : "unpaid");
        Store.remove("booking_keys", key);
        String number = booking.optString("booking_number");
        if (paid) {
            return Reply.ok("Booking completed.", Store.obj("status", "OK", "company_id", key.optString("company_id"),
                    "outlet_id", key.optString("hotel_id", key.optString("be_id")), "booking_no", number, "amount", total,
                    "type", method));
        }
        String page = method.equals("pay_at_hotel")
                ? "<p>Booking " + number + " is confirmed. Please pay " + target.optString("currency") + " " + money(total)
                + " at the hotel.</p>"
                : "<form id=\"pay\" method=\"post\" action=\"" + GATEWAY + "\">"
                + "<input type=\"hidden\" name=\"booking_no\" value=\"" + number + "\">"
                + "<input type=\"hidden\" name=\"amount\" value=\"" + money(total) + "\">"
                + "<input type=\"hidden\" name=\"payment_form\" value=\"" + q.p("payment_form") + "\">"
                + "<button type=\"submit\">Pay " + target.optString("currency") + " " + money(total) + "</button></form>"
                + "<script>document.getElementById('pay').submit();</script>";
        return Reply.of(200, "text/html; charset=utf-8", "<html><body>" + page + "</body></html>");
    }

    static JSONObject book(JSONObject key, JSONObject user, Req q, JSONObject room, Map<String, Double> quote, String method,
                           String status, String payment) throws JSONException {
        JSONObject target = target(key);
        JSONArray extras = new JSONArray();
        JSONObject chosen = key.getJSONObject("extras");
        for (Iterator<String> ids = chosen.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject extra = Store.find("extras", "extra_id", id);
            extras.put(new JSONObject().put("extra_id", id).put("name", extra.optString("name"))
                    .put("day", chosen.getJSONObject(id).optInt("day")).put("person", chosen.getJSONObject(id).optInt("person"))
                    .put("price", money(extraPrice(extra, chosen.getJSONObject(id)))));
        }
        String id = Store.nextId("bookings", "booking_id");
        JSONObject guest = new JSONObject();
        for (String field : new String[]{"title", "fname", "lname", "phone", "email", "hour", "minute", "notes"}) {
            guest.put(field, (field.equals("phone") ? Req.plus(q.p(field)) : q.p(field)).trim());
        }
        return Store.add("bookings", Store.obj("booking_id", id, "booking_number", "BK" + String.format(Locale.US, "%06d", Integer.parseInt(id)),
                "user_id", user.optString("user_id"), "company_id", key.optString("company_id"),
                "hotel_id", key.optString("hotel_id"), "be_id", key.optString("be_id"), "hotel_name", target.optString("name"),
                "post_id", target.optString("post_id"), "date_from", key.optString("date_from"), "date_to", key.optString("date_to"),
                "room_list", new JSONArray().put(new JSONObject().put("room_id", room.optString("room_id"))
                        .put("name", room.optString("name")).put("quantity", key.optInt("room_qty"))),
                "extra_list", extras, "currency", target.optString("currency"), "payment_method", method,
                "price", new JSONObject().put("room", money(quote.get("room"))).put("extra", money(quote.get("extra")))
                        .put("discount", money(quote.get("discount"))).put("tax", "0.00").put("deposit", "0.00")
                        .put("total", money(quote.get("total"))),
                "point_discount_id", key.optString("point_discount_id"), "voucher_receive_id", key.optString("voucher_receive_id"),
                "status", status, "payment_status", payment, "guest", guest, "date_booking", Store.now(), "review_id", ""));
    }

    /** The payment gateway's page: it answers unpaid, unless a test's own call says paid=1. */
    private static Reply gateway(Req q) throws JSONException {
        JSONObject booking = Store.find("bookings", "booking_number", q.p("booking_no"));
        String text;
        if (booking == null) {
            text = "Unknown booking.";
        } else if (q.p("paid").equals("1")) {
            booking.put("payment_status", "paid").put("status", "Confirmed");
            text = "Payment received for booking " + booking.optString("booking_number") + ".";
        } else {
            text = "Payment for booking " + booking.optString("booking_number") + " was not completed.";
        }
        return Reply.of(200, "text/html; charset=utf-8", "<html><body><p>" + text + "</p></body></html>");
    }

    // ---- my bookings

    static JSONObject mine(Req q) {
        JSONObject user = Core.user(q);
        JSONObject booking = Store.find("bookings", "booking_id", q.p("booking_id"));
        return user == null || booking == null || !booking.optString("user_id").equals(user.optString("user_id")) ? null : booking;
    }

    static boolean canReview(JSONObject booking) {
        return booking.optString("status").equalsIgnoreCase("confirmed") && booking.optString("date_to").compareTo(today()) <= 0
                && booking.optString("review_id").isEmpty();
    }

    static boolean canCancel(JSONObject booking) {
        return !booking.optString("status").equalsIgnoreCase("cancelled") && booking.optString("date_from").compareTo(today()) > 0;
    }

    /** The user's hotel bookings (view=hotel) or package bookings (view=travel_package), newest first. */
    private static Reply bookingList(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        boolean packages = q.p("view").equals("travel_package");
        List<JSONObject> bookings = new ArrayList<>();
        for (JSONObject booking : Store.where("bookings", "user_id", user.optString("user_id"))) {
            if (booking.optString("be_id").isEmpty() != packages) {
                bookings.add(booking);
            }
        }
        bookings.sort(Comparator.comparing((JSONObject b) -> b.optString("date_booking")).reversed());
        JSONArray result = new JSONArray();
        for (JSONObject booking : bookings) {
            int replies = 0;
            JSONObject review = Store.find("reviews", "id", booking.optString("review_id"));
            for (JSONObject reply : Travel.iterate(review == null ? null : review.optJSONArray("replies"))) {
                replies += reply.optString("user_id").equals(user.optString("user_id")) ? 0 : 1;
            }
            JSONObject item = new JSONObject();
            for (String field : new String[]{"booking_id", "hotel_id", "be_id", "hotel_name", "date_from", "date_to", "status",
                    "date_booking", "post_id", "review_id", "company_id"}) {
                item.put(field, booking.optString(field));
            }
            result.put(item.put("booking_number", booking.optString("booking_number"))
                    .put("room_list", booking.getJSONArray("room_list")).put("allow_review", canReview(booking) ? "1" : "0")
                    .put("unread_review_reply", replies).put("price", new JSONObject()
                            .put("total", num(booking.getJSONObject("price").optString("total")))
                            .put("discount", num(booking.getJSONObject("price").optString("discount")))));
        }
        return Reply.ok("", result);
    }

    private static Reply bookingDetail(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject booking = mine(q);
        if (booking == null) {
            return Reply.err("Booking not found.", "");
        }
        JSONObject hotel = Store.find("hotels", "hotel_id", booking.optString("hotel_id"));
        JSONObject checkIn = Store.find("check_in_accounts", "customer_verification_id", booking.optString("check_in_id"));
        JSONObject result = new JSONObject(booking.toString());
        result.remove("guest");
        result.getJSONObject("price").put("currency", booking.optString("currency"));
        return Reply.ok("", result.put("allow_cancel", canCancel(booking) ? 1 : 0).put("allow_review", canReview(booking) ? "1" : "0")
                .put("ihotel_allow_check_in", hotel != null && hotel.optString("online_check_in").equals("1") ? "1" : "0")
                .put("ihotel_already_check_in", checkIn == null ? "0" : "1")
                .put("ihotel_guest_check_in", checkIn == null ? "" : checkIn.optString("full_name")));
    }

    /** The hotel's policy, or the company's package policy when no hotel is named. */
    private static Reply cancellationPolicy(Req q) {
        JSONObject source = q.p("hotel_id").isEmpty() ? Store.find("packages", "company_id", q.p("company_id"))
                : Store.find("hotels", "hotel_id", q.p("hotel_id"));
        if (source == null) {
            return Reply.err("No cancellation policy found.", "");
        }
        return Reply.ok("", Store.obj("cancellation_policy", source.optString("cancellation_policy")));
    }

    private static Reply cancel(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject booking = mine(q);
        if (booking == null) {
            return Reply.err("Booking not found.", "");
        }
        if (!canCancel(booking)) {
            return Reply.err("This booking can no longer be cancelled.", "");
        }
        booking.put("status", "Cancelled").put("date_cancel", Store.now());
        return Reply.ok("Your booking " + booking.optString("booking_number") + " has been cancelled.", "");
    }

    // ---- online check-in

    static final String[] GUEST = {"customer_verification_id", "customer_id", "full_name", "ic_no", "mask_ic_no", "gender",
            "address_1", "state", "city", "postcode", "country", "status"};

    static JSONObject guestJson(JSONObject account) throws JSONException {
        JSONObject json = new JSONObject();
        for (String field : GUEST) {
            json.put(field, account.optString(field));
        }
        return json;
    }

    /** The user's own check-in account (get_self=1), one by id, or the others, by name. */
    private static Reply checkInAccounts(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        List<JSONObject> accounts = Store.where("check_in_accounts", "customer_id", user.optString("user_id"));
        if (q.p("get_self").equals("1") || q.has("customer_verification_id")) {
            for (JSONObject account : accounts) {
                if (q.p("get_self").equals("1") ? account.optString("occupant_type").equals("self")
                        : account.optString("customer_verification_id").equals(q.p("customer_verification_id"))) {
                    return Reply.ok("", new JSONObject().put("check_in_account", guestJson(account)));
                }
            }
            return Reply.err("No check-in account found.", "");
        }
        JSONArray list = new JSONArray();
        accounts.sort(Comparator.comparing((JSONObject a) -> a.optString("full_name").toLowerCase(Locale.ROOT)));
        if (q.p("sort_order").equals("desc")) {
            java.util.Collections.reverse(accounts);
        }
        for (JSONObject account : accounts) {
            if (account.optString("occupant_type").equals("others")) {
                list.put(guestJson(account));
            }
        }
        return Reply.ok("", new JSONObject().put("check_in_accounts", new JSONObject().put("list", list).put("total", list.length())));
    }

    /**
     * Checks a guest in for the booking: with occupant_type, a new account or (edit=1) a changed
     * one; without, an existing account (customer_verification_id).
     */
    private static Reply saveCheckIn(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject booking = mine(q);
        if (booking == null || !booking.optString("status").equalsIgnoreCase("confirmed")) {
            return Reply.err(booking == null ? "Booking not found." : "Only a confirmed booking can be checked in.", "");
        }
        JSONObject account = Store.find("check_in_accounts", "customer_verification_id", q.p("customer_verification_id"));
        if (account != null && !account.optString("customer_id").equals(user.optString("user_id"))) {
            account = null;
        }
        if (q.has("occupant_type")) {
            String ic = q.p("ic_no").trim();
            if (q.p("full_name").trim().isEmpty() || ic.length() < 6) {
                return Reply.err("Please enter the guest's full name and IC or passport number.", "");
            }
            if (!q.p("edit").equals("1") || account == null) {
                account = Store.add("check_in_accounts", Store.obj("customer_verification_id",
                        Store.nextId("check_in_accounts", "customer_verification_id"), "customer_id", user.optString("user_id"),
                        "occupant_type", q.p("occupant_type"), "status", "pending"));
            }
            for (String field : new String[]{"full_name", "gender", "address_1", "state", "city", "postcode", "country"}) {
                account.put(field, q.p(field).trim());
            }
            account.put("ic_no", ic).put("mask_ic_no", "****" + ic.substring(ic.length() - 4));
        } else if (account == null) {
            return Reply.err("Please choose the guest to check in.", "");
        }
        booking.put("check_in_id", account.optString("customer_verification_id"));
        return Reply.ok(account.optString("full_name") + " is checked in for booking " + booking.optString("booking_number") + ".",
                Store.obj("booking_no", booking.optString("booking_number")));
    }

    /** Links the review just written to the booking. */
    private static Reply reviewed(Req q) throws JSONException {
        if (Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject booking = mine(q);
        JSONObject review = Store.find("reviews", "id", q.p("review_id"));
        if (booking == null || review == null || !review.optString("user_id").equals(booking.optString("user_id"))) {
            return Reply.err("Booking or review not found.", "");
        }
        booking.put("review_id", review.optString("id"));
        return Reply.ok("Thank you for reviewing your stay.", "");
    }

    // ---- OpenCart package page

    /** route=product/getProduct of a company's OpenCart store: a package and its booking engine. */
    private static Reply product(Req q) throws JSONException {
        JSONObject pack = Store.find("packages", "product_id", q.p("product_id"));
        if (pack == null) {
            return Reply.err("Product not found.", "");
        }
        JSONObject engine = new JSONObject().put("booking_engine_status", pack.optString("booking_engine_status"))
                .put("booking_engine_url", pack.optString("booking_engine_url"))
                .put("is_date_specific", pack.optString("is_date_specific"))
                .put("check_specific_date_url", "https://" + Core.HOTEL + "?form=BookingApps&action=specificDate&be_id="
                        + pack.optString("be_id"));
        JSONObject result = new JSONObject();
        for (String field : new String[]{"product_id", "name", "currency", "description"}) {
            result.put(field, pack.optString(field));
        }
        JSONObject offer = pack.optJSONObject("special_offer");
        boolean running = offer != null && offer.optString("date_from").compareTo(today()) <= 0
                && offer.optString("date_to").compareTo(today()) >= 0;
        return Reply.ok("", result.put("price", num(pack.optString("price")))
                .put("featured_img_url", pack.getJSONObject("featured_img_url"))
                .put("gallery_img_url", pack.optJSONArray("gallery_img_url"))
                .put("special_offer", running ? offer : "").put("booking_engine", engine));
    }
}
