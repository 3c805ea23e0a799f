/*
 * Part of the stand-in backend (see Server): the shop. On the app API, the store list and the
 * signed-in user's store login (EC_CountrySelection, CompanyLookupTask); on each store's own API
 * (a CS-Cart store with the app's "...Extend" controllers, plain JSON with no status wrapper),
 * the catalogue, product pages, vendors and wishlist, written from their callers in
 * com.albeto.app.screens: EC_Home, EC_Category_Main, EC_Product_List, EC_Product_BySearch,
 * EC_Product_ByTypeV2, EC_Product_Details, EC_Inquiry, EC_VendorList, EC_VendorDetails with
 * VendorProductFragment and CategoryFragment, EC_ProductList_Vendor, EC_Wishlist. The cart,
 * checkout, addresses, orders, reviews and messages are in ShopOrders.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Collections used: shop_stores {cs_cart_id, name, cs_cart_url, currency, country_iso_code,
 * country_flag_url, currency_info, tax_name, tax_rate, website_terms}, shop_customers {user_id,
 * cs_cart_id} (store logins), shop_categories {category_id, parent_id, category, status, image},
 * shop_features {feature_id, filter_id, description, variants [{variant_id, variant, color}]},
 * shop_vendors {company_id, company, ..., stores [pickup points]}, shop_products {product_id,
 * cs_cart_id, company_id, category_ids, price, list_price, amount (stock), features {feature_id:
 * variant_id}, options, thread_id, ...}, shop_posts {post_id, thread_id, user_id, name, message,
 * rating_value, timestamp, user_type, status} (reviews and order messages), and shop_sessions
 * {cs_cart_id, owner, cart, wishlist, recent, coupons, vouchers, shipping, payment_id, profile_id,
 * notifications}: one per store for each user ("u:" + user_id) and each guest device ("s:" +
 * skey). A store call finds its store by host and its user by Basic auth: a session agent, or
 * the store's guest user (the app's protocol_auth_default).
 */
public final class Shop {
    /** The user name the app sends when nobody is signed in (string protocol_auth_default). */
    static final String GUEST = "guest";
    /** The price filter's id; the other filters are the features'. */
    static final String PRICE_FILTER = "1";

    private Shop() {
    }

    static void register() {
        Server.on(Core.HOTEL + "?HotelApps&getCSCart", Shop::stores);
        Server.on(Core.HOTEL + "?RegisterApps&loginCSCart", Shop::storeLogin);
        for (JSONObject store : Store.all("shop_stores")) {
            String api = host(store) + "/api.php?";
            Server.on(api + "categories", api(Shop::categories));
            Server.on(api + "CategoriesExtend", api(Shop::category));
            Server.on(api + "ProductsExtend", api(Shop::products));
            Server.on(api + "VendorsExtend", api(Shop::vendors));
            Server.on(api + "WishlistExtend", api(Shop::wishlist));
        }
    }

    // ---- the store call: store, user, session and reply

    /** One store call: its store, its user (null for the guest) and that user's or device's session. */
    static final class Ctx {
        final Req q;
        final JSONObject store;
        final JSONObject user;
        final JSONObject session;

        Ctx(Req q, JSONObject store, JSONObject user, JSONObject session) {
            this.q = q;
            this.store = store;
            this.user = user;
            this.session = session;
        }

        String storeId() {
            return store.optString("cs_cart_id");
        }

        String userId() {
            return user == null ? "" : user.optString("user_id");
        }

        /** The id after the controller in _d, e.g. "12" for "ProductsExtend/12", or "". */
        String id() {
            String d = q.p("_d");
            return d.contains("/") ? d.substring(d.indexOf('/') + 1) : "";
        }

        boolean post() {
            return q.method.equals("POST");
        }
    }

    interface Call {
        Reply handle(Ctx c) throws Exception;
    }

    /** A handler for a store call; a Basic auth naming no user gets 401, which the app shows as "Bad Request". */
    static Server.Handler api(Call call) {
        return q -> {
            Ctx c = ctx(q);
            return c == null ? Reply.of(401, "application/json; charset=utf-8", "{\"message\":\"Unauthorized\"}") : call.handle(c);
        };
    }

