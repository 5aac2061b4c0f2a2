/*
 * Stand-in for the app's PHP video server, which cannot be had here: the JDK's HTTP server answers
 * every path of ApiService from the seed data in stubs/data.json and keeps what the calls store in
 * memory. Ads are an ad service, so they get a plain stand-in. dbname is not checked. main starts
 * it on port 8080.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Stream;

public class VideoServer {

    static class Video {
        String id, title, link;
        int catid, subcategory, views, uploaded;
        boolean hd, notify;
    }

    static class Category {
        int id;
        String name;
    }

    static class Data {
        List<Category> categories;
        List<Video> videos;
        List<Map<String, String>> ads;
        JsonObject settings;
        String aboutus;
    }

    private static final Gson GSON = new Gson();
    private final Data data;
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, List<Video>> favourites = new HashMap<>(), history = new HashMap<>();
    private final Map<String, Set<String>> adsSeen = new HashMap<>();
    private final Set<String> adFree = new HashSet<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();

    private VideoServer(Data data) {
        this.data = data;
    }

    public static HttpServer start(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), UTF_8);
        VideoServer stub = new VideoServer(GSON.fromJson(json, Data.class));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8080);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        Object answer = answer(exchange.getRequestURI().getPath().replaceAll("^/|\\.php$", ""), query);
        byte[] body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The answer to one call, or null for 404. */
    private Object answer(String path, Map<String, String> q) {
        String user = q.getOrDefault("userid", q.get("uid"));
        Video video = data.videos.stream().filter(v -> v.id.equals(q.get("videoid"))).findFirst().orElse(null);
        if (q.containsKey("videoid") && video == null) {
            return null;
        }
        List<Video> favs = favourites.computeIfAbsent(user, k -> new ArrayList<>());
        List<Video> watched = history.computeIfAbsent(user, k -> new ArrayList<>());
        Set<String> seen = adsSeen.computeIfAbsent(user, k -> new HashSet<>());
        switch (path) {
            case "getHomeVideos":
            case "getSearchVideos":
                return page(data.videos.stream(), q);
            case "getLatestVideos":
                return page(newest(), q);
            case "getTrendingVideos":
                return page(mostViewed(), q);
            case "getHDVideos":
                return page(data.videos.stream().filter(v -> v.hd), q);
            case "getNotificationVideos":
                return page(newest().filter(v -> v.notify), q);
            case "getNotificationVideo":
                return newest().filter(v -> v.notify).findFirst().orElse(null);
            case "getHomeFragment":
                return Map.of("recommendedVideos", page(mostViewed(), q),
                        "continueWatchingVideos", page(watched.stream(), q),
                        "newVideos", page(newest(), q),
                        "evergreensongs", page(inCategory("Evergreen Songs"), q),
                        "oldsongs", page(inCategory("Old Songs"), q));
            case "getCategories":
            case "getCategories2":
            case "getCategories3":
                return data.categories;
            case "getHomeFragment5":
                return Map.of("categories", data.categories, "videos", data.videos);
            case "getHomeVideosByCategoryId":
                return page(data.videos.stream().filter(v -> v.catid == number(q, "categoryid")), q);
            case "getHomeVideosBySubCategoryId":
                return page(data.videos.stream().filter(v -> v.subcategory == number(q, "subcategoryid")), q);
            case "getSuggestedVideos2":
                return suggestion(favs, video, number(q, "categoryid"));
            case "setFavouriteVideo":
                if (!favs.remove(video)) {
                    favs.add(0, video);
                }
                return suggestion(favs, video, video.catid);
            case "addFavouriteVideo":
                favs.remove(video);
                favs.add(0, video);
                return String.valueOf(favs.size());
            case "removeFavouriteVideo":
                favs.remove(video);
                return String.valueOf(favs.size());
            case "removeAllFavouriteVideos":
                favs.clear();
                return String.valueOf(favs.size());
            case "getFavouriteVideos2":
                return favs;
            case "insertUserVideo":
                watched.remove(video);
                watched.add(0, video);
                return String.valueOf(++video.views);
            case "getHistoryVideos2":
                return page(watched.stream(), q);
            case "removeHistoryVideo":
                watched.remove(video);
                return String.valueOf(watched.size());
            case "removeAllHistoryVideos":
                watched.clear();
                return String.valueOf(watched.size());
            case "getUserId":
                return userIds.computeIfAbsent(q.get("deviceid"), k -> String.valueOf(userIds.size() + 1));
            case "getSettings":
                JsonObject settings = data.settings.deepCopy();
                if (adFree.contains(user)) {
                    settings.addProperty("ads_visibility", 0);
                }
                return settings;
            case "getAdsForVideoApp":
                return data.ads.stream().filter(ad -> !seen.contains(ad.get("id"))).findFirst().orElse(null);
            case "updateAdsSeen":
            case "updateBackAdsSeen":
                seen.add(q.get("adid"));
                return String.valueOf(seen.size());
            case "updateOnServerThatUserMadeAdFree":
                adFree.add(user);
                return user;
            case "aboutus":
                return data.aboutus;
            case "suggestion":
            case "saveReview":
            case "addComment":
            case "updateVideoError":
                List<String> list = received.computeIfAbsent(path, k -> new ArrayList<>());
                list.add(q.toString());
                return String.valueOf(list.size());
            case "updateUserName":
                userNames.put(user, q.get("name"));
                return userNames.get(user);
            default:
                return null;
        }
    }

    /** Keeps the titles that hold filter (or keyword), in any case, then skips offset and takes 5. */
    private static List<Video> page(Stream<Video> videos, Map<String, String> q) {
        String filter = q.getOrDefault("filter", q.getOrDefault("keyword", "")).toLowerCase();
        return videos.filter(v -> v.title.toLowerCase().contains(filter)).skip(number(q, "offset")).limit(5).collect(toList());
    }

    private static int number(Map<String, String> q, String key) {
        return Integer.parseInt(q.getOrDefault(key, "0"));
    }

    private Stream<Video> newest() {
        return data.videos.stream().sorted(Comparator.comparingInt(v -> -v.uploaded));
    }

    private Stream<Video> mostViewed() {
        return data.videos.stream().sorted(Comparator.comparingInt(v -> -v.views));
    }

    private Stream<Video> inCategory(String name) {
        return data.videos.stream().filter(v -> data.categories.stream().anyMatch(c -> c.id == v.catid && c.name.equals(name)));
    }

    private Map<String, Object> suggestion(List<Video> favs, Video video, int catid) {
        return Map.of("favourite", favs.contains(video) ? 1 : 0,
                "videos", data.videos.stream().filter(v -> v.catid == catid && v != video).collect(toList()));
    }
}
