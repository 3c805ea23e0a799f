/*
 * Part of the stand-in backend (see Server): the food and grocery shop's order API (the string
 * resource app_url_api_order, https://api.example/order, ?module=...&action=...): the shop log-in
 * and delivery address, sellers, menus, products, time slots and the cart. Written from the callers
 * in com.albeto.app.screens (FO_Home, FO_Homev2, FO_Product, FO_Product_wPage, FO_Product_Detail,
 * FO_Cart, Food_Order_Detail2, Promo_v2, PromoDetails_v2, PaymentSDK). Checkout, payment and the
 * order lists are in FoodOrder.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collections used: food_platforms {platform, currency, currency_info, banner}, food_seller_categories,
 * food_sellers {seller_id, platform, seller_category_id, company_id, name, email, telephone, address,
 * latitude, longitude, days[], time_slots[{time_slot_id, service, time}], delivery_fee, layout,
 * muslim_friendly, vegetarian, rating, reviews, ...}, food_product_categories, food_products
 * {product_id, seller_id, product_category_id, name, price, special[], option{...}, pre_order{...},
 * featured, delivery, pickup, ...; absent fields take the defaults of product()}, food_coupons (seller
 * vouchers), food_customers {customer_id, user_id, ...}, food_sessions {session_id, platform,
 * customer_id, user_id, agent, address fields, cart service, last_order_id} and food_cart
 * {cart_id, session_id, seller_id, product_id, quantity, options[{product_option_id,
 * product_option_value_id, value}]}.
 */
public final class Food {
    static final String API = "api.example/order";
    /** Sellers in one page of the seller list, products in one page of a paged menu. */
    static final int SELLER_PAGE = 10;
    static final int PRODUCT_PAGE = 20;
    static final String[] SERVICES = {"delivery", "pickup"};

    private Food() {
    }

    static void register() {
        Server.on(API + "?auth&mobileapp_login", Food::login);
        Server.on(API + "?address&update", Food::address);
        Server.on(API + "?asset&data", Food::asset);
        Server.on(API + "?seller&category", Food::sellerCategories);
        Server.on(API + "?seller&list", Food::sellers);
        Server.on(API + "?seller&daily_operation", Food::dailyOperation);
        Server.on(API + "?product&product_category_v3", Food::menu);
        Server.on(API + "?product&category", Food::productCategories);
        Server.on(API + "?product&product_category_v4", Food::menuPage);
        Server.on(API + "?product&detail", Food::productDetail);
        Server.on(API + "?cart&detail", Food::cart);
        Server.on(API + "?cart&add", Food::add);
        Server.on(API + "?cart&edit", Food::edit);
        Server.on(API + "?cart&remove", Food::remove);
        Server.on(API + "?cart&clear", Food::clear);
        FoodOrder.register();
    }

    // ---- helpers

    static double num(String text) {
        return Travel.num(text);
    }

    static String money(double value) {
        return Travel.money(value);
    }

