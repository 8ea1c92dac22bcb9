// Stand-in for the app's own server, which can't be had: a loopback HTTP server (start() binds 127.0.0.1 on a free
// port) that keeps its data in memory, seeded from stubs/backend/seed.json ("{base}" there becomes this server's
// url; the system property backend.seed names another file), and answers from it in the app's envelope
// {status 200000, message, data}; list answers add reco_id, reco_tm, reco_type, trace_pv (and search_id).
// Signing (sign=, wsg) and the uc params are ignored. The caller is the owner of the service_ticket (or ucid) the
// request carries, else the user of the last login. Errors come from its own checks: 51007 bad mobile, 52002
// blocked mobile, 50073 code asked again within 60 s, 53000 wrong SMS code, 44444 nickname used, 50001 bad
// parameters, 40099 no logged-in user.
// The seed's articles are published (ready_state 4, outside the app's audit ranges); a new post is under review (0).
// Counts come from the data: a user's like_count is the likes their articles got, a topic's view_count its articles' views.
// Lists (buckets {data_type, bucket_type, title, count, items[]}; paging by method=next & cursor = an item's id, size):
//   GET v1/video/feed, v1/video/follow, v1/video/post|likeList?target_user_id (type 1 articles),
//   v1/video/followList|fanList?target_user_id (type 2 users), v1/video/topicFeed?item_id (articles of a topic),
//   v1/video/userInfo?target_user_id (type 2, the one user),
//   v1/video/topicList (type 4), v1/video/topic?item_id (the topic), v1/video/detail?item_id (one article, a view),
//   v1/video/favTopicList (type 4, the topics the caller follows: favs),
//   v1/integral/home (type 15 coupons not yet held), v1/integral/myprizes (the caller's coupons),
//   v1/product/category?channel_id (one bucket of categories), v1/search/user?query&search_id (type 2).
// Actions: POST api/v1/ulove/like?state&item_id (data: the new like count; the author gets a message),
//   api/v1/ulove/follow?target_ids&state ([{action, source_id, target_id, result, error}]),
//   api/v1/ulove/fav?type=topic&item_id&state; GET v1/video/changingLink?item_id ({url, overtime, video_hd_url, expire_time}).
// Message box: GET v1/msgbox/count ([{msg_type, total_count}] unread), v1/msgbox/query?msg_type&next_time&limt_size
//   ({next_time, msgs}; the messages become read).
// Search: GET v1/search/suggest?query ([{word, id, reco_id, type}]); POST v1/search/product (SearchRequestBody -> products).
// Account: POST api/v1/account/sms/send?mobile (the code goes to stdout and smsCode(mobile)),
//   api/v1/account/sms/login?mobile&code, api/v1/account/bind?platform&token, GET api/v1/account/visitor,
//   GET api/v1/account/profile, POST api/v1/account/profile/update (UserData body), POST api/v1/account/ticket/verify.
// Upload: GET v1/upload/token; POST v1/upload/image (multipart, sign=md5(upload_<app>_<tm>)), v1/upload/videoPart (multipart),
//   v1/upload/complete (all_status 200 + video_url once every part is in), api/v1/ulove/post?action=write_swift
//   (a new article of the caller); GET v1/profile/query?url (the product of a goods link).
// Config and the rest: GET api/cms/res_list ({ab_id, ETag, res_list: {code: value}}), GET bts ({experiments}),
//   POST api/landing/path/get (the page of the referrer's campaign) and api/attr/* ({result_code SUCC, data}), GET short/create?url_long ([{url_short}]) and
//   s/N (redirect), POST file (multipart -> {success, url}), POST push/send (queues a push), POST push/pull
//   ({stats 0, data: [queued]}), POST push/token; GET media/NAME (uploaded files; a one-colour png/jpg for other
//   image names), GET h5/NAME (the seed's pages; report: its report.html), GET bundle/MODULE.zip (those pages as a web-cache bundle).
// VPS: GET video/parse?pageUrl ({code, errorMsg, resolutionList, videoList: [{resolution, fragment: [{url, expireTime}]}]}
//   from the seed's vps streams of that page; code 1 for a page it doesn't know).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * After the constructor, state changes only in code reached from route, which serve calls while
 * holding this object's lock. smsCode takes the same lock, so a test thread reading codes does not
 * overlap a request being handled on the server's thread.
 */
public final class BackendServer {
    /**
     * The status of a successful envelope; env writes the message "ok" only for this value.
     */
    static final long OK = 200000L;
    static final long TOO_OFTEN = 50073L, FORBIDDEN = 52002L, WRONG_CODE = 53000L, BAD_MOBILE = 51007L,
            NICKNAME_USED = 44444L, UNKNOWN = 40099L, BAD_PARAMS = 50001L;

    private final HttpServer server;
    private final String base;
    private final Random random = new Random();
    /**
     * One counter for every generated id: reco ids, message ids, user, article and video ids,
     * search ids, upload tokens and stored file names each take ++seq. The first id made in a run
     * therefore carries 1001.
     */
    private long seq = 1000;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * Newest post first: post() inserts at index 0, and the seed's articles follow in seed order.
     */
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /**
     * Relations are stored as "a|b" strings: likes holds user|article, follows holds
     * follower|followed and favs holds user|topic. count() tallies them by prefix or suffix; for
     * example, the fans of u2 are the pairs ending "|u2".
     */
    private final Set<String> likes = new HashSet<>(), follows = new HashSet<>(), favs = new HashSet<>();
    private final Set<String> blocked = new HashSet<>();
    private JsonObject categories, config, landing, attribution, pages, pageApis, vps;
    private JsonArray experiments;

    private final Map<String, String[]> smsCodes = new HashMap<>();      // mobile -> {code, sent at ms}
    private final Map<String, String> tickets = new HashMap<>();         // service ticket -> user id
    private String session;                                              // the user of the last login
    private final Map<String, String> uploadTokens = new HashMap<>();    // token -> query_id
    /**
     * Video chunks, keyed by "query_id/file_name" and then by part number. videoPart stores
     * TreeMaps, so the parts come out in ascending number when joined.
     */
    private final Map<String, Map<Integer, byte[]>> parts = new HashMap<>();
    /**
     * The total_part last reported for the same key; videoStatus compares the number of stored
     * parts against it.
     */
    private final Map<String, Integer> totalParts = new HashMap<>();
    /**
     * Uploaded and joined files, keyed by the name that follows /media/ in their url.
     */
    private final Map<String, byte[]> media = new HashMap<>();
    /**
     * Maps a search_id to the users found when that search first ran, so later pages of one search
     * page through the same snapshot.
     */
    private final Map<String, JsonArray> searches = new HashMap<>();
    /**
     * The long urls in creation order; /s/N redirects to entry N-1.
     */
    private final List<String> shortLinks = new ArrayList<>();
    /**
     * Bodies of push/send requests, held until push/pull drains them.
     */
    private final List<String> pushQueue = new ArrayList<>();
    /** What the app reported (attribution events, landing requests, push tokens, log files), newest last. */
    public final List<String> received = new ArrayList<>();

