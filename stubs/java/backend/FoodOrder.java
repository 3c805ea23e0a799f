/*
 * Part of the stand-in backend (see Server): the food shop's checkout and orders. The order API's
 * checkout, voucher and payment calls (FO_Cart_Detail), the payment gateway's pay-with-rewards
 * calls (gateway.example/payment/api.php?action=payreward|payreward_confirm, FO_Webview_Payreward)
 * and the order service the order screens call under several hosts (/api/mobileapp/?module=order
 * and ?module=luckydraw&action=campaign on any host: Food_Order_List, Food_Order_Details, Food_Order_Detail2,
 * OrderListFragment, InfoFragment, ReviewFragment). Written from those callers.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Collections used: orders {order_id, platform, c3_customer_id (the app user), customer_id,
 * session_id, seller_id, company_id, status ("checkout" until confirmed, then Pending, Processing,
 * Shipped, Delivered), order_status_id, payment_status, service_type, booking_date, booking_time,
 * time_slot_id, dest_address, pickup_address, recipient_telephone, products[], sub_total,
 * delivery_fee, discount, total, coupon_id, voucher_receive_id, payment_code, comment, date_added,
 * pay_key, shipment_key, driver?}, food_c3_vouchers {voucher_id, discount, min_spend} (the loyalty
 * vouchers the shop takes), pay_rewards {pay_reward_id, order_id, user_id, telephone, otp, credit},
 * gateway_payment_methods {payment_id, name, channel}, gateway_accounts (the card gateway's
 * merchant account), food_lucky_campaigns {code, company_id, name, url}; reads users.point as the
 * reward wallet, vouchers and voucher_receives.
 */
public final class FoodOrder {
    static final String GATEWAY = "gateway.example/payment/api.php";
    static final String ORDERS = "*/api/mobileapp";
    static final int ORDER_PAGE = 12;
    /** The checkout's one payment method: pay with rewards (FO_Webview_Payreward). */
    static final String PAY_CODE = "paywithrewards";

    private FoodOrder() {
    }

    static void register() {
        Server.on(Food.API + "?checkout&checkout_v2", FoodOrder::checkout);
        Server.on(Food.API + "?checkout&update", FoodOrder::updatePhone);
        Server.on(Food.API + "?voucher&apply", FoodOrder::applyVoucher);
        Server.on(Food.API + "?checkout&confirm", FoodOrder::confirm);
        Server.on(Food.API + "?payment&paywithrewards", FoodOrder::payWithRewards);
        Server.on(GATEWAY + "?&payreward", FoodOrder::payReward);
        Server.on(GATEWAY + "?&payreward_confirm", FoodOrder::payRewardConfirm);
        Server.on(ORDERS + "?order&list", FoodOrder::list);
        Server.on(ORDERS + "?order&detail", FoodOrder::detail);
        Server.on(ORDERS + "?order&shipment", FoodOrder::shipment);
        Server.on(ORDERS + "?luckydraw&campaign", FoodOrder::luckyDraw);
    }

    static String money(double value) {
        return Food.money(value);
    }

    static double num(String text) {
        return Food.num(text);
    }