    static String host(JSONObject store) {
        return URI.create(store.optString("cs_cart_url")).getHost();
    }

    static Ctx ctx(Req q) throws JSONException {
        JSONObject store = null;
        for (JSONObject s : Store.all("shop_stores")) {
            store = host(s).equals(q.host) ? s : store;
        }
        String auth = q.exchange.getRequestHeaders().getFirst("Authorization");
        String name = "";
        if (auth != null && auth.trim().startsWith("Basic ")) {
            try {
                name = new String(Base64.getMimeDecoder().decode(auth.trim().substring(6)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                name = "";
            }
        }
        name = name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
        JSONObject user = null;
        if (!name.equals(GUEST)) {
            JSONObject session = Store.find("sessions", "agent", name);
            user = session == null ? null : Store.find("users", "user_id", session.optString("user_id"));
            if (user == null) {
                return null;
            }
        }
        String owner = user == null ? "s:" + q.p("skey") : "u:" + user.optString("user_id");
        JSONObject session = null;
        for (JSONObject s : Store.where("shop_sessions", "owner", owner)) {
            session = s.optString("cs_cart_id").equals(store.optString("cs_cart_id")) ? s : session;
        }
        if (session == null) {
            session = Store.add("shop_sessions", Store.obj("cs_cart_id", store.optString("cs_cart_id"), "owner", owner));
        }
        return new Ctx(q, store, user, session);
    }

    /** The session's list under key, created empty when missing. */
    static JSONArray list(JSONObject holder, String key) throws JSONException {
        if (holder.optJSONArray(key) == null) {
            holder.put(key, new JSONArray());
        }
        return holder.getJSONArray(key);
    }

    static JSONObject map(JSONObject holder, String key) throws JSONException {
        if (holder.optJSONObject(key) == null) {
            holder.put(key, new JSONObject());
        }
        return holder.getJSONObject(key);
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            found.add(array.optJSONObject(i));
        }
        return found;
    }

    static List<String> strings(JSONArray array) {
        List<String> found = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            found.add(array.optString(i));
        }
        return found;
    }

    /** Queues a message for the app's snackbar: type N (notice), W (warning) or E (error). */
    static void note(Ctx c, String type, String message) throws JSONException {
        String title = type.equals("E") ? "Error" : type.equals("W") ? "Warning" : "Notice";
        list(c.session, "notifications").put(Store.obj("type", type, "title", title, "message", message));
    }

    /** The reply: the body with the store's currency and the session's queued messages, which it hands over once. */
    static Reply out(Ctx c, JSONObject body) throws JSONException {
        if (!body.has("currency_info")) {
            body.put("currency_info", c.store.optJSONObject("currency_info"));
        }
        body.put("session", Store.obj("notifications", list(c.session, "notifications")));
        c.session.put("notifications", new JSONArray());
        return Reply.json(body);
    }