    private BackendServer() throws IOException {
        // Port 0 lets the system pick a free port. base is then read back from the bound address,
        // so the seed's {base} is replaced with the real url, as plain text, before parsing.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String seedPath = System.getProperty("backend.seed", "stubs/backend/seed.json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)),
                StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        // Every array read here must be present in the seed: getAsJsonArray gives null for a
        // missing key, and the loop over it throws.
        for (JsonElement e : seed.getAsJsonArray("users")) {
            // Users are keyed by id in a LinkedHashMap, so related, topicList, search and login
            // walk them in seed order, with users made later at the end.
            users.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.put(str(e.getAsJsonObject(), "item_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            coupons.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
        // Each entry of these seed arrays is a two-element array [a, b], stored as "a|b".
        pairs(seed, "likes", likes);
        pairs(seed, "follows", follows);
        pairs(seed, "favs", favs);
        for (JsonElement e : seed.getAsJsonArray("blocked_mobiles")) {
            blocked.add(e.getAsString());
        }
        categories = seed.getAsJsonObject("categories");
        config = seed.getAsJsonObject("config");
        landing = seed.getAsJsonObject("landing");
        attribution = seed.getAsJsonObject("attribution");
        pages = seed.getAsJsonObject("pages");
        pageApis = seed.getAsJsonObject("page_apis");
        vps = seed.getAsJsonObject("vps");
        experiments = seed.getAsJsonArray("experiments");
        // The context "/" catches every path; route does the dispatch.
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static BackendServer start() {
        // Failures of the constructor's IO, such as an unreadable seed or a failed bind, come out
        // unchecked.
        try {
            BackendServer s = new BackendServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** The last SMS code sent to this mobile (the server's "SMS"), or null. */
    public synchronized String smsCode(String mobile) {
        // Only the code is returned. sent[1] holds the send time in ms, as a string, for smsSend's
        // 60 s check. A successful login removes the entry, so this gives null again afterwards.
        String[] sent = smsCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    public static void main(String[] args) {
        // Starts a server by hand and prints the url to point the app at.
        System.out.println(start().baseUrl());
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            // The body is read in full before dispatch, because several routes parse it or take a
            // multipart file from it.
            byte[] body = readAll(ex.getRequestBody());
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            Object out;
            synchronized (this) {
                out = route(ex, body);
            }
            // route answers with one of four kinds. Bytes are a file, sent with a type taken from
            // the path. A "redirect:" string becomes a 302 whose Location is the text after the
            // 9-character prefix. null becomes a 404. Any other value, a JsonElement, is sent as
            // its JSON text.
            if (out instanceof byte[]) {
                send(ex, 200, contentType(ex.getRequestURI().getPath()), (byte[]) out);
            } else if (out instanceof String && ((String) out).startsWith("redirect:")) {
                ex.getResponseHeaders().set("Location", ((String) out).substring(9));
                send(ex, 302, "text/plain", new byte[0]);
            } else if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        // A list "api" given as a whole url reaches here as /http://host:port/v1/...: keep its own path.
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(path.indexOf('/', scheme + 3));
        }
        path = path.replaceAll("^/+", "");
        // Query values are URL-decoded once here; a key given twice keeps its last value.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        // me is null when the request has no known ticket or ucid and nobody has logged in. Routes
        // that need a caller answer UNKNOWN then.
        String me = viewer(q);
        switch (path) {
            // Each list route builds the whole list shaped for the caller. page() then cuts one
            // page from it, and flow() wraps that page in the envelope with its reco fields.
            case "v1/video/feed":
                return flow(bucket(1, "feed", page(articleList(null, me), q)));
            case "v1/video/follow":
                return flow(bucket(1, "follow", page(followedArticles(me), q)));
            case "v1/video/post":
                return flow(bucket(1, "post", page(articleList(q.get("target_user_id"), me), q)));
            case "v1/video/likeList":
                return flow(bucket(1, "like", page(likedArticles(q.get("target_user_id"), me), q)));
            case "v1/video/followList":
                return flow(bucket(2, "following", page(related(q.get("target_user_id"), true, me), q)));
            case "v1/video/fanList":
                return flow(bucket(2, "fans", page(related(q.get("target_user_id"), false, me), q)));
            case "v1/video/userInfo":
                String target = q.get("target_user_id");
                // The single user is still paged and bucketed like any list, with the user's name
                // as the bucket title.
                return users.containsKey(target) ? flow(bucket(2, str(users.get(target), "name"), page(List.of(user(target, me)), q)))
                        : env(BAD_PARAMS, null);
            case "v1/video/topicFeed":
                return flow(bucket(1, "topic", page(topicArticles(q.get("item_id"), me), q)));
            case "v1/video/topicList":
                return flow(bucket(4, "topics", page(topicList(me, false), q)));
            case "v1/video/favTopicList":
                return flow(bucket(4, "topics", page(topicList(me, true), q)));
            case "v1/video/topic":
                return topic(q.get("item_id"), me);
            case "v1/video/detail":
                return detail(q.get("item_id"), me);
            case "v1/video/changingLink":
                return changingLink(q.get("item_id"));
            case "video/parse":
                return vpsParse(q.get("pageUrl"));
            case "v1/product/category":
                return category(q.get("channel_id"));
            case "v1/integral/home":
                return flow(bucket(15, "coupons", page(couponList(null, me), q)));
            case "v1/integral/myprizes":
                // couponList(me, me) lists the coupons the caller holds. With no caller, owner is
                // null, and this gives the unowned coupons, as the home list does.
                return flow(bucket(15, "my coupons", page(couponList(me, me), q)));
            case "api/v1/ulove/like":
                return like(me, q);
            case "api/v1/ulove/follow":
                return follow(me, q);
            case "api/v1/ulove/fav":
                return fav(me, q);
            case "v1/msgbox/count":
                return msgCount(me);
            case "v1/msgbox/query":
                return msgQuery(me, q);
            case "v1/search/user":
                return searchUsers(me, q);
            case "v1/search/suggest":
                return suggest(q.get("query"));
            case "v1/search/product":
                return searchProducts(json(body));
            case "api/v1/account/sms/send":
                return smsSend(q.get("mobile"));
            case "api/v1/account/sms/login":
                return smsLogin(q.get("mobile"), q.get("code"));
            case "api/v1/account/bind":
                return bind(q.get("platform"), q.get("token"));
            case "api/v1/account/visitor":
                return visitor();
            case "api/v1/account/profile":
            case "api/v1/account/ticket/verify":
                // Both paths give the same answer: the caller's userData, unless there is no
                // caller or the caller is a visitor made by visitor().
                return me == null || users.get(me).has("visitor") ? env(UNKNOWN, null) : env(OK, userData(me));
            case "api/v1/account/profile/update":
                return updateProfile(me, json(body));
            case "v1/upload/token":
                return uploadToken(q);
            case "v1/upload/image":
                return uploadImage(ex, body, q);
            case "v1/upload/videoPart":
                return videoPart(ex, body, q);
            case "v1/upload/complete":
                return videoComplete(q);
            case "api/v1/ulove/post":
                return post(q.get("action"), me, json(body));
            case "v1/profile/query":
                return profileQuery(java.net.URLDecoder.decode(q.get("url"), "UTF-8")); // the app sends the link encoded once more
            case "api/cms/res_list":
                return cms();
            case "bts":
                JsonObject exps = new JsonObject();
                exps.add("experiments", experiments);
                return env(OK, exps);
            case "api/landing/path/get":
                received.add("landing " + new String(body, StandardCharsets.UTF_8));
                // The body must be a JSON object. gp_refer names a key of the seed's landing
                // object; an absent, null or unknown name gives an empty data object, since
                // getAsJsonObject returns null for a missing key.
                JsonElement refer = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("gp_refer");
                JsonObject page = refer == null || refer.isJsonNull() ? null : landing.getAsJsonObject(refer.getAsString());
                return succ(page != null ? page : new JsonObject()); // the install referrer's campaign names its landing page
            case "short/create":
                shortLinks.add(q.get("url_long"));
                JsonObject link = new JsonObject();
                // The number is the list's size after the add, so the first link is /s/1.
                link.addProperty("url_short", base + "/s/" + shortLinks.size());
                JsonArray links = new JsonArray();
                links.add(link);
                return links;
            case "file":
                JsonObject file = new JsonObject();
                file.addProperty("success", true);
                file.addProperty("url", store(ex, body, "log"));
                received.add("file " + file.get("url").getAsString());
                return file;
            case "push/send":
                pushQueue.add(new String(body, StandardCharsets.UTF_8));
                JsonObject sent = new JsonObject();
                sent.addProperty("success", true);
                sent.addProperty("message", "queued " + pushQueue.size());
                return sent;
            case "push/pull":
                JsonObject pull = new JsonObject();
                pull.addProperty("stats", 0);
                JsonArray msgs = new JsonArray();
                // Hands back every queued body as a string, oldest first, and then empties the
                // queue, so each push is pulled once.
                pushQueue.forEach(msgs::add);
                pushQueue.clear();
                pull.add("data", msgs);
                return pull;
            case "push/token":
                received.add("push token " + new String(body, StandardCharsets.UTF_8) + " " + q);
                return env(OK, null);
            default:
                if (path.startsWith("api/attr/")) {
                    received.add(path + " " + new String(body, StandardCharsets.UTF_8));
                    return succ(attribution);
                }
                if (path.startsWith("s/")) {
                    // N counts from 1. A number outside 1..size gives null and so a 404; text that
                    // is not a number throws and gives a 500.
                    int n = Integer.parseInt(path.substring(2));
                    return n >= 1 && n <= shortLinks.size() ? "redirect:" + shortLinks.get(n - 1) : null;
                }
                if (path.equals("report")) { // the report page the reader's Report opens
                    return pages.get("report.html").getAsString().getBytes(StandardCharsets.UTF_8);
                }
                // Pages are looked up by the part after h5/. The query string is not part of the
                // path, so h5/bridge.html?item_id=... serves the seed's bridge.html.
                if (path.startsWith("h5/") && pages.has(path.substring(3))) {
                    return pages.get(path.substring(3)).getAsString().getBytes(StandardCharsets.UTF_8);
                }
                if (path.startsWith("media/")) {
                    return media(path.substring(6));
                }
                if (path.startsWith("bundle/") && path.endsWith(".zip")) {
                    // The 7-character "bundle/" prefix and the 4-character ".zip" suffix are cut,
                    // so bundle/home.zip gives the module "home".
                    return bundle(path.substring(7, path.length() - 4));
                }
                return null;
        }
    }

    // ---- lists ----

    private List<JsonObject> articleList(String author, String me) {
        // An author of null lists every author. The caller always sees their own articles; other
        // articles show only when visible is missing, null, empty or "all", because str reads
        // missing and null as "". Order follows the articles list.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) {
            boolean mine = me != null && me.equals(str(a, "user_id"));
            String visible = str(a, "visible");
            if ((author == null || author.equals(str(a, "user_id"))) && (mine || visible.isEmpty() || "all".equals(visible))) {
                out.add(article(a, me));
            }
        }
        return out;
    }

    /**
     * Works on the shaped articles, so the author id comes from the user object that article()
     * added. It keeps the articles whose author the caller follows.
     */
    private List<JsonObject> followedArticles(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articleList(null, me)) {
            if (follows.contains(me + "|" + a.getAsJsonObject("user").get("id").getAsString())) {
                out.add(a);
            }
        }
        return out;
    }

    /**
     * user is the person whose likes are listed; me only shapes the items and limits them to
     * articles the caller may see.
     */
    private List<JsonObject> likedArticles(String user, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articleList(null, me)) {
            if (likes.contains(user + "|" + a.get("id").getAsString())) {
                out.add(a);
            }
        }
        return out;
    }

    /**
     * Reads the shaped article's topics array, which article() builds from topic_ids.
     */
    private List<JsonObject> topicArticles(String topicId, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articleList(null, me)) {
            for (JsonElement t : a.getAsJsonArray("topics")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(topicId)) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** The users that user follows (following = true) or that follow user. */
    private List<JsonObject> related(String user, boolean following, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : users.keySet()) {
            // With following true the pair tested is user|id (users that user follows); otherwise
            // it is id|user (users who follow user).
            if (follows.contains(following ? user + "|" + id : id + "|" + user)) {
                out.add(user(id, me));
            }
        }
        return out;
    }

    /** Every topic, or (favOnly) the ones the caller holds in favs. */
    private List<JsonObject> topicList(String me, boolean favOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : topics.keySet()) {
            if (!favOnly || favs.contains(me + "|" + id)) {
                out.add(topicJson(id, me));
            }
        }
        return out;
    }

    /** owner null: the coupons still to be had; else the ones that user holds. */
    private List<JsonObject> couponList(String owner, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons) {
            // An owner of null selects the coupons with no owner field. Those items have no owner,
            // so has_brought is 0 throughout that list.
            if (owner == null ? !c.has("owner") : owner.equals(str(c, "owner"))) {
                // The coupon is copied, so removing owner and adding the paging cursor leave the
                // stored coupon unchanged.
                JsonObject o = c.deepCopy();
                o.remove("owner");
                o.addProperty("cursor", str(c, "item_id"));
                o.addProperty("has_brought", me != null && me.equals(str(c, "owner")) ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    /** The page after the item whose cursor the request names ("next"), or the first page. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> q) {
        // Without size, a page holds 8. Example: cursors a1..a20 with method=next and cursor=a8
        // give from 8, so the page holds a9..a16. A cursor matching no item sets from to
        // items.size() and gives an empty page. Without method=next, the cursor is ignored and the
        // first page comes back.
        int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : 8;
        int from = 0;
        String cursor = q.get("cursor");
        if ("next".equals(q.get("method")) && cursor != null && !cursor.isEmpty()) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (cursor.equals(str(items.get(i), "cursor"))) {
                    from = i + 1;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static JsonObject bucket(int dataType, String title, JsonArray items) {
        JsonObject b = new JsonObject();
        b.addProperty("data_type", dataType);
        b.addProperty("bucket_type", 0);
        b.addProperty("title", title);
        // count is the size of this page, not of the whole list.
        b.addProperty("count", items.size());
        b.add("items", items);
        return b;
    }

    private JsonObject flow(JsonObject... buckets) {
        JsonArray data = new JsonArray();
        for (JsonObject b : buckets) {
            data.add(b);
        }
        JsonObject r = env(OK, data);
        // reco_id and trace_pv share one ++seq, so the first flow of a run carries r1001 and
        // pv1001. Callers that pass no bucket replace the empty data array afterwards with their
        // own value.
        r.addProperty("reco_id", "r" + (++seq));
        r.addProperty("reco_tm", System.currentTimeMillis());
        r.addProperty("reco_type", 1);
        r.addProperty("trace_pv", "pv" + seq);
        return r;
    }

    // ---- item shapes ----

    private JsonObject article(JsonObject a, String me) {
        String id = str(a, "id");
        JsonObject o = new JsonObject();
        // Keys missing from the stored article are added as JSON null, because JsonObject.add
        // stores a null value that way.
        for (String k : new String[]{"id", "title", "content", "item_type", "style_type", "publish_time", "images", "videos", "action_url", "ready_state"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("cursor", id);
        // The card's caption: what the author typed (the title a post sends), then the article's text when it has one.
        o.addProperty("display_info", str(a, "content").isEmpty() ? str(a, "title") : str(a, "title") + "\n" + str(a, "content"));
        o.addProperty("commemt_action_url", base + "/h5/bridge.html?item_id=" + id + "&panel=comments");
        o.add("user", user(str(a, "user_id"), me));
        JsonObject interact = new JsonObject();
        // like_count counts every pair ending "|id", which is every user who liked the article.
        // like_status and follow_status are 1 only when the caller's own pair exists.
        interact.addProperty("like_count", count(likes, "|" + id, false));
        interact.addProperty("like_status", likes.contains(me + "|" + id) ? 1 : 0);
        interact.add("view_count", a.get("view_count"));
        interact.add("comment_count", a.get("comment_count"));
        interact.addProperty("follow_status", follows.contains(me + "|" + str(a, "user_id")) ? 1 : 0);
        o.add("interact", interact);
        JsonArray ts = new JsonArray();
        for (JsonElement t : a.getAsJsonArray("topic_ids")) {
            // Each topic id must name a stored topic, because the topic is dereferenced; post()
            // keeps only ids that do. An unknown product id adds a JSON null instead.
            JsonObject topic = topics.get(t.getAsString());
            JsonObject item = new JsonObject();
            item.add("id", topic.get("id"));
            item.add("title", topic.get("title"));
            item.addProperty("item_type", 4);
            ts.add(item);
        }
        o.add("topics", ts);
        JsonArray ps = new JsonArray();
        for (JsonElement p : a.getAsJsonArray("product_ids")) {
            ps.add(products.get(p.getAsString()));
        }
        o.add("products", ps);
        o.addProperty("has_product", ps.size() > 0);
        JsonObject share = new JsonObject();
        share.add("title", a.get("title"));
        share.add("content", a.get("content"));
        share.addProperty("url", base + "/h5/bridge.html?item_id=" + id);
        JsonArray images = a.getAsJsonArray("images");
        // The share picture is the first image's url, or JSON null for an article without images.
        share.add("img", images.size() > 0 ? images.get(0).getAsJsonObject().get("url") : JsonNull.INSTANCE);
        o.add("share_info", share);
        JsonObject extra = new JsonObject();
        // The item's reco_id is derived from the article id, not from seq, so it stays the same
        // across requests.
        extra.addProperty("reco_id", "r" + id);
        extra.addProperty("reco_type", 1);
        extra.addProperty("reco_tm", System.currentTimeMillis());
        o.add("extra", extra);
        return o;
    }

    private JsonObject user(String id, String me) {
        // id must be a stored user.
        JsonObject u = users.get(id);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "avatar_url", "background_url", "desc", "gender"}) {
            if (u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        if (u.has("auth")) { // the seed's rights of that user: {share_auth, data_auth}
            o.add("auth", u.get("auth"));
        }
        o.addProperty("cursor", id);
        // relation and follow_status both say whether the caller follows this user.
        o.addProperty("relation", follows.contains(me + "|" + id) ? 1 : 0);
        JsonObject interact = new JsonObject();
        // follow_count counts the pairs starting "id|"; fans_count counts those ending "|id".
        interact.addProperty("follow_count", count(follows, id + "|", true));
        interact.addProperty("fans_count", count(follows, "|" + id, false));
        int posts = 0;
        int liked = 0; // the likes the user's works received
        // This goes over the raw articles, so post_count and like_count include articles the
        // caller could not see in a list.
        for (JsonObject a : articles) {
            if (id.equals(str(a, "user_id"))) {
                posts++;
                liked += count(likes, "|" + str(a, "id"), false);
            }
        }
        interact.addProperty("post_count", posts);
        interact.addProperty("like_count", liked);
        interact.addProperty("follow_status", follows.contains(me + "|" + id) ? 1 : 0);
        o.add("interact", interact);
        return o;
    }

    private JsonObject topicJson(String id, String me) {
        // The topic is copied, so the cursor, item_type and interact added here don't enter the
        // stored topic.
        JsonObject o = topics.get(id).deepCopy();
        o.addProperty("cursor", id);
        o.addProperty("item_type", 4);
        JsonObject interact = new JsonObject();
        interact.addProperty("fav_count", count(favs, "|" + id, false));
        interact.addProperty("fav_status", favs.contains(me + "|" + id) ? 1 : 0);
        // post_count and view_count come from the articles visible to the caller, so two callers
        // can get different totals. The views are summed from the stored counts that detail()
        // raises.
        List<JsonObject> posts = topicArticles(id, me);
        interact.addProperty("post_count", posts.size());
        long views = 0;
        for (JsonObject a : posts) {
            views += a.getAsJsonObject("interact").get("view_count").getAsLong();
        }
        interact.addProperty("view_count", views);
        o.add("interact", interact);
        return o;
    }

    private JsonObject userData(String id) {
        JsonObject u = users.get(id);
        JsonObject d = new JsonObject();
        d.addProperty("userId", id);
        d.add("ucid", u.get("ucid"));
        // The ticket is made on the first call and reused afterwards, so every answer for one user
        // carries the same serviceTicket.
        d.addProperty("serviceTicket", ticketOf(id));
        d.add("nickName", u.get("name"));
        d.add("avatarUrl", u.get("avatar_url"));
        d.add("description", u.get("desc"));
        for (String k : new String[]{"gender", "email", "mobile", "birthday", "language"}) {
            // Fields the user lacks, such as a visitor's email, come out as JSON null.
            d.add(k, u.get(k));
        }
        // first_login is read and then removed, so firstLogin is true only in the first userData
        // answer for a newly made user.
        d.addProperty("firstLogin", u.has("first_login"));
        u.remove("first_login");
        return d;
    }

    // ---- single items and actions ----

    private JsonObject topic(String id, String me) {
        if (!topics.containsKey(id)) {
            // An unknown topic id gives BAD_PARAMS instead of an empty bucket.
            return env(BAD_PARAMS, null);
        }
        JsonArray items = new JsonArray();
        items.add(topicJson(id, me));
        return flow(bucket(4, str(topics.get(id), "title"), items));
    }

    private JsonObject detail(String id, String me) {
        JsonArray items = new JsonArray();
        for (JsonObject a : articles) {
            if (str(a, "id").equals(id)) {
                // The stored count goes up before the article is shaped, so the answer already
                // shows the new count: 41 becomes 42.
                a.addProperty("view_count", a.get("view_count").getAsLong() + 1);
                items.add(article(a, me));
            }
        }
        return items.size() == 0 ? env(BAD_PARAMS, null) : flow(bucket(1, "detail", items));
    }

    private JsonObject changingLink(String id) {
        for (JsonObject a : articles) {
            JsonArray videos = a.getAsJsonArray("videos");
            if (str(a, "id").equals(id) && videos.size() > 0) {
                JsonObject v = videos.get(0).getAsJsonObject();
                // expire_time is a lifetime in seconds (post() sets 3600), turned into an absolute
                // time in seconds: a clock reading of 1000 s gives 4600. overtime and expire_time
                // carry the same value, and url repeats video_hd_url.
                long expire = System.currentTimeMillis() / 1000 + v.get("expire_time").getAsLong();
                JsonObject d = new JsonObject();
                d.add("url", v.get("video_hd_url"));
                d.add("video_hd_url", v.get("video_hd_url"));
                d.addProperty("overtime", expire);
                d.addProperty("expire_time", expire);
                return env(OK, d);
            }
        }
        return env(BAD_PARAMS, null);
    }

    /** The VPS answer for a page: its streams by resolution, each a one-fragment list expiring in an hour (seconds). */
    private JsonObject vpsParse(String pageUrl) {
        JsonObject out = new JsonObject();
        JsonArray resolutions = new JsonArray(), videos = new JsonArray();
        // A missing pageUrl becomes the key "null" through String.valueOf. resolutionList runs
        // parallel to videoList, with one entry per stream in seed order.
        for (JsonElement e : vps.has(String.valueOf(pageUrl)) ? vps.getAsJsonArray(pageUrl) : new JsonArray()) {
            JsonObject fragment = new JsonObject(), video = new JsonObject();
            fragment.add("url", e.getAsJsonObject().get("url"));
            fragment.addProperty("expireTime", System.currentTimeMillis() / 1000 + 3600);
            JsonArray fragments = new JsonArray();
            fragments.add(fragment);
            video.add("resolution", e.getAsJsonObject().get("resolution"));
            video.add("fragment", fragments);
            resolutions.add(e.getAsJsonObject().get("resolution"));
            videos.add(video);
        }
        out.addProperty("code", videos.size() == 0 ? 1 : 0);
        out.addProperty("errorMsg", videos.size() == 0 ? "unknown page" : "");
        out.add("resolutionList", resolutions);
        out.add("videoList", videos);
        return out;
    }

    private JsonObject category(String channel) {
        // A channel the seed doesn't list falls back to the "default" categories.
        JsonArray items = categories.has(channel) ? categories.getAsJsonArray(channel) : categories.getAsJsonArray("default");
        JsonObject b = bucket(0, "category", items);
        JsonArray data = new JsonArray();
        data.add(b);
        return env(OK, data);
    }

    private JsonObject like(String me, Map<String, String> q) {
        String id = q.get("item_id");
        JsonObject a = null;
        // Keeps the last article whose id matches.
        for (JsonObject x : articles) {
            a = str(x, "id").equals(id) ? x : a;
        }
        // The missing caller is checked first, so an anonymous like of an unknown item gets
        // UNKNOWN, not BAD_PARAMS.
        if (me == null || a == null) {
            return env(me == null ? UNKNOWN : BAD_PARAMS, null);
        }
        // state "1" likes; any other value, or none, removes the like.
        if ("1".equals(q.get("state"))) {
            // The author gets a message only when the like is new (add returned true) and the
            // article is not the liker's own, so liking twice sends one message.
            if (likes.add(me + "|" + id) && !me.equals(str(a, "user_id"))) {
                message(str(a, "user_id"), 1, 13, me, str(users.get(me), "name") + " liked your post", str(a, "title"), a);
            }
        } else {
            likes.remove(me + "|" + id);
        }
        // flow() supplies the reco fields; its data is then replaced by the article's new like
        // count, a number.
        JsonObject r = flow();
        r.addProperty("data", count(likes, "|" + id, false));
        return r;
    }

    private JsonObject follow(String me, Map<String, String> q) {
        if (me == null) {
            return env(UNKNOWN, null);
        }
        boolean on = "1".equals(q.get("state"));
        JsonArray out = new JsonArray();
        // target_ids is split on commas; a missing value becomes the one target "null". Each
        // target gets its own result, and the envelope stays OK even when some targets fail.
        for (String target : String.valueOf(q.get("target_ids")).split(",")) {
            JsonObject f = new JsonObject();
            f.addProperty("action", on ? "follow" : "unfollow");
            f.addProperty("source_id", me);
            f.addProperty("target_id", target);
            JsonObject error = new JsonObject();
            // Unknown ids, and the caller themself, get result 0 and BAD_PARAMS in error.
            if (!users.containsKey(target) || target.equals(me)) {
                f.addProperty("result", 0);
                error.addProperty("errorCode", BAD_PARAMS);
                error.addProperty("errorMessage", "no such user");
            } else {
                f.addProperty("result", 1);
                error.addProperty("errorCode", 0);
                // result is 1 even when nothing changed. A message goes out only for a follow that
                // was not there before.
                if (on ? follows.add(me + "|" + target) : follows.remove(me + "|" + target)) {
                    if (on) {
                        message(target, 1, 14, me, str(users.get(me), "name") + " followed you", "", null);
                    }
                }
            }
            f.add("error", error);
            out.add(f);
        }
        return env(OK, out);
    }

    private JsonObject fav(String me, Map<String, String> q) {
        String id = q.get("item_id");
        if (me == null || !topics.containsKey(id)) {
            return env(me == null ? UNKNOWN : BAD_PARAMS, null);
        }
        // state "1" adds the fav; any other value, or none, removes it.
        if ("1".equals(q.get("state"))) {
            favs.add(me + "|" + id);
        } else {
            favs.remove(me + "|" + id);
        }
        JsonObject r = flow();
        // data is the topic's interact after the change: fav_count, fav_status, post_count and
        // view_count.
        r.add("data", topicJson(id, me).getAsJsonObject("interact"));
        return r;
    }

    // ---- message box ----

    /** line: the card's second line (sub_title, and the content); post: the article it is about, whose picture is the icon (none without). */
    private void message(String to, int type, int subType, String from, String title, String line, JsonObject post) {
        JsonObject m = new JsonObject();
        // msg_id uses the shared seq. status 0 marks the message unread until msgQuery returns it.
        m.addProperty("msg_id", "m" + (++seq));
        m.addProperty("user_id", to);
        m.addProperty("msg_type", type);
        m.addProperty("msg_sub_type", subType);
        m.addProperty("send_user_id", from);
        m.addProperty("title", title);
        m.addProperty("sub_title", line);
        m.addProperty("content", line);
        JsonArray images = post == null ? new JsonArray() : post.getAsJsonArray("images");
        // icon is the article's first image url, or an empty string when there is no article or
        // the article has no images.
        m.add("icon", images.size() > 0 ? images.get(0).getAsJsonObject().get("url") : new JsonPrimitive(""));
        m.addProperty("start_time", System.currentTimeMillis());
        m.addProperty("status", 0);
        messages.add(m);
    }

    private JsonObject msgCount(String me) {
        // A TreeMap, so types come out in ascending order. Each of the caller's messages adds 1 if
        // unread and 0 if read, so a type whose messages were all read is still listed, with
        // total_count 0. Example: type 1 with statuses 0, 1, 0 gives total_count 2.
        Map<Integer, Integer> unread = new java.util.TreeMap<>();
        for (JsonObject m : messages) {
            if (str(m, "user_id").equals(me)) {
                unread.merge(m.get("msg_type").getAsInt(), m.get("status").getAsInt() == 0 ? 1 : 0, Integer::sum);
            }
        }
        JsonArray data = new JsonArray();
        unread.forEach((type, n) -> {
            JsonObject c = new JsonObject();
            c.addProperty("msg_type", type);
            c.addProperty("total_count", n);
            data.add(c);
        });
        JsonObject r = flow();
        r.add("data", data);
        return r;
    }

    /** The user's messages of msg_type older than next_time (all when 0), newest first; they become read. */
    private JsonObject msgQuery(String me, Map<String, String> q) {
        // msg_type defaults to 0, next_time to 0 (no bound) and limt_size to 10.
        int type = Integer.parseInt(q.getOrDefault("msg_type", "0"));
        long next = Long.parseLong(q.getOrDefault("next_time", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limt_size", "10"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) {
            long t = m.get("start_time").getAsLong();
            // next_time is exclusive: only messages strictly older than it are kept.
            if (str(m, "user_id").equals(me) && m.get("msg_type").getAsInt() == type && (next <= 0 || t < next)) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("start_time").getAsLong(), a.get("start_time").getAsLong()));
        JsonArray msgs = new JsonArray();
        long last = 0;
        for (JsonObject m : mine.subList(0, Math.min(limit, mine.size()))) {
            // The copy is taken before status is set to 1, so the answer shows each message's
            // status as it was before this read.
            JsonObject o = m.deepCopy();
            o.add("send_user", user(str(m, "send_user_id"), me));
            o.remove("send_user_id");
            o.remove("user_id");
            msgs.add(o);
            m.addProperty("status", 1);
            last = m.get("start_time").getAsLong();
        }
        JsonObject d = new JsonObject();
        // next_time is the start_time of the last message returned when more remain, else 0.
        // Example: 25 matches with limit 10 give the tenth newest message's time, and the next
        // call with that time returns the older ones.
        d.addProperty("next_time", mine.size() > limit ? last : 0);
        d.add("msgs", msgs);
        JsonObject r = flow();
        r.add("data", d);
        return r;
    }

    // ---- search ----

    private JsonObject searchUsers(String me, Map<String, String> q) {
        String id = q.get("search_id");
        // A known search_id reuses the users found when the search first ran, with their relation
        // and counts as shaped then. Otherwise the search runs now and gets a new id.
        JsonArray found = id == null ? null : searches.get(id);
        if (found == null) {
            found = new JsonArray();
            String word = String.valueOf(q.get("query")).toLowerCase();
            for (String u : users.keySet()) {
                // Visitors are left out. Matching is a case-insensitive substring of the name; a
                // missing query searches for "null".
                if (!users.get(u).has("visitor") && str(users.get(u), "name").toLowerCase().contains(word)) {
                    found.add(user(u, me));
                }
            }
            id = "s" + (++seq);
            searches.put(id, found);
        }
        List<JsonObject> list = new ArrayList<>();
        found.forEach(e -> list.add(e.getAsJsonObject()));
        JsonObject r = flow(bucket(2, "users", page(list, q)));
        r.addProperty("search_id", id);
        return r;
    }

    private JsonObject suggest(String query) {
        String word = String.valueOf(query).toLowerCase();
        JsonArray data = new JsonArray();
        // Users match by name prefix and come first; topics match by a substring anywhere in the
        // title. Both comparisons ignore case.
        for (JsonObject u : users.values()) {
            if (!u.has("visitor") && str(u, "name").toLowerCase().startsWith(word)) {
                data.add(suggestion(str(u, "name"), str(u, "id"), 2));
            }
        }
        for (JsonObject t : topics.values()) {
            if (str(t, "title").toLowerCase().contains(word)) {
                data.add(suggestion(str(t, "title"), str(t, "id"), 4));
            }
        }
        return env(OK, data);
    }

    private static JsonObject suggestion(String word, String id, int type) {
        JsonObject s = new JsonObject();
        s.addProperty("word", word);
        s.addProperty("id", id);
        s.addProperty("reco_id", "sug" + id);
        s.addProperty("type", type);
        return s;
    }

    /** Products whose title holds the query, by price when order is "price_asc"/"price_desc", from start, size. */
    private JsonObject searchProducts(JsonObject body) {
        String word = body.has("query") ? body.get("query").getAsString().toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            // An absent query is "" and matches every product. The original_url comparison uses
            // the lowercased query.
            if (str(p, "title").toLowerCase().contains(word) || str(p, "original_url").equals(word)) {
                found.add(p);
            }
        }
        String order = body.has("order") ? body.get("order").getAsString() : "";
        if (order.startsWith("price")) {
            // Any order starting with "price" sorts by price, descending only when it ends with
            // "desc". List.sort is stable, so equal prices keep seed order.
            found.sort((a, b) -> Long.compare(price(a), price(b)) * (order.endsWith("desc") ? -1 : 1));
        }
        // start and size default to 0 and 20; a start past the end gives empty data.
        int start = body.has("start") ? body.get("start").getAsInt() : 0;
        int size = body.has("size") ? body.get("size").getAsInt() : 20;
        JsonArray data = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            data.add(found.get(i));
        }
        JsonObject r = flow();
        r.add("data", data);
        return r;
    }

    private static long price(JsonObject p) {
        // price.current is stored as a string and read as a whole number.
        return Long.parseLong(p.getAsJsonObject("price").get("current").getAsString());
    }

    // ---- account ----

    private JsonObject smsSend(String mobile) {
        // The checks run in this order: format (8 to 15 digits), then the blocked list, then 60 s
        // since the last code sent to that number.
        if (mobile == null || !mobile.matches("\\d{8,15}")) {
            return env(BAD_MOBILE, null);
        }
        if (blocked.contains(mobile)) {
            return env(FORBIDDEN, null);
        }
        String[] last = smsCodes.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < 60000) {
            return env(TOO_OFTEN, null);
        }
        // Four digits with leading zeros: nextInt giving 42 yields "0042".
        String code = String.format("%04d", random.nextInt(10000));
        // Replaces any earlier code, so only the newest code logs in.
        smsCodes.put(mobile, new String[]{code, String.valueOf(now)});
        System.out.println("backend: SMS code " + code + " to " + mobile);
        return env(OK, null);
    }

    private JsonObject smsLogin(String mobile, String code) {
        if (mobile == null || !mobile.matches("\\d{8,15}")) {
            return env(BAD_MOBILE, null);
        }
        String[] sent = smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code)) {
            return env(WRONG_CODE, null);
        }
        // The code is spent on success: reusing it fails, and because the entry is gone, smsSend
        // may send a new code at once.
        smsCodes.remove(mobile);
        return env(OK, userData(login("mobile", mobile)));
    }

    private JsonObject bind(String platform, String token) {
        if (platform == null || token == null || token.isEmpty()) {
            return env(BAD_PARAMS, null);
        }
        // Logs in the user whose "bind" field equals platform:token, making one on first use.
        return env(OK, userData(login("bind", platform + ":" + token)));
    }

    /** The user whose field holds value, made on first login; it becomes the session user. */
    private String login(String field, String value) {
        String id = null;
        for (JsonObject u : users.values()) {
            // Keeps the last user whose field matches.
            id = value.equals(str(u, field)) ? str(u, "id") : id;
        }
        if (id == null) {
            // Id, ucid and name share one seq value: at seq 1004 the new user is u1005, with ucid
            // ucu1005 and name user1005.
            id = "u" + (++seq);
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("ucid", "uc" + id);
            u.addProperty("name", "user" + seq);
            u.addProperty("avatar_url", base + "/media/avatar_" + id + ".png");
            u.addProperty(field, value);
            u.addProperty("first_login", true);
            users.put(id, u);
        }
        // Every login, new user or not, becomes the fallback caller for requests that carry no
        // ticket or ucid.
        session = id;
        return id;
    }

    private JsonObject visitor() {
        // A new visitor on each call. It does not become the session user, but userData gives it a
        // ticket that later requests can carry.
        String id = "u" + (++seq);
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("name", "visitor" + seq);
        u.addProperty("visitor", true);
        users.put(id, u);
        return env(OK, userData(id));
    }

    private JsonObject updateProfile(String me, JsonObject body) {
        if (me == null) {
            return env(UNKNOWN, null);
        }
        JsonObject u = users.get(me);
        // A blank nickname is refused; an absent one skips the uniqueness check.
        String nick = body.has("nickName") ? body.get("nickName").getAsString() : null;
        if (nick != null && nick.trim().isEmpty()) {
            return env(BAD_PARAMS, null);
        }
        // Every check runs before any field is written, so a refused update changes nothing. Names
        // are compared without case against every other user, visitors included.
        for (JsonObject other : users.values()) {
            if (nick != null && other != u && nick.equalsIgnoreCase(str(other, "name"))) {
                return env(NICKNAME_USED, null);
            }
        }
        // Pairs of the app's field name and the stored name; only fields present in the body and
        // not null are copied.
        String[][] fields = {{"nickName", "name"}, {"avatarUrl", "avatar_url"}, {"description", "desc"}, {"gender", "gender"},
                {"email", "email"}, {"birthday", "birthday"}, {"language", "language"}};
        for (String[] f : fields) {
            if (body.has(f[0]) && !body.get(f[0]).isJsonNull()) {
                u.add(f[1], body.get(f[0]));
            }
        }
        return env(OK, userData(me));
    }

    private String ticketOf(String id) {
        // Searching for an existing ticket first keeps one ticket per user.
        for (Map.Entry<String, String> t : tickets.entrySet()) {
            if (t.getValue().equals(id)) {
                return t.getKey();
            }
        }
        String ticket = "st" + id + "-" + Long.toHexString(random.nextLong());
        tickets.put(ticket, id);
        return ticket;
    }

    /** The caller: the owner of a service_ticket or ucid the request carries, else the last user logged in. */
    private String viewer(Map<String, String> q) {
        // A ticket wins over a ucid, and both win over the session, which stays null until a
        // login.
        if (tickets.containsKey(q.get("service_ticket"))) {
            return tickets.get(q.get("service_ticket"));
        }
        for (JsonObject u : users.values()) {
            if (q.containsKey("ucid") && q.get("ucid").equals(str(u, "ucid"))) {
                return str(u, "id");
            }
        }
        return session;
    }

    // ---- upload ----

    private JsonObject uploadToken(Map<String, String> q) {
        // A known ticket or any session is enough. The token is bound to the request's query_id,
        // which videoPart and videoComplete must repeat.
        if (!tickets.containsKey(q.get("service_ticket")) && session == null) {
            return env(UNKNOWN, null);
        }
        String token = "tk" + (++seq);
        uploadTokens.put(token, q.get("query_id"));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return env(OK, d);
    }

    private JsonObject uploadImage(HttpExchange ex, byte[] body, Map<String, String> q) throws IOException {
        try {
            // Example: app=x and tm=1 need sign to be the MD5 of "upload_x_1" as 32 lowercase hex
            // digits; %032x pads the leading zeros.
            if (!String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(
                    ("upload_" + q.get("app") + "_" + q.get("tm")).getBytes(StandardCharsets.UTF_8)))).equals(q.get("sign"))) {
                return env(BAD_PARAMS, null); // the sign is md5 of upload_<app>_<tm>
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String url = store(ex, body, "img");
        // The stored bytes are read back by the name after the url's last '/'. Bytes that ImageIO
        // can't decode give null, and the width and height are 0.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(media.get(url.substring(url.lastIndexOf('/') + 1))));
        JsonObject d = new JsonObject();
        d.addProperty("source_img", url);
        d.addProperty("thumb_img", url);
        d.addProperty("width", img == null ? 0 : img.getWidth());
        d.addProperty("height", img == null ? 0 : img.getHeight());
        return env(OK, d);
    }

    private JsonObject videoPart(HttpExchange ex, byte[] body, Map<String, String> q) {
        // The token must exist and map to this request's query_id.
        if (!uploadTokens.containsKey(q.get("token")) || !uploadTokens.get(q.get("token")).equals(q.get("query_id"))) {
            return env(BAD_PARAMS, null);
        }
        String key = q.get("query_id") + "/" + q.get("file_name");
        // A repeated part number replaces the earlier bytes, and the TreeMap keeps the parts
        // ordered by number.
        parts.computeIfAbsent(key, k -> new java.util.TreeMap<>())
                .put(Integer.parseInt(q.get("part_number")), multipart(ex, body).get("data"));
        // Each part's request overwrites total_part; when it is absent it is 0 and the upload
        // never completes.
        totalParts.put(key, Integer.parseInt(q.getOrDefault("total_part", "0")));
        return videoStatus(key);
    }

    private JsonObject videoComplete(Map<String, String> q) {
        if (!uploadTokens.containsKey(q.get("token")) || !uploadTokens.get(q.get("token")).equals(q.get("query_id"))) {
            return env(BAD_PARAMS, null);
        }
        String key = q.get("query_id") + "/" + q.get("file_name");
        JsonObject r = videoStatus(key);
        // Succeeds only once every part has arrived; otherwise the answer is BAD_PARAMS, not a
        // pending status.
        return r.getAsJsonObject("data").get("all_status").getAsInt() == 200 ? r : env(BAD_PARAMS, null);
    }

    /** all_status 200 and the video's url once as many parts as total_part said have arrived, joined in order. */
    private JsonObject videoStatus(String key) {
        Map<Integer, byte[]> got = parts.getOrDefault(key, new HashMap<>());
        int total = totalParts.getOrDefault(key, -1);
        JsonObject d = new JsonObject();
        // Counts parts, not numbers: a total of 3 is complete with any three distinct part
        // numbers, joined in ascending order.
        if (total > 0 && got.size() == total) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            got.values().forEach(b -> whole.write(b, 0, b.length));
            // The name comes from the key's hash, so asking again joins the same parts under the
            // same name and replaces the stored file.
            String name = "video" + Math.abs(key.hashCode()) + ".mp4";
            media.put(name, whole.toByteArray());
            d.addProperty("all_status", 200);
            d.addProperty("video_url", base + "/media/" + name);
        } else {
            d.addProperty("all_status", 0);
        }
        return env(OK, d);
    }

