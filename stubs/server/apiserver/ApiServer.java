// Stands in for the app's API server: answers the ApiServices endpoints from data.json and the state it keeps.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ApiServer {
    private static final int PAGE_SIZE = 10;
    private final File dataFile;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private JsonObject data;
    private List<JsonObject> stories;
    // State, keyed by user key (userid, else deviceid, else fcmid); "key|keyword|sourceid" and "key|postid" entries.
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Set<String> mutedPublishers = new HashSet<>();
    private final Map<String, LinkedHashSet<String>> bookmarks = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Set<String> seen = new HashSet<>(), deleted = new HashSet<>(), luckyDraw = new HashSet<>();
    private final Map<String, String> push = new HashMap<>();
    private final List<JsonObject> forms = new ArrayList<>();

    private ApiServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static ApiServer start(File dataFile) throws IOException { return new ApiServer(dataFile); }

    public static ApiServer start() throws IOException { return start(new File("stubs/server/apiserver/data.json")); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public synchronized void reset() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        stories = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stories")) stories.add(e.getAsJsonObject());
        Collections.sort(stories, (a, b) -> Double.compare(a.get("hours").getAsDouble(), b.get("hours").getAsDouble()));
        users.clear(); follows.clear(); mutedPublishers.clear(); bookmarks.clear(); likes.clear();
        seen.clear(); deleted.clear(); luckyDraw.clear(); push.clear(); forms.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
        int code = HttpURLConnection.HTTP_OK;
        byte[] out;
        try {
            Map<String, String> r = params(ex);
            synchronized (this) {
                if (path.startsWith("img/")) {
                    out = png(path.substring(4));
                    type = "image/png";
                } else if (path.startsWith("story/")) {
                    out = page(path.substring(6)).getBytes("UTF-8");
                    type = "text/html; charset=utf-8";
                } else if ("GET".equals(ex.getRequestMethod()) && ex.getRequestHeaders().getFirst("Authorization") == null) {
                    code = HttpURLConnection.HTTP_UNAUTHORIZED;
                    out = "{}".getBytes("UTF-8");
                } else {
                    Object answer = answer(path, r, key(r));
                    if (answer == null) code = HttpURLConnection.HTTP_NOT_FOUND;
                    out = (answer == null ? "{}" : gson.toJson(answer)).getBytes("UTF-8");
                }
            }
        } catch (RuntimeException e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            out = gson.toJson(Collections.singletonMap("error", e.toString())).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object answer(String path, Map<String, String> r, String key) {
        switch (path) {
            case "checkpatahaiuser.php": return register(r);
            case "checkdeviceid.php": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject u : users.values()) if (str(u, "deviceid").equals(param(r, "deviceid"))) l.add(settings(u));
                return list(l, r);
            }
            case "updatelanguage.php": {
                JsonObject u = user(param(r, "userid"));
                if (u == null) return null;
                u.addProperty("language", param(r, "language"));
                return settings(u);
            }
            case "maincategory.php": case "show_all_following.php": return list(interests(r, key, false), r);
            case "userinterest.php": return list(interests(r, key, true), r);
            case "api/maincaton": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : objects("maincategories")) {
                    if (!lang(r, str(m, "language"))) continue;
                    JsonObject o = m.deepCopy();
                    String on = "0";
                    for (JsonObject i : objects("interests"))
                        if (str(i, "cat_id").equals(str(m, "cat_id")) && followed(key).contains(str(i, "keyword"))) on = "1";
                    o.addProperty("id", str(m, "cat_id"));
                    o.addProperty("status", on);
                    l.add(o);
                }
                return list(l, r);
            }
            case "followcategory.php": {
                String kw = param(r, "keyword").isEmpty() ? keywordOf(param(r, "category")) : param(r, "keyword");
                boolean on = followed(key).add(kw);
                if (!on) followed(key).remove(kw);
                return echo(r, "status", on ? "1" : "0");
            }
            case "storeinterest.php":
                for (String f : new String[]{"newsint", "entinterest", "knointerest"})
                    for (String kw : param(r, f).split(",")) if (!kw.trim().isEmpty()) followed(key).add(kw.trim());
                if (user(key) != null && !param(r, "language").isEmpty()) user(key).addProperty("language", param(r, "language"));
                return echo(r, "status", "1");
            case "getallpublishers.php": return list(publishers(r, key), r);
            case "unfollowpublisher.php": {
                String k = key + "|" + param(r, "keyword") + "|" + param(r, "sourceid");
                boolean mute = param(r, "follow").isEmpty() ? !mutedPublishers.contains(k) : "0".equals(param(r, "follow"));
                if (mute) mutedPublishers.add(k); else mutedPublishers.remove(k);
                return echo(r, "follow", mute ? "1" : "0");
            }
            case "newsfact.php": case "api/sourcesearch": case "api/sourcecatsearch": case "api/facts":
                return list(feed(r, key), r);
            // The search screens ask for a next page only once more than 15 results show.
            case "newsfactsearch.php": return list(search(r, key), r, 20);
            case "api/catsearch": return list(search(r, key), r);
            case "newssearch.php": return list(tags(r), r);
            case "api/relatedfacts": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject st : related(param(r, "parent_id").isEmpty() ? param(r, "postid") : param(r, "parent_id"))) l.add(story(st, key));
                return list(l, r);
            }
            case "api/followcount": {
                Set<String> kws = new HashSet<>();
                List<JsonObject> l = feed(r, key);
                for (JsonObject o : l) kws.add(str(o, "keyword"));
                int n = 0;
                for (Set<String> f : follows.values()) if (!Collections.disjoint(f, kws)) n++;
                JsonObject o = new JsonObject();
                o.addProperty("count", String.valueOf(n));
                o.addProperty("facts", String.valueOf(l.size()));
                return o;
            }
            case "bookmark.php": {
                LinkedHashSet<String> b = bookmarks(key);
                b.remove(param(r, "postid"));
                if (!"0".equals(param(r, "status"))) b.add(param(r, "postid"));
                return echo(r, "status", param(r, "status"));
            }
            case "fetchbookmarks.php": return list(bookmarked(key), r);
            case "deletebookmark.php": bookmarks(key).remove(param(r, "postid")); return list(bookmarked(key), r);
            case "deleteallbookmarks.php": bookmarks(key).clear(); return list(bookmarked(key), r);
            case "likes.php": {
                Set<String> l = likes.get(param(r, "postid"));
                if (l == null) likes.put(param(r, "postid"), l = new HashSet<>());
                if ("1".equals(param(r, "status"))) l.add(key); else l.remove(key);
                return echo(r, "status", param(r, "status"));
            }
            case "fetchnotifications.php": return list(notifications(key), r);
            case "viewnotification.php": seen.add(key + "|" + param(r, "postid")); return list(notifications(key), r);
            case "deletenotification.php": deleted.add(key + "|" + param(r, "postid")); return list(notifications(key), r);
            case "deleteallnotification.php":
                for (JsonObject o : notifications(key)) deleted.add(key + "|" + str(o, "id"));
                return list(notifications(key), r);
            case "usernotification.php": push.put(key, "1".equals(param(r, "status")) ? "1" : "0"); return echo(r, "status", push.get(key));
            case "chknotificationstatus.php": return echo(r, "status", push.containsKey(key) ? push.get(key) : "0");
            case "luckydraw.php": case "feedback.php": case "notification_not_receivd.php": case "publisheroptout.php":
                if (path.equals("luckydraw.php")) luckyDraw.add(key);
                forms.add(echo(r, "form", path));
                return echo(r, "status", "1");
            case "checkluckydraw.php": {
                JsonObject o = echo(r, "status", luckyDraw.contains(key) ? "1" : "0");
                o.addProperty("luckydraw_status", str(o, "status"));
                return o;
            }
            default: return null;
        }
    }

    // Users: the account id the app sends (phone, Google or Facebook id) maps to a userid this server gives out.
    private JsonObject register(Map<String, String> r) {
        String account = param(r, "userid").isEmpty() ? param(r, "deviceid") : param(r, "userid");
        JsonObject u = users.get(account);
        boolean fresh = u == null;
        if (fresh) {
            u = new JsonObject();
            u.addProperty("userid", String.valueOf(users.size() + 1));
            users.put(account, u);
        }
        for (String f : new String[]{"fcmid", "deviceid", "language"}) if (!param(r, f).isEmpty()) u.addProperty(f, param(r, f));
        JsonObject o = settings(u);
        o.addProperty("new_user", fresh ? "1" : "0");
        return o;
    }

    private JsonObject settings(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"userid", "fcmid", "deviceid"}) o.addProperty(f, str(u, f));
        o.addProperty("data", followed(str(u, "userid")).isEmpty() ? "0" : "1");
        o.addProperty("new_user", "0");
        return o;
    }

    private JsonObject user(String id) {
        for (JsonObject u : users.values()) if (str(u, "userid").equals(id)) return u;
        return null;
    }

    private List<JsonObject> interests(Map<String, String> r, String key, boolean onlyFollowed) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : objects("interests")) {
            String on = followed(key).contains(str(i, "keyword")) ? "1" : "0";
            if (!lang(r, str(i, "language")) || !cat(r, str(i, "cat_id")) || (onlyFollowed && on.equals("0"))) continue;
            JsonObject o = i.deepCopy();
            o.addProperty("status", on);
            o.addProperty("follow", on);
            l.add(o);
        }
        return l;
    }

    private String keywordOf(String category) {
        for (JsonObject i : objects("interests")) if (str(i, "category").equalsIgnoreCase(category)) return str(i, "keyword");
        return category;
    }

    // A publisher's follow is "0" while followed and "1" once the user unfollowed it under that keyword.
    private List<JsonObject> publishers(Map<String, String> r, String key) {
        String kw = param(r, "keyword");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : objects("publishers")) {
            String sid = str(p, "sourceid"), cat = "";
            for (JsonObject st : stories) {
                JsonObject o = story(st, key);
                if (sid.equals(str(o, "sourceid")) && lang(r, str(o, "language")) && cat(r, str(o, "cat_id"))
                        && (kw.isEmpty() || kw.equalsIgnoreCase(str(o, "keyword")))) cat = str(o, "cat_id");
            }
            if (cat.isEmpty()) continue;
            String follow = mutedPublishers.contains(key + "|" + kw + "|" + sid) ? "1" : "0";
            JsonObject o = p.deepCopy();
            o.addProperty("id", sid);
            o.addProperty("logo", img(str(p, "logo")));
            o.addProperty("keyword", kw);
            o.addProperty("category", kw);
            o.addProperty("cat_id", cat);
            o.addProperty("follow", follow);
            o.addProperty("status", follow.equals("0") ? "1" : "0");
            l.add(o);
        }
        return l;
    }

    // Stories by post id, or by language, cat_id, publisher and keyword/category; without those the user's followed keywords.
    private List<JsonObject> feed(Map<String, String> r, String key) {
        String post = param(r, "postid"), src = param(r, "sourceid"), name = param(r, "catname");
        boolean mine = post.isEmpty() && src.isEmpty() && name.isEmpty() && !"1".equals(param(r, "show_all")) && !followed(key).isEmpty();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : stories) {
            JsonObject o = story(st, key);
            String kw = str(o, "keyword");
            if (!post.isEmpty()) {
                if (post.equals(str(o, "id"))) l.add(o);
            } else if (lang(r, str(o, "language")) && cat(r, str(o, "cat_id"))
                    && (src.isEmpty() ? !mutedPublishers.contains(key + "|" + kw + "|" + str(o, "sourceid")) : src.equals(str(o, "sourceid")))
                    && (name.isEmpty() || name.equalsIgnoreCase(kw) || name.equalsIgnoreCase(str(o, "category")))
                    && (!mine || followed(key).contains(kw))) l.add(o);
        }
        return l;
    }

    private List<JsonObject> search(Map<String, String> r, String key) {
        String q = param(r, "keyword").trim().toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : stories) {
            JsonObject o = story(st, key);
            String text = (str(o, "headline") + " " + str(o, "fact") + " " + str(o, "tagname") + " " + str(o, "keyword") + " "
                    + str(o, "category") + " " + str(o, "source")).toLowerCase();
            if (lang(r, str(o, "language")) && cat(r, str(o, "cat_id")) && !q.isEmpty() && text.contains(q)) l.add(o);
        }
        return l;
    }

    private List<JsonObject> tags(Map<String, String> r) {
        String q = param(r, "keyword").trim().toLowerCase();
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject st : stories) {
            JsonObject i = interest(str(st, "keyword"));
            if (!lang(r, str(i, "language")) || !cat(r, str(i, "cat_id"))) continue;
            List<String> t = new ArrayList<>(Arrays.asList(str(st, "tagname").split(",")));
            t.add(str(st, "keyword"));
            for (String tag : t) if (!tag.trim().isEmpty() && tag.toLowerCase().contains(q)) found.add(tag.trim());
        }
        List<JsonObject> l = new ArrayList<>();
        for (String tag : found) {
            JsonObject o = new JsonObject();
            o.addProperty("tagname", tag);
            o.addProperty("keyword", tag);
            l.add(o);
        }
        return l;
    }

    private List<JsonObject> bookmarked(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : bookmarks(key)) if (byId(id) != null) l.add(0, story(byId(id), key));
        return l;
    }

    // Notifications in the user's content language, newest first, without those the user deleted.
    private List<JsonObject> notifications(String key) {
        JsonObject u = user(key);
        Map<String, String> lang = Collections.singletonMap("language", u == null ? "" : str(u, "language"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : objects("notifications")) {
            JsonObject st = byId(str(n, "id"));
            if (st == null || deleted.contains(key + "|" + str(n, "id"))) continue;
            JsonObject o = story(st, key);
            if (!lang(lang, str(o, "language"))) continue;
            o.addProperty("publish_dateon", date(n.get("hours").getAsDouble()));
            l.add(o);
        }
        Collections.sort(l, (a, b) -> b.get("publish_dateon").getAsString().compareTo(a.get("publish_dateon").getAsString()));
        return l;
    }

    // A story as the app reads it: joined with its interest and publisher, with this user's bookmark, like and seen state.
    private JsonObject story(JsonObject st, String key) {
        JsonObject o = st.deepCopy(), i = interest(str(st, "keyword")), p = publisher(str(st, "sourceid"));
        String id = str(st, "id"), when = date(st.get("hours").getAsDouble());
        Set<String> liked = likes.containsKey(id) ? likes.get(id) : Collections.<String>emptySet();
        int children = related(id).size();
        for (String f : new String[]{"language", "cat_id", "category"}) o.addProperty(f, str(i, f));
        o.addProperty("source", str(p, "source"));
        o.addProperty("logo", img(str(p, "logo")));
        o.addProperty("image", img(str(st, "image")));
        o.addProperty("discoverer_origin", img(new String[]{"web", "web", "youtube", "web", "instagram", "facebook", "twitter"}[st.get("flashcard").getAsInt()]));
        o.addProperty("sourcelink", baseUrl() + "story/" + id);
        for (String f : new String[]{"videoid", "videolink", "tagname", "age_group"}) o.addProperty(f, str(st, f));
        o.addProperty("entry_date", when);
        o.addProperty("publish_dateon", when);
        o.addProperty("bookmarked", bookmarks(key).contains(id) ? "1" : "0");
        o.addProperty("like_status", liked.contains(key) ? "1" : "0");
        o.addProperty("like_count", String.valueOf(st.get("likes").getAsInt() + liked.size()));
        o.addProperty("num_children", children);
        o.addProperty("notification_seen", seen.contains(key + "|" + id) ? "1" : "0");
        o.remove("hours");
        o.remove("likes");
        return o;
    }

    // Related stories: the others under the same keyword.
    private List<JsonObject> related(String id) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject p = byId(id);
        if (p != null) for (JsonObject st : stories) if (st != p && str(st, "keyword").equals(str(p, "keyword"))) l.add(st);
        return l;
    }

    private JsonObject list(List<JsonObject> all, Map<String, String> r) { return list(all, r, PAGE_SIZE); }

    private JsonObject list(List<JsonObject> all, Map<String, String> r, int size) {
        if (!r.containsKey("page")) size = all.size(); // a request without a page gets the whole list
        int page = param(r, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(param(r, "page"))) : 1;
        JsonArray a = new JsonArray();
        for (JsonObject o : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) a.add(o);
        JsonObject o = new JsonObject();
        o.add("data", a);
        o.addProperty("curr_page", page);
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    private JsonObject echo(Map<String, String> r, String field, String value) {
        JsonObject o = gson.toJsonTree(r).getAsJsonObject();
        o.addProperty(field, value);
        return o;
    }

    private String page(String id) {
        JsonObject st = byId(id);
        if (st == null) return "<html><body><p>No such story.</p></body></html>";
        JsonObject o = story(st, "");
        return "<html><body><h1>" + esc(str(o, "headline")) + "</h1><p>" + esc(str(o, "fact")) + "</p><p>" + esc(str(o, "source")) + "</p></body></html>";
    }

    // Images the content names are plain coloured placeholders drawn here.
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(new Color(0x303030 | (name.hashCode() & 0xC0C0C0)));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillOval(130, 60, 60, 60);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private String img(String name) { return name.isEmpty() ? "" : baseUrl() + "img/" + name + ".png"; }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static String date(double hoursAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hoursAgo * 3600000)));
    }

    private Set<String> followed(String key) {
        if (!follows.containsKey(key)) follows.put(key, new LinkedHashSet<String>());
        return follows.get(key);
    }

    private LinkedHashSet<String> bookmarks(String key) {
        if (!bookmarks.containsKey(key)) bookmarks.put(key, new LinkedHashSet<String>());
        return bookmarks.get(key);
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject interest(String keyword) {
        for (JsonObject i : objects("interests")) if (str(i, "keyword").equals(keyword)) return i;
        return new JsonObject();
    }

    private JsonObject publisher(String sourceid) {
        for (JsonObject p : objects("publishers")) if (str(p, "sourceid").equals(sourceid)) return p;
        return new JsonObject();
    }

    private JsonObject byId(String id) {
        for (JsonObject st : stories) if (str(st, "id").equals(id)) return st;
        return null;
    }

    // A language list such as "0,1" in the request; none given means every language.
    private static boolean lang(Map<String, String> r, String language) {
        return param(r, "language").trim().isEmpty() || Arrays.asList(param(r, "language").replace(" ", "").split(",")).contains(language);
    }

    private static boolean cat(Map<String, String> r, String catId) {
        return param(r, "cat_id").isEmpty() || param(r, "cat_id").equals("0") || param(r, "cat_id").equals(catId);
    }

    private static String key(Map<String, String> r) {
        return !param(r, "userid").isEmpty() ? param(r, "userid") : !param(r, "deviceid").isEmpty() ? param(r, "deviceid") : param(r, "fcmid");
    }

    private static String param(Map<String, String> r, String k) { return r.containsKey(k) ? r.get(k) : ""; }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    // Query parameters plus the body, a JSON object (@Body) or form fields (@Field).
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), m);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String body = b.toString("UTF-8").trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue().getAsString());
        } else {
            form(body, m);
        }
        return m;
    }

    private static void form(String text, Map<String, String> m) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