    static String join(String... parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (Food.given(part)) {
                kept.add(part.trim());
            }
        }
        return String.join(", ", kept);
    }

    /** The session's order being checked out, or null. */
    static JSONObject open(JSONObject session) {
        for (JSONObject o : Store.where("orders", "session_id", session.optString("session_id"))) {
            if (o.optString("status").equals("checkout")) {
                return o;
            }
        }
        return null;
    }

    /** The discount of the order's voucher on this spend; 0 when it no longer applies. */
    static double discount(JSONObject order, double spend) {
        double off = 0;
        JSONObject coupon = Store.find("food_coupons", "coupon_id", order.optString("coupon_id"));
        if (coupon != null && spend >= num(coupon.optString("min_spend"))) {
            off = coupon.optString("type").equals("P") ? spend * num(coupon.optString("discount")) / 100 : num(coupon.optString("discount"));
        }
        JSONObject r = Store.find("voucher_receives", "voucher_receive_id", order.optString("voucher_receive_id"));
        JSONObject rule = r == null ? null : Store.find("food_c3_vouchers", "voucher_id", r.optString("voucher_id"));
        if (rule != null && spend >= num(rule.optString("min_spend"))) {
            off = num(rule.optString("discount"));
        }
        return Math.min(off, spend);
    }

    /** Fills the order from the session's cart: seller, service, products, addresses and totals. */
    static void fill(JSONObject order, JSONObject session) throws JSONException {
        List<JSONObject> lines = Food.lines(session);
        JSONObject seller = Food.seller(lines.get(0).optString("seller_id"));
        JSONArray products = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject p = Food.product(line.optString("product_id"));
            double unit = Food.unitPrice(line);
            JSONArray options = new JSONArray();
            JSONArray chosen = Food.lineOptions(line);
            for (int i = 0; i < chosen.length(); i++) {
                options.put(Member.pick(chosen.getJSONObject(i), "name", "value"));
            }
            products.put(Store.obj("product_id", p.optString("product_id"), "name", p.optString("name"),
                    "quantity", line.optString("quantity"), "unit_price", money(unit),
                    "total_price", money(unit * line.optInt("quantity")), "option", options));
        }
        double sub = Food.subTotal(session);
        double fee = Food.deliveryFee(session, seller);
        if (discount(order, sub) == 0) {
            order.put("coupon_id", "").put("voucher_receive_id", "");
        }
        double off = discount(order, sub);
        JSONObject slot = Food.slot(seller, session.optString("service"), session.optString("time_slot_id"));
        String address = join(session.optString("address"), session.optString("address_2"),
                (session.optString("postcode") + " " + session.optString("city")).trim(), session.optString("state"));
        for (JSONObject a : Store.where("addresses", "customer_id", session.optString("user_id"))) {
            if (address.isEmpty() && a.optInt("is_selected") == 1) {
                address = join(a.optString("address_1"), a.optString("address_2"),
                        (a.optString("postal_code") + " " + a.optString("city")).trim(), a.optString("state"));
            }
        }
        order.put("platform", session.optString("platform")).put("seller_id", seller.optString("seller_id"))
                .put("company_id", seller.optString("company_id", Core.C3)).put("service_type", session.optString("service"))
                .put("booking_date", session.optString("booking_date")).put("time_slot_id", session.optString("time_slot_id"))
                .put("booking_time", slot == null ? "" : slot.optString("time")).put("dest_address", address)
                .put("pickup_address", seller.optString("address")).put("products", products)
                .put("sub_total", money(sub)).put("delivery_fee", money(fee)).put("discount", money(off))
                .put("total", money(Math.max(0, sub + fee - off))).put("currency", Food.currency(session.optString("platform")));
        if (!Food.given(order.optString("recipient_telephone"))) {
            order.put("recipient_telephone", session.optString("telephone"));
        }
    }

    /** The user's collected loyalty vouchers that this seller takes. */
    static List<JSONObject> usable(JSONObject user, JSONObject seller) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : user == null ? new ArrayList<JSONObject>() : Store.where("voucher_receives", "user_id", user.optString("user_id"))) {
            JSONObject v = Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
            if (v != null && Vouchers.status(r, v).equals("collected") && Food.takes(seller, v.optString("voucher_id"))) {
                found.add(r);
            }
        }
        return found;
    }

    // ---- checkout

    /** Opens (or renews) the order of the session's cart and shows it for checkout. */
    private static Reply checkout(Req q) throws JSONException {
        JSONObject session = Food.session(q);
        if (session == null) {
            return Food.noSession();
        }
        if (Food.lines(session).isEmpty()) {
            return Reply.err("Your cart is empty.", "");
        }
        JSONObject order = open(session);
        if (order == null) {
            order = Store.add("orders", Store.obj("order_id", Store.nextId("orders", "order_id"), "status", "checkout",
                    "session_id", session.optString("session_id"), "c3_customer_id", session.optString("user_id"),
                    "customer_id", session.optString("customer_id"), "coupon_id", "", "voucher_receive_id", "",
                    "recipient_telephone", "", "payment_status", "unpaid"));
        }
        fill(order, session);
        JSONObject seller = Food.seller(order.optString("seller_id"));
        JSONObject user = Store.find("users", "user_id", session.optString("user_id"));
        JSONArray cart = new JSONArray();
        JSONArray products = order.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            cart.put(Member.pick(products.getJSONObject(i), "name", "quantity").put("price", products.getJSONObject(i).optString("total_price")));
        }
        JSONArray c3 = new JSONArray();
        for (JSONObject r : usable(user, seller)) {
            c3.put(Vouchers.receiveView(r, user));
        }
        JSONObject result = Store.obj("order_id", order.optString("order_id"), "service", order.optString("service_type"),
                "sub_total", order.optString("sub_total"), "delivery_fee", order.optString("delivery_fee"),
                "total_amount", order.optString("total"), "currency", order.optString("currency"),
                "seller", Member.pick(seller, "name"), "shipping", Store.obj("address", order.optString("dest_address")),
                "customer", Store.obj("telephone", order.optString("recipient_telephone")), "cart", cart,
                "seller_vouchers", Food.coupons(seller.optString("seller_id"), num(order.optString("sub_total"))),
                "payment_method", new JSONArray().put(Store.obj("code", PAY_CODE, "name", "Pay with Rewards")),
                "c3_vouchers", c3);
        if (num(order.optString("discount")) > 0) {
            result.put("discount", order.optString("discount"));
        }
        JSONObject coupon = Store.find("food_coupons", "coupon_id", order.optString("coupon_id"));
        JSONObject receive = Store.find("voucher_receives", "voucher_receive_id", order.optString("voucher_receive_id"));
        if (coupon != null) {
            result.put("selected_voucher", Store.obj("is_seller_voucher", "1", "is_c3_voucher", "0",
                    "coupon_id", coupon.optString("coupon_id"), "name", coupon.optString("name")));
        } else if (receive != null) {
            JSONObject v = Store.find("vouchers", "voucher_id", receive.optString("voucher_id"));
            result.put("selected_voucher", Store.obj("is_seller_voucher", "0", "is_c3_voucher", "1",
                    "voucher_receive_id", receive.optString("voucher_receive_id"), "voucher", Member.pick(v, "name")));
        }
        return Reply.ok("", result);
    }

    /** The session's order being checked out, or the one order_id names if it is the session's. */
    static JSONObject checkoutOrder(Req q, JSONObject session) {
        JSONObject order = Food.given(q.p("order_id")) ? Store.find("orders", "order_id", q.p("order_id")) : open(session);
        return order == null || !order.optString("session_id").equals(session.optString("session_id"))
                || !order.optString("status").equals("checkout") ? null : order;
    }

    private static Reply updatePhone(Req q) throws JSONException {
        JSONObject session = Food.session(q);
        if (session == null) {
            return Food.noSession();
        }
        JSONObject order = checkoutOrder(q, session);
        if (order == null) {
            return Reply.err("Your order was not found.", "");
        }
        String phone = Req.plus(q.p("recepient_telephone")).replaceAll("[\\s-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) {
            return Reply.err("Please enter a valid phone number.", "");
        }
        order.put("recipient_telephone", phone);
        return Reply.ok("The recipient's phone number has been updated.", "");
    }

    /** Applies a seller voucher (coupon_id) or a loyalty voucher (c3_voucher_receive_id); neither clears it. */
    private static Reply applyVoucher(Req q) throws JSONException {
        JSONObject session = Food.session(q);
        if (session == null) {
            return Food.noSession();
        }
        JSONObject order = checkoutOrder(q, session);
        if (order == null) {
            return Reply.err("Your order was not found.", "");
        }
        JSONObject seller = Food.seller(order.optString("seller_id"));
        double spend = Food.subTotal(session);
        if (Food.given(q.p("coupon_id"))) {
            JSONObject coupon = null;
            JSONArray coupons = Food.coupons(seller.optString("seller_id"), spend);
            for (int i = 0; i < coupons.length(); i++) {
                coupon = coupons.getJSONObject(i).optString("coupon_id").equals(q.p("coupon_id")) ? coupons.getJSONObject(i) : coupon;
            }
            if (coupon == null) {
                return Reply.err("This voucher cannot be used at this store.", "");
            }
            if (coupon.optString("appliable").equals("0")) {
                return Reply.err("Spend at least " + coupon.optString("min_spend") + " to use this voucher.", "");
            }
            order.put("coupon_id", coupon.optString("coupon_id")).put("voucher_receive_id", "");
        } else if (Food.given(q.p("c3_voucher_receive_id"))) {
            JSONObject user = Store.find("users", "user_id", session.optString("user_id"));
            JSONObject r = null;
            for (JSONObject mine : usable(user, seller)) {
                r = mine.optString("voucher_receive_id").equals(q.p("c3_voucher_receive_id")) ? mine : r;
            }
            if (r == null) {
                return Reply.err("This voucher cannot be used at this store.", "");
            }
            JSONObject rule = Store.find("food_c3_vouchers", "voucher_id", r.optString("voucher_id"));
            if (spend < num(rule.optString("min_spend"))) {
                return Reply.err("Spend at least " + rule.optString("min_spend") + " to use this voucher.", "");
            }
            order.put("voucher_receive_id", r.optString("voucher_receive_id")).put("coupon_id", "");
        } else {
            order.put("coupon_id", "").put("voucher_receive_id", "");
            return Reply.ok("The voucher has been removed.", "");
        }
        return Reply.ok("The voucher has been applied.", "");
    }

    /**
     * Places the order: it becomes Pending and shows in the order lists, its loyalty voucher is
     * used up and the cart is emptied; payment follows (paywithrewards).
     */
    private static Reply confirm(Req q) throws JSONException {
        JSONObject session = Food.session(q);
        if (session == null) {
            return Food.noSession();
        }
        JSONObject order = open(session);
        if (order == null || Food.lines(session).isEmpty()) {
            return Reply.err("Your cart is empty.", "");
        }
        if (!q.p("payment_code").equals(PAY_CODE)) {
            return Reply.err("Please choose a payment method.", "");
        }
        fill(order, session);
        JSONObject receive = Store.find("voucher_receives", "voucher_receive_id", order.optString("voucher_receive_id"));
        if (receive != null) {
            receive.put("status", "redeemed").put("date_redeem", Store.now());
        }
        order.put("status", "Pending").put("order_status_id", "1").put("payment_code", PAY_CODE)
                .put("comment", q.p("comment").trim()).put("date_added", Store.now()).put("pay_key", Store.key(16))
                .put("shipment_key", Store.key(6).toUpperCase(Locale.ROOT));
        for (JSONObject line : Food.lines(session)) {
            Store.remove("food_cart", line);
        }
        session.put("last_order_id", order.optString("order_id"));
        return Reply.ok("Your order has been placed.", Store.obj("order_id", order.optString("order_id")));
    }

    /** The payment request of the session's last order, for the pay-with-rewards page. */
    private static Reply payWithRewards(Req q) throws JSONException {
        JSONObject session = Food.session(q);
        if (session == null) {
            return Food.noSession();
        }
        JSONObject order = Store.find("orders", "order_id", session.optString("last_order_id"));
        if (order == null || order.optString("payment_status").equals("paid")) {
            return Reply.err("There is no order to pay.", "");
        }
        JSONObject seller = Food.seller(order.optString("seller_id"));
        double sales = num(order.optString("sub_total")) - num(order.optString("discount"));
        double rate = num(seller.optString("commission_rate"));
        return Reply.ok("", Store.obj("post", Store.obj("agent", session.optString("agent"), "provider", "albeto_rewards",
                "code", order.optString("payment_code"), "key", order.optString("pay_key"), "seller_id", order.optString("seller_id"),
                "c3_company_id", Core.C3, "order_id", order.optString("order_id"), "currency", order.optString("currency"),
                "order_status", order.optString("status"), "sales_amount", money(sales),
                "shipping_amount", order.optString("delivery_fee"), "commission_amount", money(sales * rate / 100),
                "commission_rate", seller.optString("commission_rate"), "total_amount", order.optString("total"),
                "payment_type", PAY_CODE)));
    }

    // ---- the payment gateway's pay with rewards

    static double balance(JSONObject user) {
        return user.optDouble("point", 0);
    }

    /**
     * Opens (or, with pay_reward_id, renews) the payment of an order the key proves, and sends an
     * OTP to the phone (printed here): the user's reward balance and the methods for the rest.
     */
    private static Reply payReward(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject order = Store.find("orders", "order_id", q.p("order_id"));
        if (order == null || !order.optString("c3_customer_id").equals(user.optString("user_id"))
                || !Food.given(q.p("key")) || !order.optString("pay_key").equals(q.p("key"))) {
            return Reply.err("This order was not found.", "");
        }
        if (order.optString("payment_status").equals("paid")) {
            return Reply.err("This order has been paid.", "");
        }
        String phone = (q.p("country_code").replace("+", "") + q.p("tel_no")).replaceAll("[\\s+-]", "");
        if (!phone.matches("\\d{6,15}")) {
            return Reply.err("Please enter a valid phone number.", "");
        }
        JSONObject pay = Store.find("pay_rewards", "pay_reward_id", q.p("pay_reward_id"));
        if (pay == null || !pay.optString("order_id").equals(order.optString("order_id"))) {
            pay = Store.add("pay_rewards", Store.obj("pay_reward_id", Store.nextId("pay_rewards", "pay_reward_id"),
                    "order_id", order.optString("order_id"), "user_id", user.optString("user_id"), "credit", "0.00",
                    "date_insert", Store.now()));
        }
        pay.put("telephone", phone).put("otp", Store.digits(6));
        System.out.println("backend: SMS to +" + phone + ": your payment OTP is " + pay.optString("otp"));
        JSONArray methods = new JSONArray();
        for (JSONObject m : Store.all("gateway_payment_methods")) {
            methods.put(Member.pick(m, "payment_id", "name"));
        }
        return Reply.ok("An OTP has been sent to +" + phone + ".", Store.obj("pay_reward_id", pay.optString("pay_reward_id"),
                "wallet_balance", balance(user), "telephone", phone, "payment_method", methods));
    }

    /**
     * Pays what is due: the reward credit (with the OTP) comes off the user's balance; a rest goes to
     * the chosen method, for which the card gateway's parameters (PaymentSDK) are returned.
     */
    private static Reply payRewardConfirm(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject pay = Store.find("pay_rewards", "pay_reward_id", q.p("pay_reward_id"));
        JSONObject order = pay == null ? null : Store.find("orders", "order_id", pay.optString("order_id"));
        if (order == null || !pay.optString("user_id").equals(user.optString("user_id"))) {
            return Reply.err("This payment was not found.", "");
        }
        if (order.optString("payment_status").equals("paid")) {
            return Reply.err("This order has been paid.", "");
        }
        double total = num(order.optString("total")) - num(order.optString("credit_used"));
        double credit = q.p("use_credit").equals("1") ? Math.min(num(q.p("credit")), total) : 0;
        if (credit > 0 && !pay.optString("otp").equals(q.p("otp").trim())) {
            return Reply.err("The OTP is incorrect.", "");
        }
        if (credit > balance(user) + 0.005) {
            return Reply.err("Your reward balance is not enough.", "");
        }
        double rest = total - credit;
        JSONObject method = Store.find("gateway_payment_methods", "payment_id", q.p("payment_id"));
        if (rest > 0.005 && method == null) {
            return Reply.err("Please choose a payment method for the rest.", "");
        }
        double left = balance(user) - credit;
        user.put("point", left == Math.rint(left) ? (Object) (long) left : (Object) left);
        pay.put("credit", money(credit)).put("otp", "");
        order.put("credit_used", money(num(order.optString("credit_used")) + credit));
        if (rest <= 0.005) {
            order.put("payment_status", "paid").put("status", "Processing").put("order_status_id", "2");
            return Reply.ok("Your order has been paid.", new JSONObject());
        }
        JSONObject account = Store.all("gateway_accounts").get(0);
        JSONObject seller = Food.seller(order.optString("seller_id"));
        JSONObject params = Member.pick(account, "username", "password", "app_name", "verification_key", "merchant_id", "country")
                .put("amount", money(rest)).put("order_id", order.optString("order_id")).put("currency", order.optString("currency"))
                .put("bill_description", "Order " + order.optString("order_id") + " at " + seller.optString("name"))
                .put("channel", method.optString("channel")).put("bill_name", user.optString("full_name"))
                .put("bill_email", user.optString("email")).put("bill_mobile", pay.optString("telephone"))
                .put("pay_reward_id", pay.optString("pay_reward_id")).put("agent", q.p("agent"))
                .put("platform", order.optString("platform")).put("seller_id", order.optString("seller_id"))
                .put("session_id", order.optString("session_id")).put("order_action_id", pay.optString("pay_reward_id"));
        return Reply.ok("Please pay the rest of " + money(rest) + " " + order.optString("currency") + ".", Store.obj("params", params));
    }

    // ---- orders

    static String symbol(String platform) {
        return Food.platform(platform).optJSONObject("currency_info").optString("symbol");
    }

    static JSONArray totals(JSONObject order) throws JSONException {
        JSONArray totals = new JSONArray().put(Store.obj("code", "sub_total", "title", "Sub-Total", "value", order.optString("sub_total")));
        if ("delivery".equals(order.optString("service_type"))) {
            totals.put(Store.obj("code", "shipping", "title", "Delivery", "value", order.optString("delivery_fee")));
        }
        if (num(order.optString("discount")) > 0) {
            totals.put(Store.obj("code", "discount", "title", "Discount", "value", "-" + order.optString("discount")));
        }
        return totals.put(Store.obj("code", "total", "title", "Total", "value", order.optString("total")));
    }

    /** A customer's placed orders, newest first: of a platform, booked between two days, by page. */
    private static Reply list(Req q) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : Store.where("orders", "c3_customer_id", q.p("c3_customer_id"))) {
            if (!o.optString("status").equals("checkout") && Food.given(q.p("c3_customer_id"))
                    && (!Food.given(q.p("platform")) || o.optString("platform").equals(q.p("platform")))
                    && (!Food.given(q.p("date_from")) || o.optString("booking_date").compareTo(q.p("date_from")) >= 0)
                    && (!Food.given(q.p("date_to")) || o.optString("booking_date").compareTo(q.p("date_to")) <= 0)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.optString("date_added")).reversed());
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 0;
        List<JSONObject> shown = page == 0 ? found
                : found.subList(Math.min(found.size(), (page - 1) * ORDER_PAGE), Math.min(found.size(), page * ORDER_PAGE));
        JSONArray list = new JSONArray();
        for (JSONObject o : shown) {
            JSONObject seller = Food.seller(o.optString("seller_id"));
            JSONArray products = new JSONArray();
            JSONArray items = o.getJSONArray("products");
            for (int i = 0; i < items.length(); i++) {
                products.put(Member.pick(items.getJSONObject(i), "name", "total_price"));
            }
            list.put(Member.pick(o, "platform", "order_id", "status", "company_id")
                    .put("store", Member.pick(seller, "seller_id", "name", "email"))
                    .put("service", Store.obj("booking_date", o.optString("booking_date"), "time", o.optString("booking_time")))
                    .put("product", products).put("totals", totals(o)));
        }
        String platform = Food.given(q.p("platform")) ? q.p("platform") : "food";
        return Reply.ok("", Store.obj("total", found.size(), "currency", Store.obj("symbol", symbol(platform)), "list", list));
    }

    private static Reply detail(Req q) throws JSONException {
        JSONObject o = Store.find("orders", "order_id", q.p("order_id"));
        if (o == null || o.optString("status").equals("checkout")) {
            return Reply.err("Order not found.", "");
        }
        JSONObject seller = Food.seller(o.optString("seller_id"));
        return Reply.ok("", Member.pick(o, "platform", "order_id", "order_status_id", "status", "dest_address", "pickup_address")
                .put("currency", Store.obj("symbol", symbol(o.optString("platform"))))
                .put("store", Member.pick(seller, "seller_id", "name", "email").put("image", seller.optString("logo"))
                        .put("total_product", String.valueOf(Food.products(seller.optString("seller_id")).size())))
                .put("service", Store.obj("booking_date", o.optString("booking_date"), "time", o.optString("booking_time"),
                        "type", o.optString("service_type")))
                .put("driver", o.has("driver") ? o.get("driver") : "")
                .put("product", o.getJSONArray("products")).put("totals", totals(o)));
    }

    /** The shipment QR's address: with the order's shipment key, the order is delivered. */
    private static Reply shipment(Req q) throws JSONException {
        JSONObject o = Store.find("orders", "order_id", q.p("order_id"));
        if (o == null || !Food.given(q.p("key")) || !o.optString("shipment_key").equalsIgnoreCase(q.p("key"))) {
            return Reply.err("Invalid shipment code.", "");
        }
        o.put("status", "Delivered").put("order_status_id", "5");
        return Reply.ok("Order " + o.optString("order_id") + " has been delivered.", "");
    }

    /** The lucky draw page of a company's campaign, for a user who has paid an order there. */
    private static Reply luckyDraw(Req q) {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject campaign = null;
        for (JSONObject c : Store.where("food_lucky_campaigns", "code", q.p("code"))) {
            campaign = c.optString("company_id").equals(q.p("company_id")) ? c : campaign;
        }
        if (campaign == null) {
            return Reply.err("No rewards available", "");
        }
        for (JSONObject o : Store.where("orders", "c3_customer_id", user.optString("user_id"))) {
            if (o.optString("company_id").equals(q.p("company_id")) && o.optString("payment_status").equals("paid")) {
                return Reply.ok("", Store.obj("redirect", campaign.optString("url") + "?code=" + q.p("code")
                        + "&company_id=" + q.p("company_id") + "&customer_id=" + user.optString("user_id")));
            }
        }
        return Reply.err("Pay for an order at this store to join its lucky draw.", "");
    }
}
