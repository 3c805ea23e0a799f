/*
 * Part of the stand-in backend (see Server and Shop): the shop's cart, coupons and vouchers,
 * shipping, addresses, checkout with its pay page, orders with their invoice and conversation,
 * reviews and messages with vendors, written from their callers in com.albeto.app.screens:
 * EC_Cart, EC_Cart_Coupon, EC_Cart_Shipping, EC_Cart_Checkout, EC_Cart_Address_List,
 * EC_Cart_Address_Add, EC_ShippingProfile, EC_ShippingProfile_Details, EC_WebView_Checkout,
 * EC_OrderHistory with OrderHistoryFragment, EC_OrderDetails and its Invoice, Comm, CommSend and
 * Review screens, EC_MyReview, EC_Message, EC_MessageDetails, EC_Message_Send, EC_Inquiry and
 * EC_Product_Details' question to the vendor.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collections used: shop_sessions (Shop), shop_shippings {shipping_id, shipping, delivery_time,
 * rate, pickup}, shop_payments {payment_id, payment, description, online, icon}, shop_promotions
 * {promotion_id, cs_cart_id, name, detailed_description, coupon_code, is_c3_voucher,
 * min_subtotal, discount_bonus by_fixed|by_percentage, discount_value, from_date, to_date},
 * shop_states {country_code, code, state}, shop_profiles {profile_id, user_id, is_default,
 * profile_name, s_...}, shop_orders {order_id, checkout_id, cs_cart_id, user_id, company_id,
 * status, products, totals, address, payment_id, shipping, thread_id, shipments}, shop_posts,
 * shop_vc_threads {thread_id, cs_cart_id, user_id, company_id, product_id, created_at,
 * last_updated, seen}, shop_vc_messages {message_id, thread_id, user_id, user_type C|V, timestamp,
 * message}; and vouchers, voucher_receives (Vouchers), countries (Core). A voucher of
 * voucher_type cs_cart names its store promotion in cs_cart.promotion.
 */
public final class ShopOrders {
    /** Order statuses, as the store names them. */
    static final String[][] STATUSES = {{"O", "Open"}, {"P", "Processed"}, {"C", "Complete"}, {"F", "Failed"},
            {"D", "Declined"}, {"I", "Cancelled"}, {"N", "Incomplete"}};
    /** The address fields: name, description, type (O country, A state, T long text), required. */
    static final String[][] FIELDS = {{"s_firstname", "First name", "I"}, {"s_lastname", "Last name", "I"},
            {"s_address", "Address", "T"}, {"s_city", "City", "I"}, {"s_country", "Country", "O"},
            {"s_state", "State", "A"}, {"s_zipcode", "Zip/postal code", "Z"}, {"s_phone", "Phone", "P"}};
    static final int PAGE_SIZE = 10;

    private ShopOrders() {
    }

    static void register() {
        for (JSONObject store : Store.all("shop_stores")) {
            String api = Shop.host(store) + "/api.php?";
            Server.on(api + "CartsExtend", Shop.api(ShopOrders::cart));
            Server.on(api + "CheckoutExtend", Shop.api(ShopOrders::checkout));
            Server.on(api + "ProfilesExtend", Shop.api(ShopOrders::profiles));
            Server.on(api + "OrdersExtend", Shop.api(ShopOrders::orders));
            Server.on(api + "DiscussionsExtend", Shop.api(ShopOrders::myReviews));
            Server.on(api + "VendorCommunicationExtend", Shop.api(ShopOrders::messages));
            Server.on(Shop.host(store) + "/index.php", ShopOrders::page);
        }
    }

    // ---- cart

    static double unitPrice(JSONObject p, JSONObject chosen) {
        double price = p.optDouble("price");
        for (JSONObject o : Shop.objects(p.optJSONArray("options"))) {
            JSONObject v = Shop.variant(o, chosen.optString(o.optString("option_id")));
            price += v == null ? 0 : v.optDouble("modifier", 0);
        }
        return Shop.round(price);
    }

