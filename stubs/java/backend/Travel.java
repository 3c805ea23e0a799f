/*
 * Part of the stand-in backend (see Server): the travel listing and review service, which the app
 * calls under several host names (listings.example, listing.example, reviews.example,
 * api.merchant-directory.example, portal.example, api.service.example, api.example), its image
 * upload (files.example), the Google Maps web calls (maps.googleapis.com) and the travel calls of
 * the app API (showowner, isMerchant, relatedPlace, getOffer, redeemOffer). Written from the
 * callers in com.albeto.app.screens (Date_Selection, Travel_Listing_Activity,
 * Travel_Listing_Affliate_Activity, Travel_Listing_Merchant_Activity, Travel_Merchant_Activity,
 * Travel_Merchant_Activity_Theme, Travel_Details and its fragments, Travel_Write_Review,
 * Hotel_Details_Page, Dashboard_BookingHotel_See_Review and _Write_Review).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collections used: listings (one place each, with pid, cate, theme, lat, lng...), places (Google
 * places), adverts, attributes {cate, name, list}, rating_types {id, category, name}, reviews,
 * review_keys, reports, videos, affiliate_offers, offer_collections, hotels (for showowner and
 * stay prices), memberships {company_id, user_id} (read only).
 */
public final class Travel {
    /** The service's path; the host varies. */
    static final String LISTING = "*/business/listing";
    static final String MAPS = "maps.googleapis.com/maps/api";
    static final String[] CATES = {"eat", "play", "see", "shop", "stay"};
    /** Fields of a listing as the list calls send it. */
    static final String[] ITEM = {"cate", "merchantid", "ctitle", "cintro", "cstreet", "cposcode", "ccity", "cstate",
            "ccountry", "telno", "gmap", "transaction_url", "mname", "mname_v", "sname_v", "special_v", "lat", "lng",
            "pid", "post_name"};
    /** Further fields of the full listing (guide call). */
    static final String[] DETAIL = {"cstreet2", "business_start", "business_start_time", "business_end",
            "business_end_time", "business_start_sec", "business_start_time_sec", "business_end_sec",
            "business_end_time_sec", "mnamedesc", "s_name", "whattodo", "whattosee", "email", "siteurl"};
    static final int PAGE = 50;
    /** Listings shown in each group of partner-group; show_more tells the rest. */
    static final int GROUP_POSTS = 2;

    private Travel() {
    }

    static void register() {
        Server.on(LISTING + "/on/jyoho", Travel::listings);
        Server.on(LISTING + "/on/partner", Travel::listings);
        Server.on(LISTING + "/on/partner-group", Travel::groups);
        Server.on(LISTING + "/on/advert", Travel::adverts);
        Server.on(LISTING + "/on/attribute", Travel::attributes);
        Server.on(LISTING + "/on/guide/*", Travel::guide);
        Server.on(LISTING + "/on/video/*", Travel::video);
        Server.on(LISTING + "/on/gallery-video/*", Travel::video);
        Server.on(LISTING + "/component/review/review.php", Travel::review);
        Server.on(LISTING + "/action/action.php", Travel::report);
        Server.on("files.example/uploads3/imgupload.php", Travel::upload);
        // None of the three Maps handlers reads a key parameter, so this stub answers requests
        // that carry no API key; the real Google Maps web services refuse those with status
        // REQUEST_DENIED.
        Server.on(MAPS + "/place/details/json", Travel::placeDetails);
        Server.on(MAPS + "/place/autocomplete/json", Travel::autocomplete);
        Server.on(MAPS + "/geocode/json", Travel::geocode);
        Server.on(Core.HOTEL + "?miscapps&showowner", Travel::showOwner);
        Server.on(Core.HOTEL + "?MiscApps&isMerchant", Travel::isMerchant);
        Server.on(Core.HOTEL + "?MiscApps&relatedPlace", Travel::relatedPlaces);
        Server.on(Core.HOTEL + "?AffiliateApps&getOffer", Travel::offers);
        Server.on(Core.HOTEL + "?AffiliateApps&redeemOffer", Travel::redeem);
    }

    // ---- helpers

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Kilometres between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Lower case without spaces, as the app sends filter names. */
    static String fold(String text) {
        return text.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    static boolean has(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (fold(values.optString(i)).equals(fold(value))) {
                return true;
            }
        }
        return false;
    }

    /** Changes the user's points, kept a whole number when it is one. */
    static void addPoints(JSONObject user, double change) throws JSONException {
        double points = user.optDouble("point", 0) + change;
        if (points == Math.rint(points)) {
            user.put("point", (long) points);
        } else {
            user.put("point", points);
        }
    }

    static JSONObject userByKey(String accessKey) {
        return accessKey.isEmpty() ? null : Store.find("users", "access_key", accessKey);
    }

    static double distance(Req q, JSONObject listing) {
        double lat = num(q.p("lat")), lng = num(q.p("lng"));
        if (lat == 0 && lng == 0) {
            return 0;
        }
        return Math.round(km(lat, lng, num(listing.optString("lat")), num(listing.optString("lng"))) * 100) / 100.0;
    }