    static Reply missing(String message) {
        return Reply.of(404, "application/json; charset=utf-8", Store.obj("message", message).toString());
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** A cart or wishlist item id: a checksum of the product and its chosen options, as CS-Cart makes one. */
    static String itemId(String prefix, String productId, JSONObject options) {
        CRC32 crc = new CRC32();
        StringBuilder text = new StringBuilder(prefix + productId);
        List<String> keys = new ArrayList<>();
        options.keys().forEachRemaining(keys::add);
        keys.sort(null);
        for (String key : keys) {
            text.append('|').append(key).append('=').append(options.optString(key));
        }
        crc.update(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    /** A price with the store's currency, e.g. "RM 1,234.50". */
    static String money(JSONObject store, double amount) {
        JSONObject cur = store.optJSONObject("currency_info");
        // Always two decimals, with a comma between thousands and a dot before the decimals,
        // whatever the currency, and the amount is not converted; CS-Cart formats and converts
        // each price by its currency's own settings, such as the number of decimals, the
        // separators and the rate.
        String number = String.format(Locale.US, "%,.2f", amount);
        return cur.optString("after").equals("Y") ? number + " " + cur.optString("symbol") : cur.optString("symbol") + " " + number;
    }

    static JSONObject image(String url, int x, int y) {
        JSONObject pair = Store.obj("image_path", url, "image_x", x, "image_y", y, "alt", "");
        return Store.obj("detailed", pair, "icon", pair);
    }

    // ---- stores (app API)

    /** The stores, or the one of cs_cart_id; country_iso_code narrows the list. */
    private static Reply stores(Req q) throws JSONException {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : Store.all("shop_stores")) {
            if (q.p("country_iso_code").isEmpty() || s.optString("country_iso_code").equalsIgnoreCase(q.p("country_iso_code"))) {
                JSONObject view = Member.pick(s, "cs_cart_id", "name", "cs_cart_url", "country_flag_url", "currency", "country_iso_code");
                if (s.optString("cs_cart_id").equals(q.p("cs_cart_id"))) {
                    return Reply.ok("", view);
                }
                list.put(view);
            }
        }
        return q.p("cs_cart_id").isEmpty() ? Reply.ok("", list) : Reply.err("This store is not available.", "");
    }

    /** Signs the user in to the store: the store keeps the account from then on. */
    private static Reply storeLogin(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject store = Store.find("shop_stores", "cs_cart_id", q.p("cs_cart_id"));
        if (store == null) {
            return Reply.err("This store is not available.", "");
        }
        JSONObject customer = null;
        for (JSONObject c : Store.where("shop_customers", "user_id", user.optString("user_id"))) {
            customer = c.optString("cs_cart_id").equals(q.p("cs_cart_id")) ? c : customer;
        }
        if (customer == null) {
            customer = Store.add("shop_customers", Store.obj("user_id", user.optString("user_id"), "cs_cart_id", q.p("cs_cart_id"),
                    "date_register", Store.now()));
        }
        customer.put("date_login", Store.now());
        return Reply.ok("You are signed in to " + store.optString("name") + ".", "");
    }

    // ---- catalogue

    static JSONObject category(String id) {
        JSONObject category = Store.find("shop_categories", "category_id", id);
        return category == null || !category.optString("status").equals("A") ? null : category;
    }

    /** The category's ids from the top down, e.g. ["1", "3"]. */
    static List<String> ancestry(JSONObject category) {
        List<String> path = new ArrayList<>();
        for (JSONObject c = category; c != null && !path.contains(c.optString("category_id"));
             c = Store.find("shop_categories", "category_id", c.optString("parent_id"))) {
            path.add(0, c.optString("category_id"));
        }
        return path;
    }

    static JSONObject categoryView(JSONObject category) throws JSONException {
        List<String> path = ancestry(category);
        JSONObject view = Member.pick(category, "category_id", "category", "status").put("parent_id", category.optString("parent_id", "0"))
                .put("id_path", String.join("/", path)).put("level", path.size() - 1);
        if (!category.optString("image").isEmpty()) {
            view.put("main_pair", image(category.optString("image"), 300, 300));
        }
        return view;
    }

    /** Whether the product is in the category or one below it. */
    static boolean inCategory(JSONObject product, String categoryId) {
        for (String id : strings(product.optJSONArray("category_ids"))) {
            if (ancestry(Store.find("shop_categories", "category_id", id)).contains(categoryId)) {
                return true;
            }
        }
        return false;
    }

    /** The store's products on sale. */
    static List<JSONObject> catalogue(Ctx c) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : Store.where("shop_products", "cs_cart_id", c.storeId())) {
            if (p.optString("status").equals("A")) {
                found.add(p);
            }
        }
        return found;
    }