    /** A published post: becomes the newest article of its author, with the images and videos it names. */
    private JsonObject post(String action, String me, JsonObject body) {
        if (me == null || !"write_swift".equals(action)) {
            return env(me == null ? UNKNOWN : BAD_PARAMS, null);
        }
        JsonObject a = new JsonObject();
        // The article id takes seq before any video id: at seq 1010 the article is a1011 and its
        // first video is v1012.
        a.addProperty("id", "a" + (++seq));
        a.addProperty("user_id", me);
        a.add("title", body.get("title"));
        a.add("content", body.get("content"));
        a.add("item_type", body.has("item_type") ? body.get("item_type") : new JsonPrimitive(1));
        a.addProperty("style_type", 1);
        a.addProperty("publish_time", System.currentTimeMillis());
        a.addProperty("view_count", 0);
        a.addProperty("comment_count", 0);
        // visible and task_id are copied as given. A missing visible becomes JSON null, which
        // articleList reads as visible to all.
        a.add("visible", body.get("visible"));
        a.add("task_id", body.get("task_id"));
        JsonArray images = new JsonArray();
        if (body.has("image")) {
            for (JsonElement e : body.getAsJsonArray("image")) {
                JsonObject i = e.getAsJsonObject();
                images.add(image(i.get("src"), i.get("src_width"), i.get("src_height")));
            }
        }
        JsonArray videos = new JsonArray();
        JsonObject ugc = body.has("extra") ? body.getAsJsonObject("extra").getAsJsonObject("ugc_data") : null;
        if (ugc != null && ugc.has("video")) {
            for (JsonElement e : ugc.getAsJsonArray("video")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("vid", "v" + (++seq));
                o.add("width", v.get("src_width"));
                o.add("height", v.get("src_height"));
                o.add("duration", v.get("duration"));
                o.addProperty("expire_time", 3600);
                // All three quality urls are the uploaded url. expire_time is a lifetime in
                // seconds, which changingLink turns into an absolute time.
                for (String k : new String[]{"video_ld_url", "video_sd_url", "video_hd_url"}) {
                    o.add(k, v.get("url"));
                }
                // The thumbnail is the video's cover_url, else the post's first image url, else
                // null.
                JsonElement cover = v.has("cover_url") ? v.get("cover_url") : images.size() > 0 ? images.get(0).getAsJsonObject().get("url") : null;
                o.add("thumb_url", cover);
                videos.add(o);
            }
        }
        a.add("images", images);
        a.add("videos", videos);
        JsonArray topicIds = new JsonArray();
        JsonArray productIds = new JsonArray();
        // Product and topic ids that name nothing stored are dropped, which keeps article() from
        // meeting an unknown topic.
        if (body.has("related_product_item")) {
            for (JsonElement e : body.getAsJsonArray("related_product_item")) {
                String pid = str(e.getAsJsonObject(), "product_id");
                if (products.containsKey(pid)) {
                    productIds.add(pid);
                }
            }
        }
        if (body.has("related_extra_item")) {
            for (JsonElement e : body.getAsJsonArray("related_extra_item")) {
                String tid = str(e.getAsJsonObject(), "item_id");
                if (topics.containsKey(tid)) {
                    topicIds.add(tid);
                }
            }
        }
        a.add("topic_ids", topicIds);
        a.add("product_ids", productIds);
        // Inserted at the front, so lists built from articles show the newest post first.
        articles.add(0, a);
        JsonArray items = new JsonArray();
        items.add(article(a, me));
        JsonArray data = new JsonArray();
        data.add(bucket(1, "post", items));
        // The answer is a plain envelope with one bucket, without the reco fields that flow adds.
        return env(OK, data);
    }

