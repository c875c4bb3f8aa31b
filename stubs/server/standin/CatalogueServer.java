/*
 * Stand-in for the app's remote services, which can't be reached here: the Firebase Realtime
 * Database root (base URL and API credentials) and the catalogue API under /new_system/api/v1/,
 * as the app's Retrofit interfaces and models read them. Every answer is computed from stubs/server/catalogue.json;
 * images are served from stubs/server/images. Listens on 127.0.0.1 only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CatalogueServer {
    private static final String DIR = "stubs/server/";
    private static final String API = "/new_system/api/v1/";
    private static final Gson GSON = new Gson();

    private final JsonObject catalogue;
    private final HttpServer server;
    private final String url;
    private final String authorization;
    private volatile boolean checkFailing;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /** Starts on the port of the system property standin.port (0, any free port, if unset). */
    public static void main(String[] args) throws IOException {
        CatalogueServer server = start(Integer.getInteger("standin.port", 0));
        System.out.println("Stand-in server at " + server.url()
                + ", firebase.database.url=" + server.databaseUrl());
    }

    public static CatalogueServer start(int port) throws IOException {
        return new CatalogueServer(port);
    }

    private CatalogueServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DIR + "catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(reader, JsonObject.class);
        }
        String credentials = text(catalogue, "u_api") + ":" + text(catalogue, "p_api");
        authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return url;
    }

    /** The value for the system property firebase.database.url. */
    public String databaseUrl() {
        return url + "/db";
    }

    /** While true, the client check answers HTTP 503. */
    public void setCheckFailing(boolean checkFailing) {
        this.checkFailing = checkFailing;
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(new Request(exchange.getRequestURI().toString(), exchange.getRequestHeaders()));
        try {
            String path = exchange.getRequestURI().getPath();
            // Only the database root is served here, and any other path under /db falls through to
            // 404. Firebase's REST API answers a GET for any path, and a path with no data gives
            // HTTP 200 with a JSON null.
            if (path.equals("/db/.json")) {
                sendJson(exchange, 200, databaseRoot());
            } else if (path.equals("/check/")) {
                if (checkFailing) {
                    sendError(exchange, 503, "check failing");
                } else {
                    sendJson(exchange, 200, check());
                }
            } else if (path.startsWith(API)) {
                if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"catalogue\"");
                    sendError(exchange, 401, "unauthorized");
                    return;
                }
                JsonElement answer = api(path.substring(API.length()).split("/"), query(exchange));
                if (answer == null) {
                    sendError(exchange, 404, "not found");
                } else {
                    sendJson(exchange, 200, answer);
                }
            } else if (path.matches("/images/[\\w-]+\\.png") && Files.isRegularFile(image(path))) {
                send(exchange, 200, "image/png", Files.readAllBytes(image(path)));
            } else if (path.matches("/subtitles/[\\w-]+\\.vtt")) {
                String cue = "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n" + path.substring(11, path.length() - 4) + "\n";
                send(exchange, 200, "text/vtt", cue.getBytes(StandardCharsets.UTF_8));
            } else {
                sendError(exchange, 404, "not found");
            }
        } catch (NumberFormatException e) {
            sendError(exchange, 400, "bad number");
        } finally {
            exchange.close();
        }
    }

    private JsonElement api(String[] p, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        if (p.length == 1 && p[0].equals("home")) {
            JsonArray sections = new JsonArray();
            for (JsonElement section : catalogue.getAsJsonArray("home")) {
                JsonObject out = new JsonObject();
                out.add("title", section.getAsJsonObject().get("title"));
                out.add("data", page(section.getAsJsonObject().getAsJsonArray("movies"), page));
                sections.add(out);
            }
            return sections;
        }
        if (p.length == 1 && p[0].equals("categories")) {
            JsonArray categories = new JsonArray();
            for (JsonElement category : catalogue.getAsJsonArray("categories")) {
                JsonObject out = new JsonObject();
                out.add("id", category.getAsJsonObject().get("id"));
                out.add("title", category.getAsJsonObject().get("title"));
                categories.add(out);
            }
            return categories;
        }
        if (p.length == 2 && p[0].equals("categories")) {
            JsonObject category = find(catalogue.getAsJsonArray("categories"), "id", p[1]);
            return category == null ? null : page(category.getAsJsonArray("movies"), page);
        }
        if (p.length == 1 && p[0].equals("tv")) {
            return tv();
        }
        if (p.length == 1 && p[0].equals("search")) {
            String text = query.getOrDefault("query", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement movie : catalogue.getAsJsonArray("movies")) {
                if (text(movie.getAsJsonObject(), "title").toLowerCase().contains(text)) {
                    found.add(movieData(movie.getAsJsonObject()));
                }
            }
            JsonObject out = new JsonObject();
            out.add("movieData", found);
            return out;
        }
        JsonObject movie = p.length >= 2 ? find(catalogue.getAsJsonArray("movies"), "id", p[1]) : null;
        if (movie == null) {
            return null;
        }
        if (p.length == 2 && p[0].equals("movies")) {
            return details(movie);
        }
        if (p.length == 3 && p[0].equals("movies") && p[2].equals("videos")) {
            return videos(movie);
        }
        if (p.length == 7 && p[0].equals("series") && p[2].equals("seasons") && p[4].equals("episodes")
                && p[6].equals("videos") && movie.has("seasons")) {
            JsonObject season = find(movie.getAsJsonArray("seasons"), "id", p[3]);
            return season == null ? null : videos(find(season.getAsJsonArray("episodes"), "title", p[5]));
        }
        return null;
    }

    /** One page of a list of movie ids: the page's movies and the list's last page. */
    private JsonObject page(JsonArray ids, int page) {
        int size = catalogue.get("pageSize").getAsInt();
        JsonArray movies = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < ids.size() && i < page * size; i++) {
            movies.add(movieData(find(catalogue.getAsJsonArray("movies"), "id", ids.get(i).getAsString())));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (ids.size() + size - 1) / size));
        data.add("movies", movies);
        return data;
    }

    private JsonObject movieData(JsonObject movie) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "title", "year", "imdbrate", "runtime", "views"}) {
            out.add(key, movie.get(key));
        }
        out.addProperty("poster", imageUrl(text(movie, "poster")));
        out.addProperty("backgroundUrl", imageUrl(text(movie, "background")));
        out.addProperty("largeUrl", imageUrl(text(movie, "background")));
        return out;
    }

    private JsonObject details(JsonObject movie) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "title", "genre", "mpr", "imdbrate", "runtime", "year", "views",
                "story", "cast", "director", "writer"}) {
            out.add(key, movie.get(key));
        }
        out.addProperty("poster", imageUrl(text(movie, "poster")));
        out.addProperty("series", movie.has("seasons"));
        if (movie.has("seasons")) {
            JsonArray seasons = new JsonArray();
            for (JsonElement element : movie.getAsJsonArray("seasons")) {
                JsonObject season = element.getAsJsonObject();
                JsonObject outSeason = new JsonObject();
                outSeason.add("id", season.get("id"));
                outSeason.add("parent", movie.get("id"));
                outSeason.add("title", season.get("title"));
                JsonArray episodes = new JsonArray();
                for (JsonElement episode : season.getAsJsonArray("episodes")) {
                    JsonObject outEpisode = new JsonObject();
                    outEpisode.add("title", episode.getAsJsonObject().get("title"));
                    outEpisode.add("episode", episode.getAsJsonObject().get("episode"));
                    episodes.add(outEpisode);
                }
                outSeason.add("episodes", episodes);
                seasons.add(outSeason);
            }
            out.add("seasons", seasons);
        }
        return out;
    }

    /** The video list of a movie or an episode; null (404) if it has none, as a series. */
    private JsonObject videos(JsonObject item) {
        if (item == null || !item.has("videos")) {
            return null;
        }
        JsonArray videos = new JsonArray();
        for (JsonElement element : item.getAsJsonArray("videos")) {
            String webvtt = text(element.getAsJsonObject(), "webvtt");
            JsonObject video = new JsonObject();
            video.addProperty("url", url + "/videos/" + text(element.getAsJsonObject(), "file"));
            video.addProperty("webvtt", webvtt.isEmpty() ? "" : url + "/subtitles/" + webvtt);
            videos.add(video);
        }
        JsonObject out = new JsonObject();
        out.add("video", videos);
        return out;
    }

    private JsonArray tv() {
        JsonArray categories = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("tv")) {
            JsonArray channels = new JsonArray();
            for (JsonElement channel : element.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject out = new JsonObject();
                out.add("title", channel.getAsJsonObject().get("title"));
                out.addProperty("channelLink", url + "/videos/" + text(channel.getAsJsonObject(), "stream"));
                out.addProperty("channelImage3x", imageUrl(text(channel.getAsJsonObject(), "image")));
                channels.add(out);
            }
            JsonObject category = new JsonObject();
            category.add("title", element.getAsJsonObject().get("title"));
            category.add("channels", channels);
            categories.add(category);
        }
        return categories;
    }

    private JsonObject databaseRoot() {
        JsonObject root = new JsonObject();
        root.addProperty("base", url + "/check");
        root.add("u_api", catalogue.get("u_api"));
        root.add("p_api", catalogue.get("p_api"));
        return root;
    }

    private JsonObject check() {
        JsonObject data = new JsonObject();
        data.addProperty("proto", "http://");
        data.addProperty("url", url.substring("http://".length()));
        data.addProperty("tvLogo", imageUrl(text(catalogue, "tvLogo")));
        JsonObject vodu = new JsonObject();
        vodu.add("data", data);
        JsonObject out = new JsonObject();
        out.add("vodu", vodu);
        return out;
    }

    private String imageUrl(String name) {
        return url + "/images/" + name + ".png";
    }

    private static Path image(String path) {
        return Paths.get(DIR + "images", path.substring("/images/".length()));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        sendJson(exchange, status, error);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A received request: its path with the query, and its headers. */
    public static final class Request {
        public final String uri;
        public final Headers headers;

        Request(String uri, Headers headers) {
            this.uri = uri;
            this.headers = headers;
        }
    }
}