    static JSONObject product(Ctx c, String id) {
        for (JSONObject p : catalogue(c)) {
            if (p.optString("product_id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JSONObject vendor(String companyId) {
        return Store.find("shop_vendors", "company_id", companyId);
    }

    static JSONObject logos(JSONObject vendor) {
        return Store.obj("theme", Store.obj("image", Store.obj("image_path", vendor.optString("logo"), "image_x", 200, "image_y", 200)));
    }

    static JSONObject companyView(JSONObject vendor) throws JSONException {
        return Member.pick(vendor, "company_id", "company", "city", "country").put("logos", logos(vendor));
    }

    /** The reviews of a discussion thread that are shown. */
    static List<JSONObject> posts(String threadId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : Store.where("shop_posts", "thread_id", threadId)) {
            if (post.optString("status").equals("A")) {
                found.add(post);
            }
        }
        return found;
    }

    /** The average of the ratings given in the threads, or null when none. */
    static Double rating(List<JSONObject> products) {
        double sum = 0;
        int count = 0;
        for (JSONObject p : products) {
            for (JSONObject post : posts(p.optString("thread_id"))) {
                if (post.optInt("rating_value") > 0) {
                    sum += post.optInt("rating_value");
                    count++;
                }
            }
        }
        return count == 0 ? null : Math.round(sum / count * 10) / 10.0;
    }

    /** A product as the lists show it. */
    static JSONObject card(JSONObject p) throws JSONException {
        double price = p.optDouble("price");
        double list = p.optDouble("list_price", 0);
        JSONObject card = Member.pick(p, "product_id", "product", "product_code", "amount")
                .put("price", price).put("base_price", price)
                .put("sales_amount", p.optInt("sales_amount")).put("display_sales_amount", p.optInt("sales_amount") + " sold")
                .put("free_shipping", p.optString("free_shipping", "N"))
                .put("main_pair", image(p.optString("image"), 600, 600))
                .put("company", companyView(vendor(p.optString("company_id"))));
        if (list > price) {
            card.put("list_price", list).put("list_discount", round(list - price)).put("list_discount_prc", Math.round((list - price) * 100 / list));
        }
        Double rating = rating(List.of(p));
        if (rating != null) {
            card.put("average_rating", rating);
        }
        return card;
    }

    /** The product's options as the app reads them (OPT), with the chosen values. */
    static JSONArray options(JSONObject p, JSONObject chosen) throws JSONException {
        JSONArray options = new JSONArray();
        for (JSONObject o : objects(p.optJSONArray("options"))) {
            JSONArray variants = new JSONArray();
            for (JSONObject v : objects(o.optJSONArray("variants"))) {
                variants.put(Member.pick(v, "variant_id", "variant_name").put("modifier_type", "A").put("modifier", v.optDouble("modifier", 0))
                        .put("weight_modifier_type", "A").put("weight_modifier", 0));
            }
            String value = chosen == null ? "" : chosen.optString(o.optString("option_id"));
            options.put(Member.pick(o, "option_id", "option_name", "option_type", "required", "comment", "inner_hint")
                    .put("value", value).put("variants", variants));
        }
        return options;
    }

    /** The chosen variant of a select option, or null. */
    static JSONObject variant(JSONObject option, String variantId) {
        for (JSONObject v : objects(option.optJSONArray("variants"))) {
            if (v.optString("variant_id").equals(variantId)) {
                return v;
            }
        }
        return null;
    }

    static JSONObject feature(String featureId) {
        return Store.find("shop_features", "feature_id", featureId);
    }

    // ---- lists: filters, sort, pages

    /** features_hash "1-10-200-MYR_2-101-102" as filter id to values. */
    static Map<String, List<String>> selection(Req q) {
        Map<String, List<String>> chosen = new LinkedHashMap<>();
        for (String part : q.p("features_hash").split("_")) {
            String[] bits = part.split("-");
            if (bits.length > 1) {
                chosen.put(bits[0], new ArrayList<>(List.of(bits).subList(1, bits.length)));
            }
        }
        return chosen;
    }

    static boolean matches(JSONObject p, Map<String, List<String>> chosen) {
        for (Map.Entry<String, List<String>> e : chosen.entrySet()) {
            List<String> values = e.getValue();
            if (e.getKey().equals(PRICE_FILTER)) {
                double price = p.optDouble("price");
                if (values.size() > 1 && values.get(0).matches("\\d+(\\.\\d+)?") && values.get(1).matches("\\d+(\\.\\d+)?")
                        && (price < Double.parseDouble(values.get(0)) || price > Double.parseDouble(values.get(1)))) {
                    return false;
                }
            } else {
                JSONObject feature = Store.find("shop_features", "filter_id", e.getKey());
                JSONObject has = p.optJSONObject("features");
                if (feature != null && (has == null || !values.contains(has.optString(feature.optString("feature_id"))))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The filters over the products found before filtering, with the chosen values marked. */
    static JSONArray filters(Ctx c, List<JSONObject> found, Map<String, List<String>> chosen) throws JSONException {
        JSONArray filters = new JSONArray();
        if (found.isEmpty()) {
            return filters;
        }
        JSONObject cur = c.store.optJSONObject("currency_info");
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JSONObject p : found) {
            min = Math.min(min, p.optDouble("price"));
            max = Math.max(max, p.optDouble("price"));
        }
        boolean after = cur.optString("after").equals("Y");
        JSONObject price = Store.obj("filter_id", PRICE_FILTER, "filter", "Price", "filter_style", "", "slider", true,
                "prefix", after ? "" : cur.optString("symbol"), "suffix", after ? cur.optString("symbol") : "",
                "min", (int) Math.floor(min), "max", (int) Math.ceil(max), "extra", cur.optString("currency_code"), "round_to", 1);
        List<String> range = chosen.get(PRICE_FILTER);
        if (range != null && range.size() > 1 && range.get(0).matches("\\d+") && range.get(1).matches("\\d+")) {
            price.put("left", Integer.parseInt(range.get(0))).put("right", Integer.parseInt(range.get(1)));
        }
        filters.put(price);
        for (JSONObject feature : Store.all("shop_features")) {
            List<String> picked = chosen.getOrDefault(feature.optString("filter_id"), List.of());
            JSONArray variants = new JSONArray();
            JSONArray selected = new JSONArray();
            boolean colour = false;
            for (JSONObject v : objects(feature.optJSONArray("variants"))) {
                boolean used = false;
                for (JSONObject p : found) {
                    JSONObject has = p.optJSONObject("features");
                    used |= has != null && has.optString(feature.optString("feature_id")).equals(v.optString("variant_id"));
                }
                JSONObject view = Member.pick(v, "variant_id", "variant").put("color", v.optString("color"));
                colour |= !v.optString("color").isEmpty();
                if (picked.contains(v.optString("variant_id"))) {
                    selected.put(view);
                } else if (used) {
                    variants.put(view);
                }
            }
            if (variants.length() + selected.length() > 0) {
                filters.put(Store.obj("filter_id", feature.optString("filter_id"), "filter", feature.optString("description"),
                        "feature_id", feature.optString("feature_id"), "filter_style", colour ? "color" : "checkbox",
                        "prefix", "", "suffix", "", "variants", variants, "selected_variants", selected));
            }
        }
        return filters;
    }

    static List<JSONObject> sorted(List<JSONObject> found, Req q) {
        String by = q.p("sort_by");
        Comparator<JSONObject> order = by.equals("product") ? Comparator.comparing((JSONObject p) -> p.optString("product").toLowerCase(Locale.ROOT))
                : by.equals("price") ? Comparator.comparingDouble((JSONObject p) -> p.optDouble("price"))
                : by.equals("popularity") ? Comparator.comparingInt((JSONObject p) -> p.optInt("sales_amount"))
                : Comparator.comparingLong((JSONObject p) -> p.optLong("timestamp"));
        boolean descending = q.p("sort_order").equals("desc") || q.p("sort_order").isEmpty() && !by.equals("product") && !by.equals("price");
        List<JSONObject> list = new ArrayList<>(found);
        list.sort(descending ? order.reversed() : order);
        return list;
    }

    /** The page of the call's page and items_per_page (0 or none: fallback; 0 given: all). */
    static <T> List<T> page(List<T> all, Req q, int fallback) {
        int size = q.p("items_per_page").matches("\\d+") ? Integer.parseInt(q.p("items_per_page")) : fallback;
        if (size == 0) {
            return all;
        }
        int page = q.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(q.p("page"))) : 1;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * A product list as every list screen reads it: the page of products (filtered by features_hash,
     * sorted, paged), the filters over all found, and the wishlist.
     */
    static JSONObject listing(Ctx c, List<JSONObject> found, int pageSize) throws JSONException {
        Map<String, List<String>> chosen = selection(c.q);
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject p : found) {
            if (matches(p, chosen)) {
                shown.add(p);
            }
        }
        JSONArray products = new JSONArray();
        for (JSONObject p : page(sorted(shown, c.q), c.q, pageSize)) {
            products.put(card(p));
        }
        return Store.obj("products", products, "product_filters", filters(c, found, chosen), "wishlist", wishlistItems(c),
                "search", Store.obj("page", c.q.p("page").isEmpty() ? "1" : c.q.p("page"), "total_items", shown.size(),
                        "sort_by", c.q.p("sort_by"), "sort_order", c.q.p("sort_order")));
    }

    // ---- categories

    /** _d=categories: every category, flat, with its level (0 at the top). */
    private static Reply categories(Ctx c) throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : Store.all("shop_categories")) {
            categories.put(categoryView(category));
        }
        return out(c, Store.obj("categories", categories));
    }

    /** CategoriesExtend/{id}: the category's products (its own and those below it), path and subcategories. */
    private static Reply category(Ctx c) throws JSONException {
        JSONObject category = category(c.id());
        if (category == null) {
            return missing("Category not found");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : catalogue(c)) {
            if (inCategory(p, category.optString("category_id"))) {
                found.add(p);
            }
        }
        JSONObject body = listing(c, found, 30);
        JSONArray path = new JSONArray();
        for (String id : ancestry(category)) {
            path.put(Member.pick(Store.find("shop_categories", "category_id", id), "category_id", "category"));
        }
        JSONArray subcategories = new JSONArray();
        for (JSONObject child : Store.where("shop_categories", "parent_id", category.optString("category_id"))) {
            subcategories.put(categoryView(child));
        }
        return out(c, body.put("category_data", categoryView(category)).put("category_path", path).put("subcategories", subcategories));
    }

    // ---- products

    /**
     * ProductsExtend: GET a product page (ProductsExtend/{id}) or a list by mode ("" all, search
     * with q, recent_products); POST a question to the vendor or a review (ShopOrders).
     */
    private static Reply products(Ctx c) throws Exception {
        if (c.post()) {
            if (c.q.p("mode").equals("vendor_communication.create_thread")) {
                return ShopOrders.askVendor(c);
            }
            if (c.q.p("mode").equals("discussion.add")) {
                return ShopOrders.review(c);
            }
            return Reply.of(400, "application/json; charset=utf-8", Store.obj("message", "Unknown mode").toString());
        }
        if (!c.id().isEmpty()) {
            return productPage(c);
        }
        String mode = c.q.p("mode");
        List<JSONObject> found = new ArrayList<>();
        String title = "";
        if (mode.equals("recent_products")) {
            title = "Recently viewed";
            for (String id : strings(c.session.optJSONArray("recent"))) {
                JSONObject p = product(c, id);
                if (p != null) {
                    found.add(p);
                }
            }
        } else {
            String keyword = c.q.p("q").trim().toLowerCase(Locale.ROOT);
            title = mode.equals("search") ? "Search results for \"" + c.q.p("q").trim() + "\"" : "";
            for (JSONObject p : catalogue(c)) {
                String text = (p.optString("product") + " " + p.optString("product_code") + " " + p.optString("short_description")).toLowerCase(Locale.ROOT);
                if (keyword.isEmpty() || text.contains(keyword)) {
                    found.add(p);
                }
            }
        }
        JSONObject body = listing(c, found, 20);
        if (mode.equals("recent_products") && c.q.p("sort_by").isEmpty()) {
            JSONArray products = new JSONArray();
            for (JSONObject p : page(found, c.q, 20)) {
                products.put(card(p));
            }
            body.put("products", products);
        }
        return out(c, body.put("title", title));
    }

    /** ProductsExtend/{id}: the product page; it counts as viewed for recent_products. */
    private static Reply productPage(Ctx c) throws JSONException {
        JSONObject p = product(c, c.id());
        if (p == null) {
            return missing("Product not found");
        }
        String id = p.optString("product_id");
        JSONArray recent = new JSONArray().put(id);
        for (String seen : strings(c.session.optJSONArray("recent"))) {
            if (!seen.equals(id) && recent.length() < 20) {
                recent.put(seen);
            }
        }
        c.session.put("recent", recent);

        JSONObject view = card(p).put("short_description", p.optString("short_description"))
                .put("full_description", p.optString("full_description"))
                .put("product_url", c.store.optString("cs_cart_url") + "/index.php?dispatch=products.view&product_id=" + id)
                .put("status", "A").put("qty_step", p.optInt("qty_step", 1)).put("min_qty", p.optInt("min_qty", 1))
                .put("max_qty", p.optInt("max_qty", 0)).put("promo_text", p.optString("promo_text"))
                .put("options_type", "S").put("discussion_type", "B").put("video_link", "")
                .put("company_id", p.optString("company_id"));
        List<JSONObject> reviews = posts(p.optString("thread_id"));
        if (reviews.isEmpty()) {
            view.put("discussion", "");
        } else {
            JSONArray list = new JSONArray();
            for (JSONObject post : reviews) {
                list.put(postView(post));
            }
            view.put("discussion", Store.obj("thread_id", p.optString("thread_id"), "average_rating", rating(List.of(p)), "posts", list));
        }
        JSONArray pairs = new JSONArray();
        for (String url : strings(p.optJSONArray("images"))) {
            pairs.put(image(url, 600, 600));
        }
        view.put("image_pairs", pairs);
        JSONArray header = new JSONArray();
        JSONArray features = new JSONArray();
        JSONObject has = p.optJSONObject("features");
        for (String featureId : has == null ? List.<String>of() : sortedKeys(has)) {
            JSONObject feature = feature(featureId);
            JSONObject v = variant(feature, has.optString(featureId));
            JSONArray variants = new JSONArray();
            for (JSONObject each : objects(feature.optJSONArray("variants"))) {
                variants.put(Member.pick(each, "variant_id", "variant", "color").put("feature_id", featureId));
            }
            header.put(Store.obj("feature_id", featureId, "description", feature.optString("description"), "feature_type", "S",
                    "variant", v.optString("variant"), "variant_id", v.optString("variant_id"), "value_int", JSONObject.NULL));
            features.put(Store.obj("feature_id", featureId, "description", feature.optString("description"), "full_description", "",
                    "prefix", "", "suffix", "", "feature_type", "S", "value_int", JSONObject.NULL,
                    "variant", v.optString("variant"), "variant_id", v.optString("variant_id"), "variants", variants));
        }
        view.put("header_features", header).put("product_features", features).put("product_options", options(p, null));

        JSONArray similar = new JSONArray();
        String first = strings(p.optJSONArray("category_ids")).isEmpty() ? "" : strings(p.optJSONArray("category_ids")).get(0);
        for (JSONObject other : catalogue(c)) {
            if (other != p && inCategory(other, first) && similar.length() < 10) {
                similar.put(card(other));
            }
        }
        return out(c, Store.obj("product", view, "similar_products", similar, "wishlist", wishlistItems(c),
                "addons", Store.obj("vendor_communication", Store.obj("show_on_product", "Y"))));
    }

    static List<String> sortedKeys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        keys.sort(null);
        return keys;
    }

    /** A review or message as the app reads it. */
    static JSONObject postView(JSONObject post) throws JSONException {
        return Member.pick(post, "post_id", "thread_id", "user_id", "name", "message", "status", "user_type")
                .put("timestamp", post.optLong("timestamp")).put("rating_value", post.optInt("rating_value"));
    }

    // ---- vendors

    static List<JSONObject> vendorProducts(Ctx c, String companyId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : catalogue(c)) {
            if (p.optString("company_id").equals(companyId)) {
                found.add(p);
            }
        }
        return found;
    }