    private static JsonObject image(JsonElement url, JsonElement width, JsonElement height) {
        JsonObject i = new JsonObject();
        i.add("url", url);
        i.add("width", width);
        i.add("height", height);
        return i;
    }

    /** The product a goods link names (its original_url or action_url). */
    private JsonObject profileQuery(String url) {
        for (JsonObject p : products.values()) {
            // The first product in seed order whose original_url or action_url equals the link.
            if (str(p, "original_url").equals(url) || str(p, "action_url").equals(url)) {
                JsonObject r = flow();
                r.add("data", p);
                return r;
            }
        }
        return env(BAD_PARAMS, null);
    }

    // ---- config ----

    /** A web-cache bundle of the seed's pages: manifest.json ({module, version, res: [{name: md5, url, mimeType, apiList}]}) and each page under its md5. */
    private byte[] bundle(String module) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonArray res = new JsonArray();
        // Try-with-resources closes the zip stream before toByteArray, and closing is what writes
        // the archive's final directory.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (String name : pages.keySet()) {
                byte[] page = pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8);
                // Each page's zip entry is named by its MD5 in 32 hex digits, the same name the
                // manifest lists it under.
                String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(page)));
                JsonObject file = new JsonObject();
                file.addProperty("name", md5);
                file.addProperty("url", base + "/h5/" + name);
                file.addProperty("mimeType", "text/html");
                file.addProperty("encoding", "utf-8");
                if (pageApis.has(name)) { // the server calls the page makes, which the web cache preloads with it
                    JsonArray apis = new JsonArray();
                    for (JsonElement api : pageApis.getAsJsonArray(name)) {
                        // Each api path in page_apis is prefixed with this server's base url.
                        apis.add(base + api.getAsString());
                    }
                    file.add("apiList", apis);
                }
                res.add(file);
                zip.putNextEntry(new java.util.zip.ZipEntry(md5));
                zip.write(page);
            }
            JsonObject manifest = new JsonObject();
            manifest.addProperty("module", module);
            // version is always "1".
            manifest.addProperty("version", "1");
            manifest.add("res", res);
            // manifest.json is written last, after every page.
            zip.putNextEntry(new java.util.zip.ZipEntry("manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    private JsonObject cms() {
        JsonObject d = new JsonObject();
        d.addProperty("ab_id", "ab1");
        // The ETag changes only when the config's JSON text changes; ab_id is fixed.
        d.addProperty("ETag", Integer.toHexString(config.toString().hashCode()));
        d.add("res_list", config);
        return env(OK, d);
    }

    private static JsonObject succ(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("result_code", "SUCC");
        r.add("data", data);
        return r;
    }

    // ---- media ----

    /** Keeps the file of a multipart body under a new name; returns its url. */
    private String store(HttpExchange ex, byte[] body, String prefix) {
        Map<String, byte[]> m = multipart(ex, body);
        // The extension comes from the uploaded file name's last dot, else .bin; a body with no
        // boundary has no filename and is stored whole. Example: photo.jpg at seq 1020 with prefix
        // img is stored as img1021.jpg.
        String fileName = new String(m.getOrDefault("filename", new byte[0]), StandardCharsets.UTF_8);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".bin";
        String name = prefix + (++seq) + ext;
        media.put(name, m.get("data"));
        return base + "/media/" + name;
    }

    /** An uploaded file, or for an image name never uploaded a plain one-colour picture. */
    private Object media(String name) throws IOException {
        if (media.containsKey(name)) {
            return media.get(name);
        }
        // Other names that were never uploaded give null, so a 404.
        if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
            return null;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The hue comes from the low 8 bits of the name's hash, so one name always gets the same
        // colour.
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** The first part of a multipart/form-data body: "data" its bytes, "filename" its file name. */
    private static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
        Map<String, byte[]> out = new HashMap<>();
        // Without a Content-Type header the text is "null", which holds no boundary, so the whole
        // body becomes the data.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            out.put("data", body);
            return out;
        }
        // The boundary in the body is the header's value with quotes removed, prefixed with "--".
        // ISO-8859-1 gives one byte per character, so it can be matched against the raw bytes.
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0) + boundary.length;
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = indexOf(body, boundary, headEnd);
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        int f = head.indexOf("filename=\"");
        if (f >= 0) {
            out.put("filename", head.substring(f + 10, head.indexOf('"', f + 10)).getBytes(StandardCharsets.UTF_8));
        }
        // The data runs from after the blank line that ends the part's headers to just before the
        // CRLF preceding the next boundary, hence +4 and -2. Later parts are not read.
        out.put("data", java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2));
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        // A missing pattern yields data.length, not -1.
        return data.length;
    }

    // ---- plumbing ----

    private static JsonObject env(long status, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", status == OK ? "ok" : "error " + status);
        // A null data is sent as JSON null.
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static JsonObject json(byte[] body) {
        // An empty body, or JSON that is not an object, gives an empty object; text that is not
        // JSON throws and ends in a 500.
        JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        // Missing and JSON null both read as "", which the visibility, owner and matching checks
        // rely on.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int count(Set<String> pairs, String part, boolean prefix) {
        int n = 0;
        for (String p : pairs) {
            n += (prefix ? p.startsWith(part) : p.endsWith(part)) ? 1 : 0;
        }
        return n;
    }

    private static void pairs(JsonObject seed, String key, Set<String> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonArray().get(0).getAsString() + "|" + e.getAsJsonArray().get(1).getAsString());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Pairs without '=', or with an empty key, are dropped. URLDecoder also turns
                    // '+' into a space.
                    q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String path) {
        return path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until the stream reports its end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; 0 would mean a chunked reply of
        // unknown length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