    static boolean given(String value) {
        return !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    static JSONObject session(Req q) {
        return Store.find("food_sessions", "session_id", q.p("session_id"));
    }

    static Reply noSession() {
        return Reply.err("Session ID not found", "");
    }

    static JSONObject platform(String name) {
        JSONObject p = Store.find("food_platforms", "platform", name.toLowerCase(Locale.ROOT));
        return p != null ? p : Store.all("food_platforms").get(0);
    }

    static String currency(String platform) {
        return platform(platform).optString("currency", "MYR");
    }

    static JSONObject seller(String sellerId) {
        return Store.find("food_sellers", "seller_id", sellerId);
    }

    static JSONObject product(String productId) {
        return Store.find("food_products", "product_id", productId);
    }

    static List<JSONObject> products(String sellerId) {
        return Store.where("food_products", "seller_id", sellerId);
    }

    /** The day asked for (yyyy-MM-dd), today when none or another form is sent. */
    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    static boolean open(JSONObject seller, LocalDate day) {
        String name = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
        return Vouchers.strings(seller.optJSONArray("days")).contains(name);
    }

    /** The seller's slot of that service, or null. */
    static JSONObject slot(JSONObject seller, String service, String slotId) {
        JSONArray slots = seller.optJSONArray("time_slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject s = slots.optJSONObject(i);
            if (s.optString("service").equals(service) && s.optString("time_slot_id").equals(slotId)) {
                return s;
            }
        }
        return null;
    }

    /** A seller's day: open or closed, and its time slots by service when open. */
    static JSONObject daily(JSONObject seller, LocalDate day) throws JSONException {
        boolean open = open(seller, day);
        JSONObject schedule = new JSONObject();
        for (String service : SERVICES) {
            JSONArray list = new JSONArray();
            JSONArray slots = seller.optJSONArray("time_slots");
            for (int i = 0; open && slots != null && i < slots.length(); i++) {
                JSONObject s = slots.getJSONObject(i);
                if (s.optString("service").equals(service)) {
                    list.put(Member.pick(s, "time_slot_id", "time"));
                }
            }
            schedule.put(service, list);
        }
        return Store.obj("seller_id", seller.optString("seller_id"), "daily_operation_id",
                seller.optString("seller_id") + day.getDayOfWeek().getValue(),
                "day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), "date", day.toString(),
                "status", open ? "opened" : "closed", "schedule", schedule);
    }

    /** The special in force today, or null. */
    static JSONObject special(JSONObject p) {
        JSONArray specials = p.optJSONArray("special");
        String today = LocalDate.now().toString();
        for (int i = 0; specials != null && i < specials.length(); i++) {
            JSONObject s = specials.optJSONObject(i);
            if (s.optString("date_start").compareTo(today) <= 0
                    && (s.optString("date_end").isEmpty() || s.optString("date_end").compareTo(today) >= 0)) {
                return s;
            }
        }
        return null;
    }

    /** The unit price of a product without options: its special today, else its price. */
    static double price(JSONObject p) {
        JSONObject s = special(p);
        return num(s != null ? s.optString("price") : p.optString("price"));
    }

    /** The product's picture; the app loads one for every product, so one without gets its media address. */
    static String image(JSONObject p) {
        return given(p.optString("featured_image")) ? p.optString("featured_image")
                : "https://media.example/food/" + p.optString("product_id") + ".png";
    }

    /** A product as the lists, the detail and the cart read it (P); options only when asked. */
    static JSONObject productView(JSONObject p, boolean options) throws JSONException {
        JSONObject price = Store.obj("original", money(num(p.optString("price"))));
        JSONArray specials = p.optJSONArray("special");
        if (specials != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < specials.length(); i++) {
                JSONObject s = specials.getJSONObject(i);
                list.put(Store.obj("price", money(num(s.optString("price"))), "date_start", s.optString("date_start"),
                        "date_end", s.optString("date_end"), "priority", s.optString("priority", "1")));
            }
            price.put("special", list);
        }
        JSONObject seller = seller(p.optString("seller_id"));
        JSONObject view = Store.obj("product_id", p.optString("product_id"), "seller_id", p.optString("seller_id"),
                "name", p.optString("name"), "description", p.optString("description"),
                "featured_image", image(p), "is_available", p.optString("is_available", "1"),
                "date_available", p.optString("date_available", "2024-01-01"),
                "currency", currency(seller == null ? "" : seller.optString("platform")),
                "service", Store.obj("delivery", p.optString("delivery", "1"), "pickup", p.optString("pickup", "1")),
                "price", price);
        for (String key : new String[]{"schedule_plan", "pre_order"}) {
            if (p.has(key)) {
                view.put(key, p.get(key));
            }
        }
        if (options && p.has("option")) {
            view.put("option", p.get("option"));
        }
        return view;
    }

    /** The seller vouchers in force; appliable tells whether the spend reaches the minimum. */
    static JSONArray coupons(String sellerId, double spend) throws JSONException {
        JSONArray list = new JSONArray();
        String today = LocalDate.now().toString();
        for (JSONObject c : Store.where("food_coupons", "seller_id", sellerId)) {
            if (c.optString("date_start").compareTo(today) <= 0 && c.optString("date_end").compareTo(today) >= 0) {
                list.put(Member.pick(c, "coupon_id", "seller_id", "name", "code", "type", "discount", "min_spend",
                        "date_start", "date_end").put("appliable", spend < 0 || spend >= num(c.optString("min_spend")) ? "1" : "0"));
            }
        }
        return list;
    }

    static String photo(JSONObject seller, String key) {
        return seller.optString(key);
    }

    // ---- log-in and address