    static JSONObject vendorView(Ctx c, JSONObject vendor) throws JSONException {
        JSONObject view = Member.pick(vendor, "company_id", "company", "company_description", "email", "terms", "city", "country")
                .put("timestamp", vendor.optLong("timestamp"))
                .put("logos", Store.obj("theme", Store.obj("image", Store.obj("image_path", vendor.optString("logo"), "image_x", 200, "image_y", 200))));
        Double rating = rating(vendorProducts(c, vendor.optString("company_id")));
        if (rating != null) {
            view.put("average_rating", rating);
        }
        return view;
    }

    /** The categories holding the products, with those above them, as a tree (subcategories). */
    static JSONArray tree(List<JSONObject> products, String parentId) throws JSONException {
        JSONArray level = new JSONArray();
        for (JSONObject category : Store.where("shop_categories", "parent_id", parentId)) {
            boolean used = false;
            for (JSONObject p : products) {
                used |= inCategory(p, category.optString("category_id"));
            }
            if (used && category.optString("status").equals("A")) {
                JSONObject view = categoryView(category);
                JSONArray below = tree(products, category.optString("category_id"));
                if (below.length() > 0) {
                    view.put("subcategories", below);
                }
                level.put(view);
            }
        }
        return level;
    }

    /** VendorsExtend: the vendor list, a vendor's page (VendorsExtend/{id}) or its products (mode=products[&category_id]). */
    private static Reply vendors(Ctx c) throws JSONException {
        if (c.id().isEmpty()) {
            JSONArray companies = new JSONArray();
            for (JSONObject vendor : page(Store.all("shop_vendors"), c.q, 50)) {
                companies.put(vendorView(c, vendor));
            }
            return out(c, Store.obj("companies", companies));
        }
        JSONObject vendor = vendor(c.id());
        if (vendor == null) {
            return missing("Vendor not found");
        }
        List<JSONObject> all = vendorProducts(c, vendor.optString("company_id"));
        List<JSONObject> found = new ArrayList<>();
        JSONObject category = category(c.q.p("category_id"));
        for (JSONObject p : all) {
            if (category == null || inCategory(p, category.optString("category_id"))) {
                found.add(p);
            }
        }
        JSONObject body = listing(c, found, 12).put("categories", tree(all, "0"));
        if (category != null) {
            JSONArray path = new JSONArray();
            for (String id : ancestry(category)) {
                path.put(Member.pick(Store.find("shop_categories", "category_id", id), "category_id", "category"));
            }
            body.put("category_path", path);
        }
        if (!c.q.p("mode").equals("products")) {
            body.put("company_data", vendorView(c, vendor));
        }
        return out(c, body);
    }