    /** The options as orders keep them: one entry an option, with the chosen variant's name. */
    static JSONArray chosenOptions(JSONObject p, JSONObject chosen) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject o : Shop.objects(p.optJSONArray("options"))) {
            String value = chosen.optString(o.optString("option_id"));
            if (!value.isEmpty()) {
                JSONObject v = Shop.variant(o, value);
                list.put(Member.pick(o, "option_id", "option_name", "option_type", "required").put("value", value)
                        .put("variant_name", v == null ? value : v.optString("variant_name")).put("modifier_type", "A")
                        .put("modifier", v == null ? 0 : v.optDouble("modifier", 0)));
            }
        }
        return list;
    }

    /** The cart's promotions that apply now: store-wide ones, entered coupons and the user's vouchers. */
    static List<JSONObject> promotions(Shop.Ctx c, double subtotal) throws JSONException {
        List<JSONObject> applied = new ArrayList<>();
        long now = Shop.seconds();
        for (JSONObject promo : Store.where("shop_promotions", "cs_cart_id", c.storeId())) {
            if (subtotal <= 0 || subtotal < promo.optDouble("min_subtotal", 0) || now < promo.optLong("from_date")
                    || promo.optLong("to_date") > 0 && now > promo.optLong("to_date")) {
                continue;
            }
            String code = "";
            String receiveId = "";
            boolean on = false;
            if (promo.optBoolean("is_c3_voucher")) {
                for (JSONObject v : Shop.objects(Shop.list(c.session, "vouchers"))) {
                    if (v.optString("promotion_id").equals(promo.optString("promotion_id"))
                            && voucher(c, v.optString("voucher_receive_id"), promo.optString("promotion_id")) != null) {
                        receiveId = v.optString("voucher_receive_id");
                        on = true;
                    }
                }
            } else if (promo.optString("coupon_code").isEmpty()) {
                on = true;
            } else {
                for (String entered : Shop.strings(Shop.list(c.session, "coupons"))) {
                    if (entered.equalsIgnoreCase(promo.optString("coupon_code"))) {
                        code = entered;
                        on = true;
                    }
                }
            }
            if (on) {
                double value = promo.optDouble("discount_value");
                double discount = promo.optString("discount_bonus").equals("by_percentage") ? subtotal * value / 100 : value;
                applied.add(Member.pick(promo, "promotion_id", "name", "detailed_description", "from_date", "to_date")
                        .put("bonuses", new JSONArray().put(Store.obj("bonus", "order_discount",
                                "discount_bonus", promo.optString("discount_bonus"), "discount_value", promo.optInt("discount_value"))))
                        .put("is_c3_voucher", promo.optBoolean("is_c3_voucher") ? "true" : "false")
                        .put("voucher_receive_id", receiveId).put("coupon_code", code).put("discount", Shop.round(discount)));
            }
        }
        return applied;
    }

    /** The user's collected voucher of this receive id that gives the promotion, or null. */
    static JSONObject voucher(Shop.Ctx c, String receiveId, String promotionId) {
        if (c.user == null) {
            return null;
        }
        JSONObject r = Vouchers.mine(c.user, receiveId);
        JSONObject v = r == null ? null : Store.find("vouchers", "voucher_id", r.optString("voucher_id"));
        JSONObject cs = v == null ? null : v.optJSONObject("cs_cart");
        JSONObject promo = cs == null ? null : cs.optJSONObject("promotion");
        return promo != null && promo.optString("promotion_id").equals(promotionId) && Vouchers.status(r, v).equals("collected") ? r : null;
    }

    /**
     * The cart (CART) as EC_Cart and checkout read it: one product group a vendor with its lines,
     * shipping methods and the chosen one; totals with promotions, shipping and the tax included in
     * the prices.
     */
    static JSONObject cartView(Shop.Ctx c) throws JSONException {
        Map<String, JSONArray> byVendor = new TreeMap<>();
        double subtotal = 0;
        int count = 0;
        String amountMessage = "";
        for (JSONObject item : Shop.objects(Shop.list(c.session, "cart"))) {
            JSONObject p = Shop.product(c, item.optString("product_id"));
            if (p == null) {
                continue;
            }
            JSONObject chosen = Shop.map(item, "options");
            double unit = unitPrice(p, chosen);
            int amount = item.optInt("amount");
            if (amount > p.optInt("amount")) {
                amountMessage = "Only " + p.optInt("amount") + " of " + p.optString("product") + " left in stock.";
            }
            byVendor.computeIfAbsent(p.optString("company_id"), k -> new JSONArray()).put(
                    Member.pick(p, "product_id", "product", "product_code", "company_id", "free_shipping")
                            .put("cart_item_id", item.optString("cart_item_id")).put("amount", amount).put("in_stock", p.optInt("amount"))
                            .put("price", unit).put("base_price", unit).put("display_price", unit)
                            .put("subtotal", Shop.round(unit * amount)).put("display_subtotal", Shop.round(unit * amount))
                            .put("qty_step", p.optInt("qty_step", 1)).put("min_qty", p.optInt("min_qty", 1)).put("max_qty", p.optInt("max_qty", 0))
                            .put("main_pair", Shop.image(p.optString("image"), 600, 600))
                            .put("product_options", Shop.options(p, chosen)).put("selected_options", chosenOptions(p, chosen)));
            subtotal += unit * amount;
            count += amount;
        }
        subtotal = Shop.round(subtotal);
        List<JSONObject> applied = promotions(c, subtotal);
        double discount = 0;
        JSONArray promos = new JSONArray();
        JSONArray coupons = new JSONArray();
        for (JSONObject promo : applied) {
            discount += promo.optDouble("discount");
            promos.put(promo);
            if (!promo.optString("coupon_code").isEmpty()) {
                coupons.put(Store.obj("code", promo.optString("coupon_code"), "promotion_id", new JSONArray().put(promo.optString("promotion_id"))));
            }
        }
        discount = Shop.round(Math.min(discount, subtotal));

        JSONArray groups = new JSONArray();
        double shippingTotal = 0;
        JSONObject choices = Shop.map(c.session, "shipping");
        for (Map.Entry<String, JSONArray> e : byVendor.entrySet()) {
            String key = String.valueOf(groups.length());
            JSONObject vendor = Shop.vendor(e.getKey());
            boolean free = true;
            double groupSubtotal = 0;
            int groupCount = 0;
            for (JSONObject line : Shop.objects(e.getValue())) {
                free &= line.optString("free_shipping").equals("Y");
                groupSubtotal += line.optDouble("subtotal");
                groupCount += line.optInt("amount");
            }
            JSONObject choice = choices.optJSONObject(e.getKey());
            JSONArray shippings = new JSONArray();
            JSONObject chosen = null;
            for (JSONObject s : Store.all("shop_shippings")) {
                List<JSONObject> points = Shop.objects(vendor.optJSONArray("stores"));
                boolean pickup = s.optBoolean("pickup");
                if (pickup && points.isEmpty()) {
                    continue;
                }
                JSONObject view = Member.pick(s, "shipping_id", "shipping", "delivery_time").put("group_key", key)
                        .put("rate", pickup || free ? 0 : s.optDouble("rate"));
                if (pickup) {
                    JSONArray stores = new JSONArray();
                    for (JSONObject point : points) {
                        stores.put(Member.pick(point, "store_location_id", "name", "city", "pickup_address", "pickup_phone", "pickup_time",
                                "description", "latitude", "longitude").put("delivery_time", s.optString("delivery_time")));
                    }
                    view.put("data", Store.obj("stores", stores));
                }
                shippings.put(view);
                if (chosen == null || choice != null && choice.optString("shipping_id").equals(s.optString("shipping_id"))) {
                    chosen = view;
                }
            }
            JSONObject picked = Store.obj("shipping_id", chosen.optString("shipping_id"), "group_key", key);
            JSONObject data = chosen.optJSONObject("data");
            if (data != null) {
                String storeId = data.getJSONArray("stores").getJSONObject(0).optString("store_location_id");
                for (JSONObject point : Shop.objects(data.getJSONArray("stores"))) {
                    if (choice != null && point.optString("store_location_id").equals(choice.optString("store_location_id"))) {
                        storeId = choice.optString("store_location_id");
                    }
                }
                picked.put("store_location_id", storeId);
            }
            shippingTotal += chosen.optDouble("rate");
            groups.put(Store.obj("name", vendor.optString("company"), "company_id", e.getKey(), "group_key", key,
                    "products", e.getValue(), "shippings", shippings, "chosen_shippings", new JSONArray().put(picked),
                    "subtotal", Shop.round(groupSubtotal), "shipping_rate", chosen.optDouble("rate"),
                    "package_info_full", Store.obj("packages", new JSONArray().put(Store.obj("amount", groupCount, "cost", Shop.round(groupSubtotal))))));
        }
        shippingTotal = Shop.round(shippingTotal);
        double rate = c.store.optDouble("tax_rate", 0);
        // Tax here is always counted as already included in the prices, at the store's single
        // tax_rate, and is taken out of the discounted subtotal. A real store can also add tax on
        // top of prices, or apply more than one rate.
        double tax = Shop.round((subtotal - discount) * rate / (100 + rate));
        JSONArray taxes = new JSONArray();
        if (groups.length() > 0 && rate > 0) {
            taxes.put(Store.obj("rate_type", "P", "rate_value", rate, "tax_subtotal", tax, "description", c.store.optString("tax_name"),
                    "price_includes_tax", "Y"));
        }
        boolean amountFailed = !amountMessage.isEmpty();
        // shipping_failed is fixed at false here, since every group always gets a shipping method.
        // A real store sets it when no method can be calculated for the cart.
        JSONObject cart = Store.obj("original_subtotal", subtotal, "display_subtotal", subtotal, "subtotal", subtotal,
                "subtotal_discount", discount, "discount", 0, "display_shipping_cost", shippingTotal, "shipping_cost", shippingTotal,
                "tax_subtotal", tax, "tax_summary", Store.obj("included", tax, "added", 0, "total", tax), "taxes", taxes,
                "total", Shop.round(subtotal - discount + shippingTotal), "amount", count,
                "applied_promotions", promos, "coupons", coupons, "amount_failed", amountFailed, "shipping_failed", false,
                "show_place_order", groups.length() > 0 && !amountFailed);
        if (amountFailed) {
            cart.put("amount_failed_message", amountMessage);
        }
        return Store.obj("product_groups", groups, "cart", cart);
    }

    static JSONObject item(Shop.Ctx c, String cartItemId) throws JSONException {
        for (JSONObject item : Shop.objects(Shop.list(c.session, "cart"))) {
            if (item.optString("cart_item_id").equals(cartItemId)) {
                return item;
            }
        }
        return null;
    }

    static void removeItem(Shop.Ctx c, JSONObject item) throws JSONException {
        JSONArray cart = Shop.list(c.session, "cart");
        for (int i = cart.length() - 1; i >= 0; i--) {
            if (cart.getJSONObject(i) == item) {
                cart.remove(i);
            }
        }
    }

    /** The chosen options are complete and valid; else a message saying what is missing. */
    static String checkOptions(JSONObject p, JSONObject chosen) {
        for (JSONObject o : Shop.objects(p.optJSONArray("options"))) {
            String value = chosen.optString(o.optString("option_id"));
            boolean select = !o.optString("option_type").matches("[IT]");
            if (select && !value.isEmpty() && Shop.variant(o, value) == null) {
                return "This choice of " + o.optString("option_name") + " is not available.";
            }
            if (o.optString("required").equals("Y") && value.trim().isEmpty()) {
                return "Please choose " + o.optString("option_name") + ".";
            }
        }
        return "";
    }

    /**
     * CartsExtend: GET the cart; POST product_id with amount and product_options (add),
     * mode=update, delete, clear, update_shipping, apply_coupon or delete_coupon. Each answers the
     * cart as it then is, with what happened in session.notifications.
     */
    private static Reply cart(Shop.Ctx c) throws JSONException {
        if (c.post()) {
            String mode = c.q.p("mode");
            if (mode.isEmpty() || mode.equals("add")) {
                add(c);
            } else if (mode.equals("update")) {
                update(c);
            } else if (mode.equals("delete")) {
                JSONObject item = item(c, c.q.p("cart_item_id"));
                if (item == null) {
                    Shop.note(c, "E", "This product is no longer in your cart.");
                } else {
                    removeItem(c, item);
                    Shop.note(c, "N", "The product was removed from your cart.");
                }
            } else if (mode.equals("clear")) {
                c.session.put("cart", new JSONArray());
                Shop.note(c, "N", "Your cart is now empty.");
            } else if (mode.equals("update_shipping")) {
                shipping(c);
            } else if (mode.equals("apply_coupon")) {
                applyCoupon(c);
            } else if (mode.equals("delete_coupon")) {
                deleteCoupon(c);
            } else {
                Shop.note(c, "E", "Unknown request.");
            }
        }
        return Shop.out(c, cartView(c));
    }

    private static void add(Shop.Ctx c) throws JSONException {
        JSONObject p = Shop.product(c, c.q.p("product_id"));
        if (p == null) {
            Shop.note(c, "E", "This product is not available.");
            return;
        }
        JSONObject chosen = new JSONObject();
        for (Map.Entry<String, String> e : c.q.group("product_options").entrySet()) {
            chosen.put(e.getKey(), e.getValue());
        }
        String problem = checkOptions(p, chosen);
        if (!problem.isEmpty()) {
            Shop.note(c, "E", problem);
            return;
        }
        // Only the stock limit is enforced when adding. The qty_step, min_qty and max_qty sent in
        // the cart view are never checked here or in update, unlike a real store, which enforces
        // its quantity limits.
        int amount = c.q.p("amount").matches("\\d+") ? Math.max(1, Integer.parseInt(c.q.p("amount"))) : 1;
        String id = Shop.itemId("c", p.optString("product_id"), chosen);
        JSONObject item = item(c, id);
        int total = amount + (item == null ? 0 : item.optInt("amount"));
        int stock = p.optInt("amount");
        if (stock <= 0) {
            Shop.note(c, "E", p.optString("product") + " is out of stock.");
            return;
        }
        if (total > stock) {
            total = stock;
            Shop.note(c, "W", "Only " + stock + " of " + p.optString("product") + " are in stock; your cart now holds " + stock + ".");
        } else {
            Shop.note(c, "N", "The product was added to your cart.");
        }
        if (item == null) {
            item = Store.obj("cart_item_id", id, "product_id", p.optString("product_id"), "options", chosen);
            Shop.list(c.session, "cart").put(item);
        }
        item.put("amount", total);
    }

    private static void update(Shop.Ctx c) throws JSONException {
        JSONObject item = item(c, c.q.p("cart_item_id"));
        JSONObject p = item == null ? null : Shop.product(c, item.optString("product_id"));
        if (p == null) {
            Shop.note(c, "E", "This product is no longer in your cart.");
            return;
        }
        JSONObject chosen = new JSONObject(Shop.map(item, "options").toString());
        for (Map.Entry<String, String> e : c.q.group("product_options").entrySet()) {
            chosen.put(e.getKey(), e.getValue());
        }
        String problem = checkOptions(p, chosen);
        if (!problem.isEmpty()) {
            Shop.note(c, "E", problem);
            return;
        }
        int amount = c.q.p("amount").matches("\\d+") ? Integer.parseInt(c.q.p("amount")) : item.optInt("amount");
        if (amount < 1) {
            removeItem(c, item);
            Shop.note(c, "N", "The product was removed from your cart.");
            return;
        }
        String id = Shop.itemId("c", p.optString("product_id"), chosen);
        JSONObject same = item(c, id);
        if (same != null && same != item) {
            amount += same.optInt("amount");
            removeItem(c, same);
        }
        if (amount > p.optInt("amount")) {
            amount = p.optInt("amount");
            Shop.note(c, "W", "Only " + amount + " of " + p.optString("product") + " are in stock.");
        } else {
            Shop.note(c, "N", "Your cart has been updated.");
        }
        item.put("cart_item_id", id).put("options", chosen).put("amount", amount);
    }

    /** mode=update_shipping: shipping_ids[group key]=shipping_id and select_store[group key][shipping_id]=store. */
    private static void shipping(Shop.Ctx c) throws JSONException {
        JSONArray groups = cartView(c).getJSONArray("product_groups");
        JSONObject choices = Shop.map(c.session, "shipping");
        boolean changed = false;
        for (Map.Entry<String, String> e : c.q.group("shipping_ids").entrySet()) {
            JSONObject group = e.getKey().matches("\\d+") && Integer.parseInt(e.getKey()) < groups.length()
                    ? groups.getJSONObject(Integer.parseInt(e.getKey())) : null;
            for (JSONObject s : group == null ? List.<JSONObject>of() : Shop.objects(group.getJSONArray("shippings"))) {
                if (s.optString("shipping_id").equals(e.getValue())) {
                    JSONObject choice = Store.obj("shipping_id", e.getValue());
                    String store = c.q.p("select_store[" + e.getKey() + "][" + e.getValue() + "]");
                    JSONObject data = s.optJSONObject("data");
                    for (JSONObject point : data == null ? List.<JSONObject>of() : Shop.objects(data.getJSONArray("stores"))) {
                        if (point.optString("store_location_id").equals(store)) {
                            choice.put("store_location_id", store);
                        }
                    }
                    choices.put(group.optString("company_id"), choice);
                    changed = true;
                }
            }
        }
        Shop.note(c, changed ? "N" : "E", changed ? "Your shipping method has been updated." : "Please choose a shipping method.");
    }

    /** mode=apply_coupon: a coupon code, or the user's collected voucher (voucher_receive_id and promotion_id). */
    private static void applyCoupon(Shop.Ctx c) throws JSONException {
        String receiveId = c.q.p("voucher_receive_id");
        if (!receiveId.isEmpty()) {
            if (c.user == null) {
                Shop.note(c, "E", "Please sign in to use your voucher.");
            } else if (voucher(c, receiveId, c.q.p("promotion_id")) == null
                    || Store.where("shop_promotions", "promotion_id", c.q.p("promotion_id")).isEmpty()) {
                Shop.note(c, "E", "This voucher can't be used in this store.");
            } else {
                JSONArray vouchers = Shop.list(c.session, "vouchers");
                boolean there = false;
                for (JSONObject v : Shop.objects(vouchers)) {
                    there |= v.optString("voucher_receive_id").equals(receiveId);
                }
                if (!there) {
                    vouchers.put(Store.obj("voucher_receive_id", receiveId, "promotion_id", c.q.p("promotion_id")));
                }
                Shop.note(c, "N", "Your voucher has been applied.");
            }
            return;
        }
        String code = c.q.p("coupon_code").trim();
        JSONObject promo = null;
        for (JSONObject p : Store.where("shop_promotions", "cs_cart_id", c.storeId())) {
            if (!code.isEmpty() && p.optString("coupon_code").equalsIgnoreCase(code) && !p.optBoolean("is_c3_voucher")) {
                promo = p;
            }
        }
        long now = Shop.seconds();
        if (promo == null || now < promo.optLong("from_date") || promo.optLong("to_date") > 0 && now > promo.optLong("to_date")) {
            Shop.note(c, "E", code.isEmpty() ? "Please enter a coupon code." : "The coupon code \"" + code + "\" is invalid or has expired.");
            return;
        }
        JSONArray coupons = Shop.list(c.session, "coupons");
        for (String entered : Shop.strings(coupons)) {
            if (entered.equalsIgnoreCase(code)) {
                Shop.note(c, "W", "This coupon is already applied.");
                return;
            }
        }
        double subtotal = cartView(c).getJSONObject("cart").optDouble("subtotal");
        if (subtotal < promo.optDouble("min_subtotal", 0) || subtotal <= 0) {
            Shop.note(c, "W", "This coupon needs a subtotal of at least " + Shop.money(c.store, promo.optDouble("min_subtotal", 0.01)) + ".");
            return;
        }
        coupons.put(promo.optString("coupon_code"));
        Shop.note(c, "N", "The coupon code has been applied.");
    }

    /** mode=delete_coupon: takes the coupon, or the voucher of voucher_receive_id, off the cart. */
    private static void deleteCoupon(Shop.Ctx c) throws JSONException {
        boolean removed = false;
        JSONArray coupons = Shop.list(c.session, "coupons");
        for (int i = coupons.length() - 1; i >= 0; i--) {
            if (!c.q.p("coupon_code").trim().isEmpty() && coupons.optString(i).equalsIgnoreCase(c.q.p("coupon_code").trim())) {
                coupons.remove(i);
                removed = true;
            }
        }
        JSONArray vouchers = Shop.list(c.session, "vouchers");
        for (int i = vouchers.length() - 1; i >= 0; i--) {
            if (vouchers.getJSONObject(i).optString("voucher_receive_id").equals(c.q.p("voucher_receive_id"))) {
                vouchers.remove(i);
                removed = true;
            }
        }
        Shop.note(c, removed ? "N" : "E", removed ? "The coupon was removed." : "This coupon is not applied.");
    }

    // ---- addresses

    static List<JSONObject> profilesOf(Shop.Ctx c) {
        List<JSONObject> found = new ArrayList<>(Store.where("shop_profiles", "user_id", c.userId()));
        found.sort(Comparator.comparingInt((JSONObject p) -> Integer.parseInt(p.optString("profile_id"))));
        return c.user == null ? new ArrayList<>() : found;
    }

    static JSONObject profile(Shop.Ctx c, String profileId) {
        for (JSONObject p : profilesOf(c)) {
            if (p.optString("profile_id").equals(profileId)) {
                return p;
            }
        }
        return null;
    }

    static JSONObject defaultProfile(Shop.Ctx c) {
        List<JSONObject> all = profilesOf(c);
        for (JSONObject p : all) {
            if (p.optString("is_default").equals("Y")) {
                return p;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    static List<JSONObject> states(String countryCode) {
        return Store.where("shop_states", "country_code", countryCode);
    }

    static boolean complete(JSONObject profile) {
        for (String[] field : FIELDS) {
            boolean needed = !field[0].equals("s_state") || !states(profile.optString("s_country")).isEmpty();
            if (needed && profile.optString(field[0]).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** An address (ADDR) as the app reads it. */
    static JSONObject profileView(JSONObject profile) throws JSONException {
        JSONObject view = Member.pick(profile, "profile_id", "profile_name");
        for (String[] field : FIELDS) {
            view.put(field[0], profile.optString(field[0]));
        }
        JSONObject country = Store.find("countries", "iso_code", profile.optString("s_country"));
        String state = profile.optString("s_state");
        for (JSONObject s : states(profile.optString("s_country"))) {
            state = s.optString("code").equals(profile.optString("s_state")) ? s.optString("state") : state;
        }
        return view.put("s_country_descr", country == null ? "" : country.optString("name")).put("s_state_descr", state)
                .put("profile_type", profile.optString("is_default").equals("Y") ? "P" : "S")
                .put("all_required_fields_filled", complete(profile) ? "true" : "false");
    }

    static JSONArray countries() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject country : Store.all("countries")) {
            JSONArray states = new JSONArray();
            for (JSONObject s : states(country.optString("iso_code"))) {
                states.put(Member.pick(s, "country_code", "code", "state"));
            }
            list.put(Store.obj("code", country.optString("iso_code"), "name", country.optString("name"), "states", states));
        }
        return list;
    }

    /**
     * The user's addresses, the fields of the form and the countries with their states; user_data
     * is the address chosen for the checkout (checkout) or the default one (the address book).
     */
    static JSONObject addressBook(Shop.Ctx c, boolean checkout) throws JSONException {
        JSONArray profiles = new JSONArray();
        for (JSONObject p : profilesOf(c)) {
            profiles.put(profileView(p));
        }
        JSONArray fields = new JSONArray();
        for (String[] field : FIELDS) {
            // Every address field is reported as required, though complete() leaves out the state
            // when the country has no states. In a real store, which fields are required is a
            // setting.
            fields.put(Store.obj("field_name", field[0], "description", field[1], "field_type", field[2], "required", "Y"));
        }
        JSONObject body = Store.obj("user_profiles", profiles, "profile_fields", fields, "countries", countries(),
                "allow_multiple_profiles", "true");
        JSONObject chosen = checkout ? profile(c, c.session.optString("profile_id")) : null;
        chosen = chosen == null ? defaultProfile(c) : chosen;
        if (c.user != null) {
            JSONObject data = chosen == null ? profileView(Store.obj("profile_id", "", "s_country", "")) : profileView(chosen);
            body.put("user_data", data.put("email", c.user.optString("email")).put("firstname", c.user.optString("first_name"))
                    .put("lastname", c.user.optString("last_name")).put("phone", c.user.optString("tel_no"))
                    .put("user_id", c.userId()).put("default_profile_id", defaultProfile(c) == null ? "" : defaultProfile(c).optString("profile_id")));
        }
        return body;
    }

    /** mode=update_profile: saves user_data[...] as a new address, or over user_data[profile_id]; default_profile=Y makes it the default. */
    static void saveProfile(Shop.Ctx c) throws JSONException {
        if (c.user == null) {
            Shop.note(c, "E", "Please sign in to save an address.");
            return;
        }
        Map<String, String> data = c.q.group("user_data");
        String id = data.getOrDefault("profile_id", "");
        JSONObject profile = profile(c, id);
        if (!id.isEmpty() && profile == null) {
            Shop.note(c, "E", "This address no longer exists.");
            return;
        }
        if (profile == null) {
            String next = Store.nextId("shop_profiles", "profile_id");
            profile = Store.add("shop_profiles", Store.obj("profile_id", next, "user_id", c.userId(), "is_default",
                    profilesOf(c).isEmpty() ? "Y" : "N", "profile_name", "Address " + next));
        }
        for (String[] field : FIELDS) {
            if (data.containsKey(field[0])) {
                profile.put(field[0], (field[2].equals("P") ? Req.plus(data.get(field[0])) : data.get(field[0])).trim());
            }
        }
        if (!data.getOrDefault("profile_name", "").trim().isEmpty()) {
            profile.put("profile_name", data.get("profile_name").trim());
        }
        if (c.q.p("default_profile").equals("Y")) {
            for (JSONObject other : profilesOf(c)) {
                other.put("is_default", other == profile ? "Y" : "N");
            }
        }
        Shop.note(c, "N", "Your address has been saved.");
    }

    /** ProfilesExtend: the address book; POST mode=update_profile, or mode=delete_profile with profile_id. */
    private static Reply profiles(Shop.Ctx c) throws JSONException {
        if (c.post() && c.q.p("mode").equals("update_profile")) {
            saveProfile(c);
        } else if (c.post() && c.q.p("mode").equals("delete_profile")) {
            JSONObject profile = profile(c, c.q.p("profile_id"));
            if (profile == null) {
                Shop.note(c, "E", "This address no longer exists.");
            } else if (profile.optString("is_default").equals("Y")) {
                Shop.note(c, "E", "Your default address can't be deleted.");
            } else {
                Store.remove("shop_profiles", profile);
                Shop.note(c, "N", "The address was deleted.");
            }
        }
        return Shop.out(c, addressBook(c, false));
    }

    // ---- checkout

    static JSONObject payment(String paymentId) {
        return Store.find("shop_payments", "payment_id", paymentId);
    }

    static JSONObject paymentView(JSONObject payment) throws JSONException {
        // company_id is always "0" here, whatever the payment's own record holds.
        return Member.pick(payment, "payment_id", "payment", "description").put("company_id", "0")
                .put("image", Store.obj("icon", Store.obj("image_path", payment.optString("icon"), "alt", payment.optString("payment"),
                        "image_x", 64, "image_y", 64)));
    }

    static JSONObject checkoutView(Shop.Ctx c) throws JSONException {
        JSONObject body = cartView(c);
        JSONObject book = addressBook(c, true);
        for (String key : Shop.sortedKeys(book)) {
            body.put(key, book.get(key));
        }
        JSONArray payments = new JSONArray();
        JSONObject chosen = payment(c.session.optString("payment_id"));
        for (JSONObject p : Store.all("shop_payments")) {
            payments.put(paymentView(p));
            chosen = chosen == null ? p : chosen;
        }
        JSONArray terms = new JSONArray();
        for (JSONObject group : Shop.objects(body.getJSONArray("product_groups"))) {
            JSONObject vendor = Shop.vendor(group.optString("company_id"));
            terms.put(Member.pick(vendor, "company", "company_id", "terms"));
        }
        return body.put("payment_methods", payments).put("payment_method", paymentView(chosen)).put("vendor_terms", terms)
                .put("website_terms", c.store.optString("website_terms"));
    }

    /**
     * CheckoutExtend: GET the checkout; POST payment_id (choose payment), mode=customer_info with
     * profile_id (choose the address), mode=update_profile (save an address) or mode=place_order,
     * which answers the pay page as HTML.
     */
    private static Reply checkout(Shop.Ctx c) throws JSONException {
        String mode = c.q.p("mode");
        if (c.post() && mode.equals("place_order")) {
            return placeOrder(c);
        }
        if (c.post() && mode.equals("customer_info")) {
            if (profile(c, c.q.p("profile_id")) == null) {
                Shop.note(c, "E", "Please choose one of your addresses.");
            } else {
                c.session.put("profile_id", c.q.p("profile_id"));
            }
        } else if (c.post() && mode.equals("update_profile")) {
            saveProfile(c);
        } else if (c.post() && c.q.has("payment_id")) {
            if (payment(c.q.p("payment_id")) == null) {
                Shop.note(c, "E", "Please choose a payment method.");
            } else {
                c.session.put("payment_id", c.q.p("payment_id"));
            }
        }
        return Shop.out(c, checkoutView(c));
    }

    static Reply html(String title, String body) {
        return Reply.of(200, "text/html; charset=utf-8", "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:16px\"><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static Reply redirect(String url, String text) {
        return Reply.of(200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head>"
                + "<body><p>" + text + "</p><p><a href=\"" + url + "\">Continue</a></p></body></html>");
    }

    static String storePage(JSONObject store, String query) {
        return store.optString("cs_cart_url") + "/index.php?" + query;
    }

    /** A checkout that can't be placed: a page back to the checkout. */
    static Reply notPlaced(Shop.Ctx c, String message) {
        return html("Your order was not placed", "<p>" + message + "</p><p><a href=\""
                + storePage(c.store, "dispatch=checkout.checkout") + "\">Back to checkout</a></p>");
    }

    /**
     * mode=place_order: one order a vendor group, from the cart, address, payment and shipping
     * sent; stock and sales change, used vouchers are redeemed, the cart empties. Cash on delivery
     * goes on to the store's checkout-complete page; an online payment gets the pay page first.
     */
    private static Reply placeOrder(Shop.Ctx c) throws JSONException {
        if (c.user == null) {
            return notPlaced(c, "Please sign in to place your order.");
        }
        JSONObject view = cartView(c);
        JSONObject cart = view.getJSONObject("cart");
        List<JSONObject> groups = Shop.objects(view.getJSONArray("product_groups"));
        JSONObject profile = profile(c, c.q.p("profile_id"));
        JSONObject payment = payment(c.q.p("payment_id"));
        String problem = groups.isEmpty() ? "Your cart is empty."
                : cart.optBoolean("amount_failed") ? cart.optString("amount_failed_message")
                : profile == null ? "Please choose a delivery address."
                : !complete(profile) ? "Please complete your delivery address."
                : payment == null ? "Please choose a payment method."
                : !c.q.p("accept_terms").equals("Y") ? "Please accept the terms and conditions." : "";
        if (!problem.isEmpty()) {
            return notPlaced(c, problem);
        }
        Map<String, String> data = c.q.group("user_data");
        Map<String, String> shippingIds = c.q.group("shipping_ids");
        String checkoutId = Store.nextId("shop_orders", "checkout_id");
        double subtotal = cart.optDouble("subtotal");
        double discount = cart.optDouble("subtotal_discount");
        double discountLeft = discount;
        double rate = c.store.optDouble("tax_rate", 0);
        JSONArray promotionNames = new JSONArray();
        for (JSONObject promo : Shop.objects(cart.getJSONArray("applied_promotions"))) {
            promotionNames.put(promo.optString("name"));
        }
        List<String> ids = new ArrayList<>();
        double paid = 0;
        for (int g = 0; g < groups.size(); g++) {
            JSONObject group = groups.get(g);
            double groupSubtotal = group.optDouble("subtotal");
            double share = g == groups.size() - 1 ? discountLeft : Shop.round(discount * groupSubtotal / subtotal);
            discountLeft = Shop.round(discountLeft - share);
            JSONObject shipping = null;
            String wanted = shippingIds.getOrDefault(group.optString("group_key"), group.getJSONArray("chosen_shippings").getJSONObject(0).optString("shipping_id"));
            for (JSONObject s : Shop.objects(group.getJSONArray("shippings"))) {
                shipping = s.optString("shipping_id").equals(wanted) || shipping == null ? s : shipping;
            }
            JSONObject shipped = Member.pick(shipping, "shipping_id", "shipping", "group_key", "delivery_time", "rate");
            JSONObject chosenShipping = group.getJSONArray("chosen_shippings").getJSONObject(0);
            if (shipping.has("data")) {
                for (JSONObject point : Shop.objects(shipping.getJSONObject("data").getJSONArray("stores"))) {
                    if (point.optString("store_location_id").equals(chosenShipping.optString("store_location_id"))) {
                        shipped.put("store_data", point);
                    }
                }
            }
            JSONArray products = new JSONArray();
            for (JSONObject line : Shop.objects(group.getJSONArray("products"))) {
                JSONObject p = Shop.product(c, line.optString("product_id"));
                p.put("amount", p.optInt("amount") - line.optInt("amount")).put("sales_amount", p.optInt("sales_amount") + line.optInt("amount"));
                products.put(Member.pick(line, "cart_item_id", "product_id", "product", "product_code", "amount", "price")
                        .put("item_id", line.optString("cart_item_id")).put("image", p.optString("image"))
                        .put("options", line.getJSONArray("selected_options")));
            }
            double total = Shop.round(groupSubtotal - share + shipped.optDouble("rate"));
            paid += total;
            String orderId = Store.nextId("shop_orders", "order_id");
            ids.add(orderId);
            JSONObject order = Store.obj("order_id", orderId, "checkout_id", checkoutId, "cs_cart_id", c.storeId(),
                    "user_id", c.userId(), "company_id", group.optString("company_id"), "timestamp", Shop.seconds(),
                    "status", payment.optBoolean("online") ? "N" : "O", "notes", c.q.p("customer_notes"),
                    "products", products, "subtotal", groupSubtotal, "subtotal_discount", share,
                    "display_shipping_cost", shipped.optDouble("rate"), "tax_subtotal", Shop.round((groupSubtotal - share) * rate / (100 + rate)),
                    "total", total, "payment_id", payment.optString("payment_id"), "shipping", new JSONArray().put(shipped),
                    "promotions", promotionNames, "thread_id", "", "shipments", new JSONArray(),
                    "email", data.getOrDefault("email", c.user.optString("email")), "phone", Req.plus(data.getOrDefault("phone", c.user.optString("tel_no"))),
                    "firstname", data.getOrDefault("s_firstname", c.user.optString("first_name")),
                    "lastname", data.getOrDefault("s_lastname", c.user.optString("last_name")));
            JSONObject address = profileView(profile);
            for (String key : Shop.sortedKeys(address)) {
                if (key.startsWith("s_") || key.equals("profile_id")) {
                    order.put(key, address.get(key));
                }
            }
            Store.add("shop_orders", order);
        }
        for (JSONObject promo : Shop.objects(cart.getJSONArray("applied_promotions"))) {
            JSONObject r = Store.find("voucher_receives", "voucher_receive_id", promo.optString("voucher_receive_id"));
            if (r != null && !promo.optString("voucher_receive_id").isEmpty()) {
                r.put("status", "redeemed").put("date_redeem", Store.now());
            }
        }
        c.session.put("cart", new JSONArray()).put("coupons", new JSONArray()).put("vouchers", new JSONArray());
        String complete = storePage(c.store, "dispatch=checkout.complete&order_id=" + ids.get(0));
        if (!payment.optBoolean("online")) {
            return redirect(complete, "Your order " + String.join(", ", ids) + " has been placed.");
        }
        return html("Pay for your order", "<p>Order " + String.join(", ", ids) + ": " + Shop.money(c.store, paid) + " by "
                + payment.optString("payment") + ".</p><form method=\"get\" action=\"" + c.store.optString("cs_cart_url") + "/index.php\">"
                + "<input type=\"hidden\" name=\"dispatch\" value=\"payment.pay\"><input type=\"hidden\" name=\"order_id\" value=\"" + ids.get(0) + "\">"
                + "<button type=\"submit\">Pay " + Shop.money(c.store, paid) + "</button></form>"
                + "<p><a href=\"" + storePage(c.store, "dispatch=checkout.checkout") + "\">Cancel</a></p>");
    }

    /**
     * The store's web pages the checkout WebView reaches: checkout.complete (success),
     * checkout.checkout (not completed), and payment.pay, the payment gateway, which answers
     * unpaid: only a test's own call with paid=1 marks the checkout's orders paid (Processed).
     */
    private static Reply page(Req q) throws JSONException {
        JSONObject store = null;
        for (JSONObject s : Store.all("shop_stores")) {
            store = Shop.host(s).equals(q.host) ? s : store;
        }
        String dispatch = q.p("dispatch");
        JSONObject order = null;
        for (JSONObject o : Store.where("shop_orders", "order_id", q.p("order_id"))) {
            order = o.optString("cs_cart_id").equals(store.optString("cs_cart_id")) ? o : order;
        }
        if (dispatch.equals("checkout.complete") && order != null) {
            return html("Thank you for your order", "<p>Your order " + order.optString("order_id") + " has been placed.</p>");
        }
        if (dispatch.equals("payment.pay") && order != null) {
            if (!q.p("paid").equals("1")) {
                return redirect(storePage(store, "dispatch=checkout.checkout"), "Your payment was not completed.");
            }
            for (JSONObject o : Store.where("shop_orders", "checkout_id", order.optString("checkout_id"))) {
                if (o.optString("status").equals("N")) {
                    o.put("status", "P");
                }
            }
            return redirect(storePage(store, "dispatch=checkout.complete&order_id=" + order.optString("order_id")), "Payment received.");
        }
        if (dispatch.equals("checkout.checkout")) {
            return html("Checkout", "<p>Your payment was not completed. Your order is kept under To pay.</p>");
        }
        return html(store.optString("name"), "<p>" + (order == null && q.has("order_id") ? "Order not found." : "") + "</p>");
    }

    // ---- orders

    static String statusName(String status) {
        for (String[] s : STATUSES) {
            if (s[0].equals(status)) {
                return s[1];
            }
        }
        return status;
    }

    static JSONObject order(Shop.Ctx c, String orderId) {
        for (JSONObject o : Store.where("shop_orders", "order_id", orderId)) {
            if (o.optString("cs_cart_id").equals(c.storeId()) && o.optString("user_id").equals(c.userId()) && c.user != null) {
                return o;
            }
        }
        return null;
    }

    /** A new discussion thread id, above those of the products', orders' and posts' threads. */
    static String newThreadId() {
        long max = 0;
        for (String collection : new String[]{"shop_products", "shop_orders", "shop_posts"}) {
            for (JSONObject item : Store.all(collection)) {
                max = Math.max(max, item.optString("thread_id").matches("\\d+") ? Long.parseLong(item.optString("thread_id")) : 0);
            }
        }
        return String.valueOf(max + 1);
    }

    /** An order as the list and the details read it. */
    static JSONObject orderView(Shop.Ctx c, JSONObject o) throws JSONException {
        JSONObject vendor = Shop.vendor(o.optString("company_id"));
        JSONObject view = Member.pick(o, "order_id", "status", "notes", "total", "subtotal", "subtotal_discount", "display_shipping_cost",
                "tax_subtotal", "company_id", "email", "firstname", "lastname", "phone", "profile_id", "shipping")
                .put("timestamp", o.optLong("timestamp")).put("status_descr", statusName(o.optString("status")))
                .put("shipping_cost", o.optDouble("display_shipping_cost")).put("company_info", Shop.companyView(vendor))
                .put("payment_method", paymentView(payment(o.optString("payment_id"))));
        for (String[] field : FIELDS) {
            view.put(field[0], o.optString(field[0]));
        }
        view.put("s_country_descr", o.optString("s_country_descr")).put("s_state_descr", o.optString("s_state_descr"));
        JSONArray products = new JSONArray();
        for (JSONObject line : Shop.objects(o.optJSONArray("products"))) {
            JSONObject p = Store.find("shop_products", "product_id", line.optString("product_id"));
            double price = line.optDouble("price");
            JSONObject item = Member.pick(line, "item_id", "cart_item_id", "product_id", "product", "product_code", "amount")
                    .put("price", price).put("base_price", price).put("original_price", price)
                    .put("display_subtotal", Shop.round(price * line.optInt("amount"))).put("is_accessible", p != null)
                    .put("main_pair", Shop.image(line.optString("image"), 600, 600)).put("product_options", line.optJSONArray("options"));
            if (p != null && !p.optString("thread_id").isEmpty()) {
                item.put("discussion_type", "B").put("discussion", Store.obj("thread_id", p.optString("thread_id"), "type", "B"));
            }
            products.put(item);
        }
        double rate = c.store.optDouble("tax_rate", 0);
        JSONArray taxes = new JSONArray();
        if (rate > 0) {
            taxes.put(Store.obj("rate_type", "P", "rate_value", rate, "tax_subtotal", o.optDouble("tax_subtotal"),
                    "description", c.store.optString("tax_name"), "price_includes_tax", "Y"));
        }
        return view.put("products", products).put("taxes", taxes);
    }

    static JSONArray statusList() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] s : STATUSES) {
            list.put(Store.obj("status_id", s[0], "status", s[1]));
        }
        return list;
    }

    /** An order's page: the order, promotions, barcode settings, shipments and its conversation. */
    static JSONObject orderPage(Shop.Ctx c, JSONObject o) throws JSONException {
        JSONArray promotions = new JSONArray();
        for (String name : Shop.strings(o.optJSONArray("promotions"))) {
            promotions.put(Store.obj("name", name));
        }
        JSONObject discussion = Store.obj("type", "C", "object_id", o.optString("order_id"), "object_type", "O");
        JSONArray posts = new JSONArray();
        if (!o.optString("thread_id").isEmpty()) {
            discussion.put("thread_id", o.optString("thread_id"));
            List<JSONObject> all = Shop.posts(o.optString("thread_id"));
            all.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("timestamp")).reversed());
            for (JSONObject post : Shop.page(all, c.q, PAGE_SIZE)) {
                posts.put(Shop.postView(post));
            }
        }
        // The barcode settings are fixed values here, not read from any store setting.
        return Store.obj("order_info", orderView(c, o), "display", Store.obj("promotions", promotions),
                "settings", Store.obj("barcode", Store.obj("general", Store.obj("prefix", "ALB", "height", 60, "width", 240))),
                "addons", Store.obj("discussion", Store.obj("order_initiate", "Y")),
                "shipments", o.optJSONArray("shipments") == null ? new JSONArray() : o.getJSONArray("shipments"),
                "discussion", discussion.put("posts", posts), "order_status_descr", statusList());
    }

    /**
     * OrdersExtend: GET the user's orders in this store; OrdersExtend/{id} the order (mode
     * print_invoice: its invoice; mode initiate_discussion: opens its conversation); POST
     * mode=discussion.add with order_id, thread_id and message.
     */
    private static Reply orders(Shop.Ctx c) throws JSONException {
        if (c.post()) {
            JSONObject o = order(c, c.q.p("order_id"));
            String message = c.q.p("message").trim();
            if (o == null || o.optString("thread_id").isEmpty() || !o.optString("thread_id").equals(c.q.p("thread_id"))) {
                Shop.note(c, "E", "This conversation is not available.");
                return Shop.out(c, new JSONObject());
            }
            if (message.isEmpty()) {
                Shop.note(c, "E", "Please write your message.");
                return Shop.out(c, new JSONObject());
            }
            JSONObject post = addPost(c, o.optString("thread_id"), message, 0);
            Shop.note(c, "N", "Your message has been sent.");
            return Shop.out(c, Store.obj("post_id", post.optString("post_id")));
        }
        if (c.id().isEmpty()) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : Store.where("shop_orders", "user_id", c.userId())) {
                if (c.user != null && o.optString("cs_cart_id").equals(c.storeId())) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("timestamp")).reversed());
            JSONArray orders = new JSONArray();
            for (JSONObject o : mine) {
                orders.put(orderView(c, o));
            }
            return Shop.out(c, Store.obj("orders", orders, "order_status_descr", statusList()));
        }
        JSONObject o = order(c, c.id());
        if (o == null) {
            return Shop.missing("Order not found");
        }
        if (c.q.p("mode").equals("print_invoice")) {
            return Shop.out(c, Store.obj("invoice", invoice(c, o)));
        }
        if (c.q.p("mode").equals("initiate_discussion") && o.optString("thread_id").isEmpty()) {
            o.put("thread_id", newThreadId());
        }
        return Shop.out(c, orderPage(c, o));
    }

    static String invoice(Shop.Ctx c, JSONObject o) {
        StringBuilder rows = new StringBuilder();
        for (JSONObject line : Shop.objects(o.optJSONArray("products"))) {
            rows.append("<tr><td>").append(line.optString("product")).append(" (").append(line.optString("product_code")).append(")</td><td>")
                    .append(line.optInt("amount")).append("</td><td>").append(Shop.money(c.store, line.optDouble("price") * line.optInt("amount")))
                    .append("</td></tr>");
        }
        JSONObject vendor = Shop.vendor(o.optString("company_id"));
        JSONObject payment = payment(o.optString("payment_id"));
        return "<html><body><h2>Invoice #" + o.optString("order_id") + "</h2><p>" + vendor.optString("company") + "<br>"
                + Store.now().substring(0, 10) + "</p><p>Bill to: " + o.optString("firstname") + " " + o.optString("lastname") + "<br>"
                + o.optString("s_address") + ", " + o.optString("s_zipcode") + " " + o.optString("s_city") + "<br>" + o.optString("s_phone") + "</p>"
                + "<table border=\"1\" cellpadding=\"4\"><tr><th>Product</th><th>Qty</th><th>Amount</th></tr>" + rows + "</table>"
                + "<p>Subtotal: " + Shop.money(c.store, o.optDouble("subtotal")) + "<br>Discount: " + Shop.money(c.store, o.optDouble("subtotal_discount"))
                + "<br>Shipping: " + Shop.money(c.store, o.optDouble("display_shipping_cost")) + "<br>" + c.store.optString("tax_name") + " (included): "
                + Shop.money(c.store, o.optDouble("tax_subtotal")) + "<br><b>Total: " + Shop.money(c.store, o.optDouble("total")) + "</b></p>"
                + "<p>Payment: " + (payment == null ? "" : payment.optString("payment")) + "; status: " + statusName(o.optString("status")) + "</p></body></html>";
    }

    // ---- reviews

    static JSONObject addPost(Shop.Ctx c, String threadId, String message, int rating) throws JSONException {
        // Posts are saved with status "A", so they show at once. A real store can hold new posts
        // for approval, depending on its discussion settings.
        return Store.add("shop_posts", Store.obj("post_id", Store.nextId("shop_posts", "post_id"), "thread_id", threadId,
                "user_id", c.userId(), "name", c.user.optString("full_name"), "message", message, "rating_value", rating,
                "timestamp", Shop.seconds(), "user_type", "C", "status", "A"));
    }

    /** ProductsExtend POST mode=discussion.add: a review of product_id in its thread, with a message, a rating (1-5) or both. */
    static Reply review(Shop.Ctx c) throws JSONException {
        JSONObject p = Shop.product(c, c.q.p("product_id"));
        String message = c.q.p("message").trim();
        int rating = c.q.p("rating_value").matches("\\d+") ? Integer.parseInt(c.q.p("rating_value")) : 0;
        if (c.user == null) {
            Shop.note(c, "E", "Please sign in to write a review.");
        } else if (p == null || p.optString("thread_id").isEmpty() || !p.optString("thread_id").equals(c.q.p("thread_id"))) {
            Shop.note(c, "E", "Reviews of this product are closed.");
        } else if (rating > 5 || message.isEmpty() && rating == 0) {
            Shop.note(c, "E", "Please rate the product or write a review.");
        } else {
            JSONObject post = addPost(c, p.optString("thread_id"), message, rating);
            Shop.note(c, "N", "Thank you for your review.");
            return Shop.out(c, Store.obj("post_id", post.optString("post_id")));
        }
        return Shop.out(c, new JSONObject());
    }

    /** DiscussionsExtend&object_type=P: the user's reviews of products, newest first, with each product. */
    private static Reply myReviews(Shop.Ctx c) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject post : Store.where("shop_posts", "user_id", c.userId())) {
            JSONObject p = Store.find("shop_products", "thread_id", post.optString("thread_id"));
            if (c.user != null && p != null && p.optString("cs_cart_id").equals(c.storeId())) {
                mine.add(post);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("timestamp")).reversed());
        JSONArray discussions = new JSONArray();
        for (JSONObject post : Shop.page(mine, c.q, PAGE_SIZE)) {
            JSONObject p = Store.find("shop_products", "thread_id", post.optString("thread_id"));
            discussions.put(Shop.postView(post).put("product_data", Member.pick(p, "product_id", "product")
                    .put("main_pair", Shop.image(p.optString("image"), 600, 600)).put("product_options", Shop.options(p, null))));
        }
        return Shop.out(c, Store.obj("user_info", userInfo(c), "discussions", discussions));
    }

    static JSONObject userInfo(Shop.Ctx c) {
        return Store.obj("user_id", c.userId(), "firstname", c.user == null ? "" : c.user.optString("first_name"),
                "lastname", c.user == null ? "" : c.user.optString("last_name"), "email", c.user == null ? "" : c.user.optString("email"));
    }

    // ---- messages with vendors

    static JSONObject thread(Shop.Ctx c, String threadId) {
        for (JSONObject t : Store.where("shop_vc_threads", "thread_id", threadId)) {
            if (c.user != null && t.optString("user_id").equals(c.userId()) && t.optString("cs_cart_id").equals(c.storeId())) {
                return t;
            }
        }
        return null;
    }

    static JSONObject addMessage(Shop.Ctx c, JSONObject thread, String message) throws JSONException {
        long now = Shop.seconds();
        thread.put("last_updated", now).put("seen", now);
        return Store.add("shop_vc_messages", Store.obj("message_id", Store.nextId("shop_vc_messages", "message_id"),
                "thread_id", thread.optString("thread_id"), "user_id", c.userId(), "user_type", "C", "timestamp", now, "message", message));
    }

    /** ProductsExtend POST mode=vendor_communication.create_thread: a question about product_id to its vendor. */
    static Reply askVendor(Shop.Ctx c) throws JSONException {
        JSONObject p = Shop.product(c, c.q.p("product_id"));
        String message = c.q.p("message").trim();
        if (c.user == null) {
            Shop.note(c, "E", "Please sign in to contact the seller.");
        } else if (p == null) {
            Shop.note(c, "E", "This product is not available.");
        } else if (message.isEmpty()) {
            Shop.note(c, "E", "Please write your message.");
        } else {
            JSONObject thread = null;
            for (JSONObject t : Store.where("shop_vc_threads", "user_id", c.userId())) {
                if (t.optString("cs_cart_id").equals(c.storeId()) && t.optString("company_id").equals(p.optString("company_id"))
                        && t.optString("product_id").equals(p.optString("product_id"))) {
                    thread = t;
                }
            }
            if (thread == null) {
                thread = Store.add("shop_vc_threads", Store.obj("thread_id", Store.nextId("shop_vc_threads", "thread_id"),
                        "cs_cart_id", c.storeId(), "user_id", c.userId(), "company_id", p.optString("company_id"),
                        "product_id", p.optString("product_id"), "created_at", Shop.seconds()));
            }
            addMessage(c, thread, message);
            Shop.note(c, "N", "Your message has been sent to " + Shop.vendor(p.optString("company_id")).optString("company") + ".");
            return Shop.out(c, Store.obj("thread_id", thread.optString("thread_id")));
        }
        return Shop.out(c, new JSONObject());
    }

    static List<JSONObject> messagesOf(String threadId) {
        List<JSONObject> list = new ArrayList<>(Store.where("shop_vc_messages", "thread_id", threadId));
        list.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("timestamp")));
        return list;
    }

    /**
     * VendorCommunicationExtend: GET the user's threads (page); VendorCommunicationExtend/{id} a
     * thread's messages, which marks it read; POST thread_id and message.
     */
    private static Reply messages(Shop.Ctx c) throws JSONException {
        if (c.post()) {
            JSONObject thread = thread(c, c.q.p("thread_id"));
            String message = c.q.p("message").trim();
            if (thread == null) {
                Shop.note(c, "E", "This conversation is not available.");
            } else if (message.isEmpty()) {
                Shop.note(c, "E", "Please write your message.");
            } else {
                JSONObject sent = addMessage(c, thread, message);
                Shop.note(c, "N", "Your message has been sent.");
                return Shop.out(c, Store.obj("message_id", sent.optString("message_id")));
            }
            return Shop.out(c, new JSONObject());
        }
        if (!c.id().isEmpty()) {
            JSONObject thread = thread(c, c.id());
            if (thread == null) {
                return Shop.missing("Conversation not found");
            }
            thread.put("seen", Shop.seconds());
            JSONObject vendor = Shop.vendor(thread.optString("company_id"));
            JSONArray messages = new JSONArray();
            for (JSONObject m : messagesOf(thread.optString("thread_id"))) {
                boolean customer = m.optString("user_type").equals("C");
                messages.put(Member.pick(m, "message_id", "thread_id", "user_id", "user_type", "message").put("timestamp", m.optLong("timestamp"))
                        .put("firstname", customer ? c.user.optString("first_name") : vendor.optString("company"))
                        .put("lastname", customer ? c.user.optString("last_name") : ""));
            }
            return Shop.out(c, Store.obj("thread_id", thread.optString("thread_id"), "messages", messages, "user_info", userInfo(c)));
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : Store.where("shop_vc_threads", "user_id", c.userId())) {
            if (c.user != null && t.optString("cs_cart_id").equals(c.storeId())) {
                mine.add(t);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("last_updated")).reversed());
        JSONArray threads = new JSONArray();
        for (JSONObject t : Shop.page(mine, c.q, PAGE_SIZE)) {
            JSONObject vendor = Shop.vendor(t.optString("company_id"));
            List<JSONObject> all = messagesOf(t.optString("thread_id"));
            JSONObject last = all.isEmpty() ? new JSONObject() : all.get(all.size() - 1);
            boolean unread = false;
            for (JSONObject m : all) {
                unread |= !m.optString("user_type").equals("C") && m.optLong("timestamp") > t.optLong("seen");
            }
            threads.put(Member.pick(t, "thread_id", "user_id", "company_id", "product_id")
                    .put("last_message", last.optString("message")).put("last_updated", t.optLong("last_updated"))
                    .put("created_at", t.optLong("created_at")).put("company", vendor.optString("company"))
                    .put("firstname", c.user.optString("first_name")).put("lastname", c.user.optString("last_name"))
                    .put("user_status", "A").put("has_new_message", unread ? "true" : "false")
                    .put("company_logos", Shop.logos(vendor)));
        }
        return Shop.out(c, Store.obj("user_info", userInfo(c), "threads", threads));
    }
}