    /** Average of every rating given to the place, 0-100. */
    static double rating(String pid) {
        double sum = 0;
        int count = 0;
        for (JSONObject review : Store.where("reviews", "foreign_id", pid)) {
            JSONArray ratings = review.optJSONArray("ratings");
            for (int i = 0; ratings != null && i < ratings.length(); i++) {
                sum += num(ratings.optJSONObject(i).optString("value"));
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 100) / 100.0;
    }

    /** The lowest room price of the hotel listed under pid, else the listing's own. */
    static String minPrice(JSONObject listing) {
        JSONObject hotel = Store.find("hotels", "post_id", listing.optString("pid"));
        if (hotel != null) {
            double min = 0;
            for (JSONObject room : Store.where("rooms", "hotel_id", hotel.optString("hotel_id"))) {
                double price = num(room.optString("price"));
                min = min == 0 ? price : Math.min(min, price);
            }
            return min == 0 ? "null" : money(min);
        }
        return listing.optString("min_price", "null");
    }

    /** A listing as the list calls send it. */
    static JSONObject item(JSONObject listing, Req q) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : ITEM) {
            item.put(key, listing.optString(key));
        }
        return item.put("min_price", minPrice(listing)).put("counter", listing.optInt("counter"))
                .put("distance", distance(q, listing)).put("overall_total_rating", rating(listing.optString("pid")));
    }

    static boolean hasOffer(String pid) {
        String today = Store.now().substring(0, 10);
        for (JSONObject offer : Store.where("affiliate_offers", "post_id", pid)) {
            if (offer.optString("date_from").compareTo(today) <= 0 && offer.optString("date_to").compareTo(today) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The places a search reaches before its filters: the category (any when it names none), the
     * band minrad-maxrad km around lat, lng, the searched name (issearchname), the advanced option,
     * the theme and, for view=affiliate, only places with an offer. Nearest first.
     */
    static List<JSONObject> near(final Req q) {
        String cate = q.p("cate");
        boolean anyCate = !java.util.Arrays.asList(CATES).contains(cate);
        boolean located = num(q.p("lat")) != 0 || num(q.p("lng")) != 0;
        double min = num(q.p("minrad"));
        double max = q.has("maxrad") ? num(q.p("maxrad")) : num(q.p("rad"));
        String name = q.p("issearchname").equals("1") ? q.p("place").trim().toLowerCase(Locale.ROOT) : "";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject listing : Store.all("listings")) {
            double d = distance(q, listing);
            String text = (listing.optString("ctitle") + " " + listing.optString("ccity") + " " + listing.optString("cstate")
                    + " " + listing.optString("mname") + " " + listing.optString("sname_v")).toLowerCase(Locale.ROOT);
            if ((anyCate || listing.optString("cate").equals(cate))
                    && (!located || max <= 0 || d >= min && d <= max)
                    && text.contains(name)
                    && (q.p("advopt").isEmpty() || has(listing.optJSONArray("advopt"), q.p("advopt")))
                    && (q.p("theme").isEmpty() || fold(listing.optString("theme")).equals(fold(q.p("theme"))))
                    && (!q.p("view").equals("affiliate") || hasOffer(listing.optString("pid")))) {
                found.add(listing);
            }
        }
        found.sort(Comparator.comparingDouble(l -> distance(q, l)));
        return found;
    }

    /** The filters of the filter sheet: mname, sname, star, special and one amenity (cbox[]). */
    static boolean matches(Req q, JSONObject listing) {
        return (q.p("mname").isEmpty() || fold(listing.optString("mname")).equals(fold(q.p("mname"))))
                && (q.p("sname").isEmpty() || fold(listing.optString("sname_v")).equals(fold(q.p("sname"))))
                && (q.p("star").isEmpty() || fold(listing.optString("star")).equals(fold(q.p("star"))))
                && (q.p("special").isEmpty() || fold(listing.optString("special_v")).equals(fold(q.p("special"))))
                && (q.p("cbox[]").isEmpty() || has(listing.optJSONArray("attributes"), q.p("cbox[]")));
    }

    /** Sort types of the sort sheet; Distance (and none) keeps nearest first. */
    static void sort(List<JSONObject> listings, String type) {
        if (type.equals("MostPopular")) {
            listings.sort(Comparator.comparingInt((JSONObject l) -> l.optInt("counter")).reversed());
        } else if (type.equals("LatestPublished")) {
            listings.sort(Comparator.comparing((JSONObject l) -> l.optString("date_insert")).reversed());
        } else if (type.equals("Recommended")) {
            listings.sort(Comparator.comparingDouble((JSONObject l) -> rating(l.optString("pid"))).reversed());
        } else if (type.equals("Promotion")) {
            listings.sort(Comparator.comparing((JSONObject l) -> !hasOffer(l.optString("pid"))));
        }
    }

    /** The distinct values of key among the places, as [{nameKey, description}]. */
    static JSONArray choices(List<JSONObject> listings, String key, String nameKey) throws JSONException {
        Map<String, String> seen = new LinkedHashMap<>();
        for (JSONObject listing : listings) {
            String value = listing.optString(key);
            if (!value.isEmpty() && !seen.containsKey(value)) {
                seen.put(value, key.equals("mname") ? listing.optString("mnamedesc", value) : value);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : seen.entrySet()) {
            list.put(new JSONObject().put(nameKey, e.getKey()).put("description", e.getValue()));
        }
        return list;
    }

    // ---- listing service

    /** jyoho (search) and partner (a group's full list): 50 a page, with the filter choices. */
    private static Reply listings(Req q) throws JSONException {
        List<JSONObject> near = near(q);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject listing : near) {
            if (matches(q, listing)) {
                found.add(listing);
            }
        }
        sort(found, q.p("type"));
        int page = Math.max(1, (int) num(q.p("page")));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            result.put(item(found.get(i), q));
        }
        JSONObject reply = new JSONObject().put("result", result)
                .put("mname", choices(near, "mname", "name")).put("sname", choices(near, "sname_v", "foreign_name"));
        if (q.all("fa[]").contains("special")) {
            reply.put("special", choices(near, "special_v", "special"));
        }
        if (q.all("fa[]").contains("star")) {
            JSONArray stars = new JSONArray();
            for (JSONObject choice : iterate(choices(near, "star", "name"))) {
                stars.put(choice.optString("name"));
            }
            reply.put("star", stars);
        }
        return Reply.json(reply);
    }

    static List<JSONObject> iterate(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** partner-group: the places near a point grouped by category (group_by=cate) or theme. */
    private static Reply groups(Req q) throws JSONException {
        boolean byCate = q.p("group_by").equals("cate");
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject listing : near(q)) {
            String key = listing.optString(byCate ? "cate" : "theme");
            if (!key.isEmpty()) {
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(listing);
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            List<JSONObject> members = group.getValue();
            JSONArray posts = new JSONArray();
            List<String> cities = new ArrayList<>();
            for (JSONObject listing : members) {
                if (posts.length() < GROUP_POSTS) {
                    posts.put(item(listing, q));
                }
                if (!cities.contains(listing.optString("ccity"))) {
                    cities.add(listing.optString("ccity"));
                }
            }
            String title = byCate ? group.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + group.getKey().substring(1) : group.getKey();
            String filter = "info=listing&onlydata=1&lat=" + q.p("lat") + "&lng=" + q.p("lng") + "&minrad=" + q.p("minrad")
                    + "&maxrad=" + q.p("maxrad") + "&fixedrad=1&platform=c3"
                    + (byCate ? "&cate=" + group.getKey() : "&cate=" + q.p("cate") + "&theme=" + group.getKey().replace(" ", "%20"));
            result.put(new JSONObject().put("title", title).put("description", String.join(", ", cities))
                    .put("total", members.size()).put("show_more", members.size() > GROUP_POSTS ? 1 : 0)
                    .put("filter_by", filter).put("post", posts));
        }
        return Reply.json(new JSONObject().put("result", result));
    }

    /** Adverts whose area (radius km around their point) takes in lat, lng. */
    private static Reply adverts(Req q) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject advert : Store.all("adverts")) {
            double d = km(num(q.p("lat")), num(q.p("lng")), num(advert.optString("lat")), num(advert.optString("lng")));
            if (d <= num(advert.optString("radius"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"type", "title", "description", "featured_img_url", "request_url"}) {
                    item.put(key, advert.optString(key));
                }
                result.put(item);
            }
        }
        return Reply.json(new JSONObject().put("result", result));
    }

    /** The amenity groups of a category, for the keyword suggestions. */
    private static Reply attributes(Req q) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject group : Store.where("attributes", "cate", q.p("cate"))) {
            result.put(new JSONObject().put("name", group.optString("name")).put("list", group.optJSONArray("list")));
        }
        return Reply.json(new JSONObject().put("status", "OK").put("result", result));
    }

    /** The path segment after the given one, or "". */
    static String segment(Req q, String after, int skip) {
        String[] parts = q.path.split("/");
        for (int i = 0; i + skip < parts.length; i++) {
            if (parts[i].equals(after)) {
                return parts[i + skip];
            }
        }
        return "";
    }

    static int category(String cate) {
        int index = java.util.Arrays.asList(CATES).indexOf(cate);
        return index < 0 ? 3 : index + 1;
    }

    /** guide/<country>/<pid>/@<post>/d-only: the full listing, its reviews and videos; counts a view. */
    private static Reply guide(Req q) throws JSONException {
        String pid = segment(q, "guide", 2);
        JSONObject listing = Store.find("listings", "pid", pid);
        if (listing == null) {
            return Reply.err("This place is no longer listed.", "").status(404);
        }
        listing.put("counter", listing.optInt("counter") + 1);
        JSONObject full = item(listing, q).put("distance", 0);
        for (String key : DETAIL) {
            full.put(key, listing.optString(key));
        }
        String cat = String.valueOf(category(listing.optString("cate")));
        full.put("must_name", listing.optString("cate")).put("gps_latitude", listing.optString("lat"))
                .put("gps_longtitude", listing.optString("lng"))
                .put("gallery", listing.has("gallery") ? listing.getJSONArray("gallery") : new JSONArray())
                .put("review", new JSONObject().put("detailsSummary", summary("6", cat, pid).toString())
                        .put("detailsListing", reviewList("6", pid, "useful", null).toString()))
                .put("video_list", videos(pid, null, null));
        return Reply.json(full);
    }

    // ---- videos

    static JSONObject videos(String pid, Req q, JSONObject user) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject video : Store.where("videos", "pid", pid)) {
            boolean langOk = true;
            for (String lang : q == null ? new ArrayList<String>() : q.all("lang")) {
                if (lang.matches("\\d") && !lang.equals(video.optString("lang"))) {
                    langOk = false;
                }
            }
            if (!langOk) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (String key : new String[]{"video_id", "url", "title", "description", "status", "date_insert",
                    "date_update", "thumbnail_img"}) {
                item.put(key, video.optString(key));
            }
            String id = user == null ? "" : user.optString("user_id");
            item.put("total_view", video.optInt("total_view"))
                    .put("total_like", String.valueOf(video.getJSONArray("likes").length()))
                    .put("total_dislike", String.valueOf(video.getJSONArray("dislikes").length()))
                    .put("is_like", has(video.getJSONArray("likes"), id) ? 1 : 0)
                    .put("is_dislike", has(video.getJSONArray("dislikes"), id) ? 1 : 0);
            list.put(item);
        }
        return new JSONObject().put("count", list.length()).put("list", list);
    }

    /** video/<place>/<pid>/@<post>/d-only and gallery-video/<pid>/@<link>/d-only. */
    private static Reply video(Req q) throws JSONException {
        String pid = q.path.contains("/gallery-video/") ? segment(q, "gallery-video", 1) : segment(q, "video", 2);
        JSONObject user = userByKey(q.p("access_key"));
        String action = q.p("action");
        if (action.isEmpty()) {
            return Reply.json(new JSONObject().put("result", videos(pid, q, user)));
        }
        JSONObject video = Store.find("videos", "video_id", q.p("video_id"));
        if (video == null) {
            return Reply.json(new JSONObject().put("status", "ERR").put("message", "No such video."));
        }
        if (action.equals("details")) {
            JSONArray list = new JSONArray();
            for (JSONObject item : iterate(videos(pid, null, user).getJSONArray("list"))) {
                if (item.optString("video_id").equals(video.optString("video_id"))) {
                    list.put(item);
                }
            }
            return Reply.json(new JSONObject().put("result", new JSONObject().put("list", list)));
        }
        if (action.equals("addView")) {
            video.put("total_view", video.optInt("total_view") + 1);
        } else if (action.equals("like") || action.equals("dislike")) {
            if (user == null) {
                return Reply.json(new JSONObject().put("status", "ERR").put("message", "Please log in first."));
            }
            String id = user.optString("user_id");
            JSONArray mine = video.getJSONArray(action.equals("like") ? "likes" : "dislikes");
            JSONArray other = video.getJSONArray(action.equals("like") ? "dislikes" : "likes");
            removeValue(other, id);
            if (!removeValue(mine, id)) {
                mine.put(id);
            }
        }
        return Reply.json(new JSONObject().put("status", "OK"));
    }

    static boolean removeValue(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                values.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- reviews

    /** The names of rInf joined with the values of rVal (both split at "_"), then plain parameters. */
    static Map<String, String> reviewParams(Req q) {
        Map<String, String> params = new LinkedHashMap<>();
        String[] names = q.p("rInf").split("_");
        String[] values = q.p("rVal").split("_", -1);
        for (int i = 0; i < names.length && i < values.length; i++) {
            params.put(names[i], values[i]);
        }
        for (String name : new String[]{"mt", "tp", "id", "tk", "action", "rid"}) {
            if (q.has(name)) {
                params.put(name, q.p(name));
            }
        }
        return params;
    }

    private static Reply review(Req q) throws JSONException {
        Map<String, String> p = reviewParams(q);
        String mt = p.getOrDefault("mt", "");
        if (mt.equals("review")) {
            JSONObject user = userByKey(p.getOrDefault("tk", ""));
            if (user == null) {
                return Reply.err("Please log in to write a review.", "");
            }
            JSONObject key = Store.add("review_keys", Store.obj("reviewKey", Store.key(8), "rtoken", Store.key(8),
                    "user_id", user.optString("user_id"), "date_insert", Store.now()));
            return Reply.json(new JSONObject().put("reviewKey", key.optString("reviewKey")).put("rtoken", key.optString("rtoken")));
        }
        String tp = p.getOrDefault("tp", "");
        String rt = p.getOrDefault("rt", "");
        if (mt.equals("info") && rt.equals("ratingType")) {
            JSONArray types = new JSONArray();
            for (JSONObject type : Store.where("rating_types", "category", tp.equals("12") ? "12" : p.getOrDefault("ct", ""))) {
                types.put(new JSONObject().put("id", type.optString("id")).put("name", type.optString("name")));
            }
            return Reply.json(types);
        }
        if (mt.equals("info") && rt.equals("detailsSummary")) {
            return Reply.json(summary(tp, p.getOrDefault("ct", ""), p.getOrDefault("id", "")));
        }
        if (mt.equals("info") && rt.equals("detailsListing")) {
            JSONObject only = null;
            if (q.p("search_user").equals("1")) {
                JSONObject user = userByKey(p.getOrDefault("tk", ""));
                only = Store.obj("user_id", user == null ? "-" : user.optString("user_id"), "id", q.p("rid"));
            }
            return Reply.json(reviewList(tp, p.getOrDefault("id", ""), p.getOrDefault("sort", "useful"), only));
        }
        if (mt.equals("update")) {
            JSONObject user = userByKey(p.getOrDefault("tk", ""));
            if (user == null) {
                return Reply.login();
            }
            if (tp.equals("9")) {
                return useful(user, p.getOrDefault("id", ""));
            }
            if (tp.equals("3")) {
                return reply(user, p.getOrDefault("id", ""), q.p("reviewContent"));
            }
            return writeReview(q, p, user);
        }
        return Reply.err("Unknown review request.", "");
    }

    /** Per rating type of the category: the sum and count of the values given to the place. */
    static JSONArray summary(String tp, String ct, String pid) throws JSONException {
        JSONArray summary = new JSONArray();
        String category = tp.equals("12") ? "12" : ct;
        for (JSONObject type : Store.where("rating_types", "category", category)) {
            int total = 0, count = 0;
            for (JSONObject review : Store.where("reviews", "foreign_id", pid)) {
                for (JSONObject rating : iterate(review.optJSONArray("ratings"))) {
                    if (rating.optString("type").equals(type.optString("id"))) {
                        total += (int) num(rating.optString("value"));
                        count++;
                    }
                }
            }
            summary.put(new JSONObject().put("review_type", tp).put("category", category)
                    .put("rating_type", type.optInt("id")).put("rating_type_desc", type.optString("name"))
                    .put("rating_total", total).put("rating_count", count).put("actual_rating_count", count));
        }
        return summary;
    }

    static JSONObject person(JSONObject target, JSONObject user) throws JSONException {
        return target.put("review_by", user == null ? "" : user.optString("user_id"))
                .put("review_role", user == null ? "" : user.optString("role"))
                .put("firstname", user == null ? "" : user.optString("first_name"))
                .put("lastname", user == null ? "" : user.optString("last_name"));
    }

    /** The reviews of a place ({count, "0": {...}, ...}), most useful or latest first. */
    static JSONObject reviewList(String tp, String pid, String sort, JSONObject only) throws JSONException {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject review : Store.where("reviews", "foreign_id", pid)) {
            if (only == null || review.optString("user_id").equals(only.optString("user_id"))
                    && (only.optString("id").isEmpty() || review.optString("id").equals(only.optString("id")))) {
                reviews.add(review);
            }
        }
        if (sort.equals("latest")) {
            reviews.sort(Comparator.comparing((JSONObject r) -> r.optString("updated_date")).reversed());
        } else {
            reviews.sort(Comparator.comparingInt((JSONObject r) -> r.optJSONArray("useful").length()).reversed());
        }
        JSONObject details = new JSONObject().put("count", reviews.size());
        for (int i = 0; i < reviews.size(); i++) {
            JSONObject review = reviews.get(i);
            JSONObject user = Store.find("users", "user_id", review.optString("user_id"));
            JSONArray useful = new JSONArray();
            for (int u = 0; u < review.getJSONArray("useful").length(); u++) {
                useful.put(new JSONObject().put("review_by", review.getJSONArray("useful").optString(u)));
            }
            JSONArray replies = new JSONArray();
            for (JSONObject reply : iterate(review.optJSONArray("replies"))) {
                replies.put(person(new JSONObject(reply.toString()), Store.find("users", "user_id", reply.optString("user_id"))));
            }
            JSONArray images = review.optJSONArray("image_url");
            JSONArray thumbs = review.optJSONArray("thumbnail_url");
            JSONObject item = person(new JSONObject(), user).put("id", review.optInt("id"))
                    .put("review_type", review.optInt("review_type")).put("foreign_id", review.optInt("foreign_id"))
                    .put("item_type", review.optString("item_type")).put("ratings", review.getJSONArray("ratings"))
                    .put("title", review.optString("title")).put("description", review.optString("description"))
                    .put("image_url", images == null || images.length() == 0 ? "none" : images)
                    .put("thumbnail_url", thumbs == null || thumbs.length() == 0 ? "none" : thumbs)
                    .put("company_id", review.optString("company_id")).put("merchant_id", review.optString("merchant_id"))
                    .put("status", review.optString("status")).put("updated_date", review.optString("updated_date"))
                    .put("num_useful", String.valueOf(useful.length())).put("fi", review.optString("fi"))
                    .put("reply", new JSONObject().put("reply", replies).put("useful", useful));
            details.put(String.valueOf(i), item);
        }
        return new JSONObject().put("review_details", details);
    }

    /** A new review: needs the key the user got, a title, text and a rating for each type. */
    private static Reply writeReview(Req q, Map<String, String> p, JSONObject user) throws JSONException {
        JSONObject key = Store.find("review_keys", "reviewKey", p.getOrDefault("rk", ""));
        if (key == null || !key.optString("user_id").equals(user.optString("user_id"))) {
            return Reply.err("This review form has expired, please open it again.", "");
        }
        String pid = p.getOrDefault("id", "");
        List<String> types = q.all("ratingType[]");
        List<String> values = q.all("ratingValue[]");
        if (q.p("title").trim().isEmpty() || q.p("reviewContent").trim().isEmpty() || types.isEmpty()
                || types.size() != values.size()) {
            return Reply.err("Please give a title, your review and a rating.", "");
        }
        JSONArray ratings = new JSONArray();
        for (int i = 0; i < types.size(); i++) {
            ratings.put(new JSONObject().put("type", types.get(i)).put("value", values.get(i)));
        }
        JSONArray images = new JSONArray(), thumbs = new JSONArray();
        for (String image : q.all("reviewImg[]")) {
            images.put(image);
        }
        for (String thumb : q.all("thumbnailImg[]")) {
            thumbs.put(thumb);
        }
        JSONObject listing = Store.find("listings", "pid", pid);
        JSONObject hotel = Store.find("hotels", "post_id", pid);
        JSONObject review = Store.add("reviews", Store.obj("id", Store.nextId("reviews", "id"),
                "review_type", p.getOrDefault("tp", "6"), "category", p.getOrDefault("ct", ""), "foreign_id", pid,
                "item_type", listing == null ? "" : listing.optString("cate"), "user_id", user.optString("user_id"),
                "title", q.p("title").trim(), "description", q.p("reviewContent").trim(), "ratings", ratings,
                "image_url", images, "thumbnail_url", thumbs,
                "company_id", hotel == null ? "" : hotel.optString("company_id"),
                "merchant_id", listing == null ? "" : listing.optString("merchantid"), "status", "1",
                "updated_date", Store.now(), "fi", "", "useful", new JSONArray(), "replies", new JSONArray()));
        Store.remove("review_keys", key);
        return Reply.ok("Thank you for your review.", Store.obj("review_id", review.optString("id")));
    }

    private static Reply useful(JSONObject user, String reviewId) throws JSONException {
        JSONObject review = Store.find("reviews", "id", reviewId);
        if (review == null) {
            return Reply.err("No such review.", "");
        }
        if (!removeValue(review.getJSONArray("useful"), user.optString("user_id"))) {
            review.getJSONArray("useful").put(user.optString("user_id"));
        }
        return Reply.ok("", Store.obj("num_useful", review.getJSONArray("useful").length()));
    }

    private static Reply reply(JSONObject user, String reviewId, String text) throws JSONException {
        JSONObject review = Store.find("reviews", "id", reviewId);
        if (review == null || text.trim().isEmpty()) {
            return Reply.err(review == null ? "No such review." : "Please write your reply.", "");
        }
        JSONArray replies = review.optJSONArray("replies");
        int id = 1;
        for (JSONObject old : Store.all("reviews")) {
            for (JSONObject r : iterate(old.optJSONArray("replies"))) {
                id = Math.max(id, r.optInt("id") + 1);
            }
        }
        replies.put(Store.obj("id", id, "platform", 3, "review_type", 3, "foreign_id", review.optInt("id"), "title", "",
                "description", text.trim(), "ratings", "", "review_key", Store.key(4), "updated_date", Store.now(),
                "user_id", user.optString("user_id")));
        return Reply.ok("Your reply has been posted.", Store.obj("review_id", String.valueOf(id)));
    }

    /** imgUpload.php: the review photos of a form (rkey, rtoken); answers the fields the submit adds. */
    private static Reply upload(Req q) throws JSONException {
        JSONObject key = Store.find("review_keys", "reviewKey", q.p("rkey"));
        Matcher token = Pattern.compile("name=\"rtoken\"[^\\n]*\\n(?:[^\\n]*\\n)*?\\r?\\n([^\\r\\n]*)").matcher(q.body);
        Matcher file = Pattern.compile("name=\"fileUpload\\[\\]\"; filename=\"([^\"]+)\"").matcher(q.body);
        if (key == null || !token.find() || !token.group(1).equals(key.optString("rtoken"))) {
            return Reply.of(200, "text/plain", "Failed to upload Image(s)! The form has expired.");
        }
        StringBuilder images = new StringBuilder(), thumbs = new StringBuilder();
        String dir = "/" + q.p("filepath").replaceFirst("^/", "") + "/";
        while (file.find()) {
            String name = Store.key(4) + "_" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "");
            Store.add("uploads", Store.obj("path", dir + name, "target", q.p("target"), "user_id", key.optString("user_id")));
            images.append("&reviewImg[]=").append(dir).append(name);
            thumbs.append("&thumbnailImg[]=").append(dir).append("thumb_").append(name);
        }
        if (images.length() == 0) {
            return Reply.of(200, "text/plain", "Failed to upload Image(s)! No image was sent.");
        }
        return Reply.json(new JSONObject().put("reviewImg", images.toString()).put("thumbnailImg", thumbs.toString()));
    }

    /** action.php?method=report: the user's reports (action=view) or a new report on target. */
    private static Reply report(Req q) throws JSONException {
        JSONObject user = userByKey(q.p("aKey"));
        if (q.p("action").equals("view")) {
            JSONArray result = new JSONArray();
            for (JSONObject report : Store.where("reports", "user_id", user == null ? "-" : user.optString("user_id"))) {
                result.put(new JSONObject().put("post_id", report.optString("post_id"))
                        .put("report_description", report.optString("report_description")));
            }
            return Reply.json(new JSONObject().put("result", result));
        }
        if (user == null || Store.find("listings", "pid", q.p("target")) == null) {
            return Reply.json(new JSONObject().put("success", "0"));
        }
        for (JSONObject old : Store.where("reports", "user_id", user.optString("user_id"))) {
            if (old.optString("post_id").equals(q.p("target"))) {
                Store.remove("reports", old);
            }
        }
        Store.add("reports", Store.obj("post_id", q.p("target"), "user_id", user.optString("user_id"),
                "type", q.p("type"), "report_description", q.p("value").trim(), "date_insert", Store.now()));
        return Reply.json(new JSONObject().put("success", "1"));
    }

    // ---- Google Maps web service

    static JSONObject place(JSONObject place) throws JSONException {
        // address_components always holds exactly three entries: the place's city, its state and a
        // fixed country of Malaysia (MY), whatever the place. The real Place Details result names
        // the place's own country and usually lists more components, such as the street or postal
        // code.
        JSONArray components = new JSONArray()
                .put(new JSONObject().put("long_name", place.optString("city")).put("short_name", place.optString("city"))
                        .put("types", new JSONArray().put("locality").put("political")))
                .put(new JSONObject().put("long_name", place.optString("state")).put("short_name", place.optString("state"))
                        .put("types", new JSONArray().put("administrative_area_level_1").put("political")))
                .put(new JSONObject().put("long_name", "Malaysia").put("short_name", "MY")
                        .put("types", new JSONArray().put("country").put("political")));
        // The result carries only place_id, name, formatted_address, address_components and
        // geometry.location. The real Place Details result also has other fields, such as
        // geometry.viewport and types.
        return new JSONObject().put("place_id", place.optString("place_id")).put("name", place.optString("name"))
                .put("formatted_address", place.optString("formatted_address")).put("address_components", components)
                .put("geometry", new JSONObject().put("location", new JSONObject()
                        .put("lat", num(place.optString("lat"))).put("lng", num(place.optString("lng")))));
    }

    private static Reply placeDetails(Req q) throws JSONException {
        JSONObject place = Store.find("places", "place_id", q.p("placeid"));
        if (place == null) {
            return Reply.json(new JSONObject().put("status", q.p("placeid").isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND")
                    .put("error_message", "No place with the id '" + q.p("placeid") + "'."));
        }
        return Reply.json(new JSONObject().put("status", "OK").put("result", place(place)));
    }

    private static Reply autocomplete(Req q) throws JSONException {
        String input = q.p("input").trim().toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (JSONObject place : Store.all("places")) {
            String text = (place.optString("name") + ", " + place.optString("formatted_address")).toLowerCase(Locale.ROOT);
            // Every stored place whose name and address contain the input as plain text is
            // returned, with no limit on how many. The real Place Autocomplete returns at most
            // five predictions.
            if (!input.isEmpty() && text.contains(input)) {
                // Each prediction has only place_id and description, and description is the
                // address alone. Real predictions also carry fields such as structured_formatting,
                // terms and types.
                predictions.put(new JSONObject().put("place_id", place.optString("place_id"))
                        .put("description", place.optString("formatted_address")));
            }
        }
        return Reply.json(new JSONObject().put("status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK")
                .put("predictions", predictions));
    }

    /** Reverse geocoding: the nearest place within 30 km. */
    private static Reply geocode(Req q) throws JSONException {
        String[] latlng = q.p("latlng").split(",");
        if (latlng.length != 2) {
            return Reply.json(new JSONObject().put("status", "INVALID_REQUEST").put("error_message", "Invalid request. Missing the 'latlng' parameter."));
        }
        JSONObject best = null;
        // At most one result comes back: the nearest stored place within 30 km, typed as locality.
        // Real reverse geocoding usually returns several results at different levels, such as
        // street address, locality and country, and has no such distance cutoff.
        double bestKm = 30;
        for (JSONObject place : Store.all("places")) {
            double d = km(num(latlng[0]), num(latlng[1]), num(place.optString("lat")), num(place.optString("lng")));
            if (d <= bestKm) {
                best = place;
                bestKm = d;
            }
        }
        JSONArray results = new JSONArray();
        if (best != null) {
            results.put(place(best).put("types", new JSONArray().put("locality")));
        }
        return Reply.json(new JSONObject().put("status", best == null ? "ZERO_RESULTS" : "OK").put("results", results));
    }

    // ---- app API travel calls

    /** The hotel that takes bookings for a listed place. */
    private static Reply showOwner(Req q) {
        JSONObject hotel = Store.find("hotels", "post_id", q.p("post_id"));
        if (hotel == null) {
            return Reply.err("This place does not take bookings in the app.", "");
        }
        return Reply.ok("", Store.obj("company_id", hotel.optString("company_id"), "hotel_id", hotel.optString("hotel_id"),
                "payment_method", hotel.optString("payment_method")));
    }

    /** The merchant (company) behind a listed place, and whether the user is its member. */
    private static Reply isMerchant(Req q) {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONObject listing = Store.find("listings", "pid", q.p("post_id"));
        JSONObject company = listing == null ? null : Core.company(listing.optString("company_id"));
        if (company == null) {
            return Reply.err("This place is not a merchant in the app.", "");
        }
        JSONObject user = Core.user(q);
        boolean member = false;
        for (JSONObject m : Store.where("memberships", "company_id", company.optString("company_id"))) {
            member |= user != null && m.optString("user_id").equals(user.optString("user_id"));
        }
        return Reply.ok("", Store.obj("company_id", company.optString("company_id"), "name", company.optString("name"),
                "company_logo_url", company.optString("logo_url"), "terms_conditions", company.optString("terms_conditions"),
                "terms_services", company.optString("terms_services"), "privacy_policy", company.optString("privacy_policy"),
                "is_member", member ? "1" : "0"));
    }

    /** Places to suggest: those of the state asked (all without one) other than the city asked. */
    private static Reply relatedPlaces(Req q) throws JSONException {
        if (q.has("agent") && Core.user(q) == null) {
            return Reply.login();
        }
        JSONArray related = new JSONArray();
        for (JSONObject place : Store.all("places")) {
            if ((q.p("state").isEmpty() || place.optString("state").equalsIgnoreCase(q.p("state")))
                    && !place.optString("city").equalsIgnoreCase(q.p("city"))) {
                related.put(new JSONObject().put("title", place.optString("name")).put("img_url", place.optString("img_url"))
                        .put("redirect", "coordinate_searchlist").put("redirect_url", "")
                        .put("request_data", new JSONObject().put("city", place.optString("city"))
                                .put("state", place.optString("state")).put("latitude", num(place.optString("lat")))
                                .put("longitude", num(place.optString("lng")))));
            }
        }
        return Reply.ok("", new JSONObject().put("related_places", related));
    }

    /** The running offers of the places asked (post_id[]); allow_collect tells whether the user may grab one. */
    private static Reply offers(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        String today = Store.now().substring(0, 10);
        JSONArray result = new JSONArray();
        for (String pid : q.all("post_id[]")) {
            for (JSONObject offer : Store.where("affiliate_offers", "post_id", pid)) {
                if (offer.optString("date_from").compareTo(today) > 0 || offer.optString("date_to").compareTo(today) < 0) {
                    continue;
                }
                List<JSONObject> taken = Store.where("offer_collections", "affiliate_offer_id", offer.optString("affiliate_offer_id"));
                boolean mine = false;
                for (JSONObject c : taken) {
                    mine |= user != null && c.optString("user_id").equals(user.optString("user_id"));
                }
                result.put(new JSONObject().put("post_id", pid).put("affiliate_offer_id", offer.optString("affiliate_offer_id"))
                        .put("title", offer.optString("title")).put("terms_use", offer.getJSONArray("terms_use"))
                        .put("date_from", offer.optString("date_from")).put("date_to", offer.optString("date_to"))
                        .put("allow_collect", !mine && taken.size() < offer.optInt("quota") ? 1 : 0)
                        .put("total_collect", taken.size()).put("deduct_point", num(offer.optString("deduct_point"))));
            }
        }
        return Reply.ok("", result);
    }

    static Reply redeemFailed(String message) {
        return Reply.err(message, Store.obj("status", "0", "message", message));
    }

    /**
     * The merchant's QR code (the scanned URL): grabs the offer for the user when the code is the
     * offer's, it runs, is not used up or grabbed before, and the user has the points it costs.
     */
    private static Reply redeem(Req q) throws JSONException {
        JSONObject user = Core.user(q);
        if (user == null) {
            return Reply.login();
        }
        JSONObject offer = Store.find("affiliate_offers", "affiliate_offer_id", q.p("affiliate_offer_id"));
        if (offer == null || !offer.optString("code").equals(q.p("code"))) {
            return redeemFailed("This QR code is not valid for any offer.");
        }
        String today = Store.now().substring(0, 10);
        if (offer.optString("date_from").compareTo(today) > 0 || offer.optString("date_to").compareTo(today) < 0) {
            return redeemFailed("This offer is not running now.");
        }
        List<JSONObject> taken = Store.where("offer_collections", "affiliate_offer_id", offer.optString("affiliate_offer_id"));
        for (JSONObject c : taken) {
            if (c.optString("user_id").equals(user.optString("user_id"))) {
                return redeemFailed("You have already grabbed this offer.");
            }
        }
        if (taken.size() >= offer.optInt("quota")) {
            return redeemFailed("This offer has been fully grabbed.");
        }
        double cost = num(offer.optString("deduct_point"));
        if (user.optDouble("point", 0) < cost) {
            return redeemFailed("You do not have enough points for this offer.");
        }
        addPoints(user, -cost);
        Store.add("offer_collections", Store.obj("affiliate_offer_id", offer.optString("affiliate_offer_id"),
                "user_id", user.optString("user_id"), "point", cost, "date_insert", Store.now()));
        String message = "You have grabbed " + offer.optString("title") + "."
                + (cost > 0 ? " " + String.format(Locale.US, "%.0f", cost) + " points have been deducted." : "");
        return Reply.ok(message, Store.obj("status", "1", "message", message));
    }
}