    // ---- wishlist

    static JSONObject wishlistItems(Ctx c) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject item : objects(list(c.session, "wishlist"))) {
            items.put(Member.pick(item, "product_id", "cart_item_id").put("amount", 1));
        }
        return Store.obj("products", items);
    }

    /**
     * WishlistExtend: GET the list; POST product_id (add), cart_item_id with mode=delete (remove),
     * cart_item_id alone (add that product back) or mode=clear.
     */
    private static Reply wishlist(Ctx c) throws JSONException {
        JSONArray items = list(c.session, "wishlist");
        if (c.post()) {
            String mode = c.q.p("mode");
            String productId = c.q.p("product_id");
            if (mode.equals("clear")) {
                c.session.put("wishlist", new JSONArray());
                note(c, "N", "Your wishlist is now empty.");
            } else if (mode.equals("delete")) {
                boolean removed = false;
                for (int i = items.length() - 1; i >= 0; i--) {
                    if (items.getJSONObject(i).optString("cart_item_id").equals(c.q.p("cart_item_id"))) {
                        items.remove(i);
                        removed = true;
                    }
                }
                note(c, removed ? "N" : "E", removed ? "The product was removed from your wishlist." : "This product is not in your wishlist.");
            } else {
                for (JSONObject p : productId.isEmpty() ? catalogue(c) : List.<JSONObject>of()) {
                    if (itemId("w", p.optString("product_id"), new JSONObject()).equals(c.q.p("cart_item_id"))) {
                        productId = p.optString("product_id");
                    }
                }
                JSONObject p = product(c, productId);
                boolean there = false;
                for (JSONObject item : objects(items)) {
                    there |= item.optString("product_id").equals(productId);
                }
                if (p == null) {
                    note(c, "E", "This product is not available.");
                } else if (there) {
                    note(c, "W", "This product is already in your wishlist.");
                } else {
                    items.put(Store.obj("cart_item_id", itemId("w", productId, new JSONObject()), "product_id", productId));
                    note(c, "N", "The product was added to your wishlist.");
                }
            }
        }
        JSONArray products = new JSONArray();
        for (JSONObject item : objects(list(c.session, "wishlist"))) {
            JSONObject p = product(c, item.optString("product_id"));
            if (p != null) {
                products.put(card(p));
            }
        }
        return out(c, Store.obj("wishlist_is_empty", products.length() == 0, "products", products, "wishlist", wishlistItems(c)));
    }
}