    /**
     * The shop's log-in: a new session for the platform, for the app user of the agent (its shop
     * customer made on first use) or, with no agent, for a new guest customer.
     */
    private static Reply login(Req q) {
        String agent = q.p("agent");
        JSONObject user = Core.user(q);
        if (given(agent) && user == null) {
            return Reply.login();
        }
        JSONObject customer = user == null ? null : Store.find("food_customers", "user_id", user.optString("user_id"));
        if (customer == null) {
            customer = Store.add("food_customers", Store.obj("customer_id", Store.nextId("food_customers", "customer_id"),
                    "user_id", user == null ? "" : user.optString("user_id"),
                    "email", given(q.p("email")) ? q.p("email") : user == null ? "" : user.optString("email"),
                    "telephone", given(q.p("telephone")) ? Req.plus(q.p("telephone")) : user == null ? ""
                            : user.optString("country_code") + user.optString("tel_no"),
                    "firstname", given(q.p("firstname")) ? q.p("firstname") : user == null ? "Guest" : user.optString("first_name"),
                    "lastname", given(q.p("lastname")) ? q.p("lastname") : user == null ? "" : user.optString("last_name"),
                    "date_insert", Store.now()));
        }
        JSONObject session = Store.add("food_sessions", Store.obj("session_id", Store.key(13),
                "platform", q.p("platform").toLowerCase(Locale.ROOT), "customer_id", customer.optString("customer_id"),
                "user_id", customer.optString("user_id"), "agent", user == null ? "" : agent,
                "telephone", customer.optString("telephone"), "latitude", "", "longitude", "", "address", "",
                "address_2", "", "city", "", "postcode", "", "state", "", "country", "", "service", "",
                "booking_date", "", "time_slot_id", "", "last_order_id", "", "date_insert", Store.now()));
        return Reply.ok("Login successful.", Store.obj("session_id", session.optString("session_id"),
                "customer_id", customer.optString("customer_id")));
    }

    /** Keeps the delivery address of the session. */
    private static Reply address(Req q) throws JSONException {
        JSONObject session = session(q);
        if (session == null) {
            return noSession();
        }
        for (String key : new String[]{"latitude", "longitude", "address", "address_2", "city", "postcode", "state", "country"}) {
            if (q.has(key) && given(q.p(key))) {
                session.put(key, q.p(key).trim());
            }
        }
        return Reply.ok("Your delivery address has been updated.", "");
    }

    /** The platform's display currency, at the top level of the reply. */
    private static Reply asset(Req q) throws JSONException {
        JSONObject info = platform(q.p("platform")).getJSONObject("currency_info");
        return Reply.json(Store.obj("status", "OK", "message", "", "result", Store.obj("currency_info", info),
                "currency_info", info));
    }

    // ---- sellers

    private static Reply sellerCategories(Req q) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.where("food_seller_categories", "platform", q.p("platform").toLowerCase(Locale.ROOT))) {
            list.put(Member.pick(c, "seller_category_id", "name", "icon"));
        }
        return Reply.ok("", list);
    }

    /** Whether a loyalty voucher (food_c3_vouchers) may be used at this seller. */
    static boolean takes(JSONObject seller, String voucherId) {
        JSONObject v = Store.find("vouchers", "voucher_id", voucherId);
        return v != null && Store.find("food_c3_vouchers", "voucher_id", voucherId) != null
                && (v.optString("company_id").equals(Core.C3) || v.optString("company_id").equals(seller.optString("company_id")));
    }

    /**
     * One page of the platform's sellers for the filters sent (category, store name, halal,
     * vegetarian, a voucher they take), nearest first when the address has coordinates.
     */
    private static Reply sellers(Req q) throws JSONException {
        double lat = num(q.p("latitude"));
        double lng = num(q.p("longitude"));
        boolean located = lat != 0 || lng != 0;
        String keyword = q.p("store_name").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : Store.where("food_sellers", "platform", q.p("platform").toLowerCase(Locale.ROOT))) {
            if ((!given(q.p("seller_category_id")) || s.optString("seller_category_id").equals(q.p("seller_category_id")))
                    && s.optString("name").toLowerCase(Locale.ROOT).contains(keyword)
                    && (!q.p("muslim_friendly").equals("1") || s.optString("muslim_friendly").equals("1"))
                    && (!q.p("vegetarian").equals("1") || s.optString("vegetarian").equals("1"))
                    && (!given(q.p("voucher_id")) || takes(s, q.p("voucher_id")))) {
                found.add(s);
            }
        }
        if (located) {
            found.sort(Comparator.comparingDouble(s -> Travel.km(lat, lng, s.optDouble("latitude"), s.optDouble("longitude"))));
        }
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 1;
        JSONArray list = new JSONArray();
        LocalDate today = LocalDate.now();
        for (JSONObject s : found.subList(Math.min(found.size(), (page - 1) * SELLER_PAGE), Math.min(found.size(), page * SELLER_PAGE))) {
            String id = s.optString("seller_id");
            JSONArray featured = new JSONArray();
            for (JSONObject p : products(id)) {
                if (p.optString("featured").equals("1")) {
                    featured.put(productView(p, false));
                }
            }
            list.put(Store.obj("seller", Member.pick(s, "seller_id", "telephone"),
                    "store", Store.obj("store_id", id, "name", s.optString("name"), "waiting_time", s.optString("waiting_time"),
                            "description", s.optString("description"),
                            "distance", located ? String.format(Locale.US, "%.1f km",
                                    Travel.km(lat, lng, s.optDouble("latitude"), s.optDouble("longitude"))) : "",
                            "total_product", String.valueOf(products(id).size()),
                            "photo", Store.obj("logo", photo(s, "logo"), "banner", photo(s, "banner")),
                            "rating", Store.obj("star", s.optInt("rating"), "total", s.optInt("reviews"))),
                    "daily_operation", Store.obj("status", daily(s, today).getString("status")),
                    "featured_product", featured, "seller_vouchers", coupons(id, -1)));
        }
        JSONObject banner = platform(q.p("platform")).optJSONObject("banner");
        return Reply.ok("", Store.obj("max_item_per_page", SELLER_PAGE,
                "asset", Store.obj("main_page", Store.obj("banner", banner == null ? new JSONObject() : banner)), "list", list));
    }

    private static Reply dailyOperation(Req q) throws JSONException {
        JSONObject seller = seller(q.p("seller_id"));
        if (seller == null) {
            return Reply.err("Store not found.", "");
        }
        return Reply.ok("", daily(seller, date(q.p("date"))));
    }

    // ---- menus

    static JSONObject store(JSONObject seller) {
        return Store.obj("image", photo(seller, "banner"), "description", seller.optString("description"));
    }

    /** The seller's whole menu by category, with the day's opening (today plus release_period days). */
    private static Reply menu(Req q) throws JSONException {
        JSONObject seller = seller(q.p("seller_id"));
        if (seller == null) {
            return Reply.err("Store not found.", "");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.where("food_product_categories", "seller_id", seller.optString("seller_id"))) {
            JSONArray items = new JSONArray();
            for (JSONObject p : Store.where("food_products", "product_category_id", c.optString("product_category_id"))) {
                items.put(productView(p, true));
            }
            if (items.length() > 0) {
                list.put(Store.obj("product_category_id", Integer.parseInt(c.optString("product_category_id")),
                        "name", c.optString("name"), "product", items));
            }
        }
        int ahead = q.p("release_period").matches("\\d+") ? Integer.parseInt(q.p("release_period")) : 0;
        return Reply.ok("", Store.obj("store", store(seller), "daily_operation", daily(seller, LocalDate.now().plusDays(ahead)),
                "list", list, "seller_vouchers", coupons(seller.optString("seller_id"), -1)));
    }

    /** The seller's categories that hold products, for the paged menu's tabs. */
    private static Reply productCategories(Req q) throws JSONException {
        if (seller(q.p("seller_id")) == null) {
            return Reply.err("Store not found.", "");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.where("food_product_categories", "seller_id", q.p("seller_id"))) {
            if (!Store.where("food_products", "product_category_id", c.optString("product_category_id")).isEmpty()) {
                list.put(Member.pick(c, "product_category_id", "name"));
            }
        }
        return Reply.ok("", list);
    }

    /** One page of one category (and the name searched for), with the store's layout. */
    private static Reply menuPage(Req q) throws JSONException {
        JSONObject seller = seller(q.p("seller_id"));
        if (seller == null) {
            return Reply.err("Store not found.", "");
        }
        String keyword = q.p("product_name").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products(seller.optString("seller_id"))) {
            if ((!given(q.p("product_category_id")) || p.optString("product_category_id").equals(q.p("product_category_id")))
                    && p.optString("name").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(p);
            }
        }
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 1;
        JSONArray items = new JSONArray();
        for (JSONObject p : found.subList(Math.min(found.size(), (page - 1) * PRODUCT_PAGE), Math.min(found.size(), page * PRODUCT_PAGE))) {
            items.put(productView(p, true));
        }
        JSONObject category = Store.find("food_product_categories", "product_category_id", q.p("product_category_id"));
        return Reply.ok("", Store.obj("max_item_per_page", PRODUCT_PAGE, "layout", seller.optString("layout", "list"),
                "store", store(seller), "seller_vouchers", coupons(seller.optString("seller_id"), -1),
                "product_category", Store.obj("product_category_id", q.p("product_category_id"),
                        "name", category == null ? "" : category.optString("name"), "products", items)));
    }

    /** One product with its options and up to four others of its category. */
    private static Reply productDetail(Req q) throws JSONException {
        JSONObject p = product(q.p("product_id"));
        if (p == null) {
            return Reply.err("Product not found.", "");
        }
        JSONArray related = new JSONArray();
        for (JSONObject other : Store.where("food_products", "product_category_id", p.optString("product_category_id"))) {
            if (other != p && related.length() < 4) {
                related.put(productView(other, true));
            }
        }
        return Reply.ok("", productView(p, true).put("related", related));
    }

    // ---- cart

    static List<JSONObject> lines(JSONObject session) {
        return Store.where("food_cart", "session_id", session.optString("session_id"));
    }

    /** The option group of a product with that product_option_id, and its type, or null. */
    static JSONObject optionGroup(JSONObject p, String productOptionId) throws JSONException {
        JSONObject groups = p.optJSONObject("option");
        for (String type : new String[]{"select", "radio", "checkbox", "text", "textarea"}) {
            JSONArray list = groups == null ? null : groups.optJSONArray(type);
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.getJSONObject(i).optString("product_option_id").equals(productOptionId)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The value of a group the app names by product_option_value_id, option_value_id or name. */
    static JSONObject optionValue(JSONObject group, String sent) {
        JSONArray values = group.optJSONArray("product_option_value");
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject v = values.optJSONObject(i);
            if (v.optString("product_option_value_id").equals(sent) || v.optString("option_value_id").equals(sent)
                    || v.optString("name").equalsIgnoreCase(sent)) {
                return v;
            }
        }
        return null;
    }

    /** The unit price of a cart line: the product's plus or minus each chosen value's. */
    static double unitPrice(JSONObject line) throws JSONException {
        JSONObject p = product(line.optString("product_id"));
        double price = price(p);
        JSONArray options = line.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject chosen = options.getJSONObject(i);
            JSONObject group = optionGroup(p, chosen.optString("product_option_id"));
            JSONObject value = group == null ? null : optionValue(group, chosen.optString("product_option_value_id"));
            if (value != null) {
                price += ("-".equals(value.optString("price_prefix")) ? -1 : 1) * value.optDouble("price");
            }
        }
        return price;
    }

    /** The chosen options of a line as the cart reads them. */
    static JSONArray lineOptions(JSONObject line) throws JSONException {
        JSONObject p = product(line.optString("product_id"));
        JSONArray list = new JSONArray();
        JSONArray options = line.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject chosen = options.getJSONObject(i);
            JSONObject group = optionGroup(p, chosen.optString("product_option_id"));
            JSONObject value = group == null ? null : optionValue(group, chosen.optString("product_option_value_id"));
            list.put(Store.obj("product_option_id", chosen.optString("product_option_id"),
                    "product_option_value_id", value == null ? "" : value.optString("product_option_value_id"),
                    "option_id", group == null ? "" : group.optString("option_id"),
                    "option_value_id", value == null ? "" : value.optString("option_value_id"),
                    "name", group == null ? "" : group.optString("name"),
                    "value", value == null ? chosen.optString("value") : value.optString("name"),
                    "type", group == null ? "" : group.optString("type"),
                    "quantity", value == null ? "" : value.optString("quantity"),
                    "subtract", value == null ? "0" : value.optString("subtract"),
                    "price", money(value == null ? 0 : value.optDouble("price")),
                    "price_prefix", value == null ? "+" : value.optString("price_prefix", "+"),
                    "points", "0", "points_prefix", "+",
                    "weight", money(value == null ? 0 : value.optDouble("weight")),
                    "weight_prefix", value == null ? "+" : value.optString("weight_prefix", "+")));
        }
        return list;
    }

    static double subTotal(JSONObject session) throws JSONException {
        double total = 0;
        for (JSONObject line : lines(session)) {
            total += unitPrice(line) * line.optInt("quantity");
        }
        return total;
    }

    /** The delivery fee of the cart's seller for a delivery, else nothing. */
    static double deliveryFee(JSONObject session, JSONObject seller) {
        return "delivery".equals(session.optString("service")) ? num(seller.optString("delivery_fee")) : 0;
    }

    /** The session's cart: totals, seller, store, service and lines, with products to add. */
    private static Reply cart(Req q) throws JSONException {
        JSONObject session = session(q);
        if (session == null) {
            return noSession();
        }
        List<JSONObject> lines = lines(session);
        if (lines.isEmpty()) {
            return Reply.err("Your cart is empty.", "");
        }
        JSONObject seller = seller(lines.get(0).optString("seller_id"));
        String currency = currency(seller.optString("platform"));
        int count = 0;
        JSONArray cart = new JSONArray();
        List<String> inCart = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject p = product(line.optString("product_id"));
            count += line.optInt("quantity");
            inCart.add(p.optString("product_id"));
            cart.put(Store.obj("cart_id", line.optString("cart_id"), "seller_id", line.optString("seller_id"),
                    "product_id", p.optString("product_id"), "name", p.optString("name"), "model", p.optString("model", p.optString("product_id")),
                    "image", image(p), "quantity", line.optString("quantity"), "minimum", "1",
                    "subtract", "1", "price", money(unitPrice(line)), "reward", "0", "points", "0", "tax_class_id", "0",
                    "weight", "0.00", "option", lineOptions(line)));
        }
        JSONArray related = new JSONArray();
        for (JSONObject p : products(seller.optString("seller_id"))) {
            if (!inCart.contains(p.optString("product_id")) && related.length() < 4) {
                related.put(productView(p, true));
            }
        }
        double sub = subTotal(session);
        double fee = deliveryFee(session, seller);
        JSONObject slot = slot(seller, session.optString("service"), session.optString("time_slot_id"));
        return Reply.ok("", Store.obj("total_items", count, "currency", currency, "sub_total", money(sub),
                "total_discount", "0.00", "delivery_fee", money(fee), "total_amount", money(sub + fee),
                "seller", Member.pick(seller, "seller_id", "name", "email", "telephone"),
                "store", Store.obj("total_product", String.valueOf(products(seller.optString("seller_id")).size()),
                        "photo", Store.obj("logo", photo(seller, "logo"), "banner", photo(seller, "banner"))),
                "service", Store.obj("booking_date", session.optString("booking_date"),
                        "booking_time", slot == null ? "" : slot.optString("time"),
                        "time_slot_id", session.optString("time_slot_id"), "type", session.optString("service")),
                "notice", new JSONArray(), "cart", cart, "related_products", related));
    }

    /** The options sent as option[id]=value and option[id][]=value, checked against the product's groups. */
    static JSONArray chosenOptions(Req q, JSONObject p, StringBuilder missing) throws JSONException {
        JSONArray chosen = new JSONArray();
        List<String> answered = new ArrayList<>();
        for (Map.Entry<String, String> e : q.group("option").entrySet()) {
            boolean many = e.getKey().endsWith("][");
            String id = many ? e.getKey().substring(0, e.getKey().length() - 2) : e.getKey();
            JSONObject group = optionGroup(p, id);
            if (group == null) {
                continue;
            }
            List<String> values = many ? q.all("option[" + id + "][]") : List.of(e.getValue());
            for (String sent : values) {
                boolean text = group.optString("type").startsWith("text");
                JSONObject value = text ? null : optionValue(group, sent);
                if ((text && given(sent)) || value != null) {
                    chosen.put(Store.obj("product_option_id", id,
                            "product_option_value_id", value == null ? "" : value.optString("product_option_value_id"),
                            "value", text ? sent.trim() : ""));
                    answered.add(id);
                }
            }
        }
        JSONObject groups = p.optJSONObject("option");
        for (String type : new String[]{"select", "radio", "checkbox", "text", "textarea"}) {
            JSONArray list = groups == null ? null : groups.optJSONArray(type);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject g = list.getJSONObject(i);
                if (g.optString("required").equals("1") && !answered.contains(g.optString("product_option_id")) && missing.length() == 0) {
                    missing.append(g.optString("name"));
                }
            }
        }
        return chosen;
    }

    /**
     * Adds a product of a seller for a service, day and time slot. A cart holds one seller's
     * products: adding another seller's empties it first, which the reply's notice tells. The
     * same product with the same options adds to its line.
     */
    private static Reply add(Req q) throws JSONException {
        JSONObject session = session(q);
        if (session == null) {
            return noSession();
        }
        JSONObject p = product(q.p("product_id"));
        JSONObject seller = p == null ? null : seller(p.optString("seller_id"));
        if (seller == null) {
            return Reply.err("Product not found.", "");
        }
        int quantity = q.p("quantity").matches("\\d+") ? Integer.parseInt(q.p("quantity")) : 0;
        if (quantity < 1) {
            return Reply.err("Please enter a quantity.", "");
        }
        String service = q.p("service").toLowerCase(Locale.ROOT);
        if (!p.optString("is_available", "1").equals("1") || !List.of(SERVICES).contains(service)
                || !p.optString(service, "1").equals("1")) {
            return Reply.err("This product is not available for " + (service.isEmpty() ? "this service" : service) + ".", "");
        }
        LocalDate day = date(q.p("booking_date"));
        if (!open(seller, day)) {
            return Reply.err("The store is closed on this day.", "");
        }
        if (slot(seller, service, q.p("time_slot_id")) == null) {
            return Reply.err("Please choose a time slot.", "");
        }
        StringBuilder missing = new StringBuilder();
        JSONArray options = chosenOptions(q, p, missing);
        if (missing.length() > 0) {
            return Reply.err("Please choose " + missing + ".", "");
        }
        JSONArray notice = new JSONArray();
        JSONObject same = null;
        for (JSONObject line : lines(session)) {
            if (!line.optString("seller_id").equals(seller.optString("seller_id"))) {
                Store.remove("food_cart", line);
                if (notice.length() == 0) {
                    notice.put(Store.obj("message", new JSONArray().put(Store.obj("lang", "en",
                            "value", "Your cart had products of another store; they have been removed."))));
                }
            } else if (line.optString("product_id").equals(p.optString("product_id"))
                    && line.getJSONArray("options").toString().equals(options.toString())) {
                same = line;
            }
        }
        if (same != null) {
            same.put("quantity", same.optInt("quantity") + quantity);
        } else {
            Store.add("food_cart", Store.obj("cart_id", Store.nextId("food_cart", "cart_id"),
                    "session_id", session.optString("session_id"), "seller_id", seller.optString("seller_id"),
                    "product_id", p.optString("product_id"), "quantity", quantity, "options", options));
        }
        session.put("service", service).put("booking_date", day.toString()).put("time_slot_id", q.p("time_slot_id"));
        return Reply.ok("The product has been added to your cart.", Store.obj("notice", notice));
    }

    private static Reply edit(Req q) throws JSONException {
        JSONObject line = Store.find("food_cart", "cart_id", q.p("cart_id"));
        if (line == null) {
            return Reply.err("This item is no longer in your cart.", "");
        }
        int quantity = q.p("quantity").matches("-?\\d+") ? Integer.parseInt(q.p("quantity")) : 0;
        if (quantity < 1) {
            Store.remove("food_cart", line);
            return Reply.ok("The item has been removed from your cart.", "");
        }
        line.put("quantity", quantity);
        return Reply.ok("Your cart has been updated.", "");
    }

    private static Reply remove(Req q) {
        JSONObject line = Store.find("food_cart", "cart_id", q.p("cart_id"));
        if (line == null) {
            return Reply.err("This item is no longer in your cart.", "");
        }
        Store.remove("food_cart", line);
        return Reply.ok("The item has been removed from your cart.", "");
    }

    /** Empties the session's cart of the seller's products (after a payment). */
    private static Reply clear(Req q) {
        JSONObject session = session(q);
        if (session == null) {
            return noSession();
        }
        for (JSONObject line : lines(session)) {
            if (!given(q.p("seller_id")) || line.optString("seller_id").equals(q.p("seller_id"))) {
                Store.remove("food_cart", line);
            }
        }
        return Reply.ok("Your cart has been cleared.", "");
    }
}
