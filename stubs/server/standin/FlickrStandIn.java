// Stand-in, not the real service: a small HTTP server on 127.0.0.1 for Flickr's REST API and the
// more-apps file. It answers from photoset.json (one photo set) and apps.json beside this file, and
// checks no key, token or signature.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FlickrStandIn {
    public static final String REST_PATH = "/services/rest/";
    public static final String APPS_PATH = "/android/apps.json";

    private final HttpServer server;
    private final JSONObject set;
    private final String apps;

    /** Starts the server at the given port of 127.0.0.1; 0 takes a free one. */
    public FlickrStandIn(int port) throws IOException, JSONException {
        set = new JSONObject(read("photoset.json"));
        apps = read("apps.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(REST_PATH, this::rest);
        server.createContext(APPS_PATH, exchange -> send(exchange, "application/json", apps));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void rest(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        try {
            String method = String.valueOf(query.get("method"));
            if (method.equals("flickr.photos.getInfo"))
                send(exchange, "text/xml", photoInfo(query.get("photo_id")));
            else if (method.equals("flickr.photosets.getList"))
                send(exchange, "application/json", "jsonFlickrApi(" + list() + ")");
            else if (method.equals("flickr.photosets.getPhotos"))
                send(exchange, "application/json", "jsonFlickrApi(" + photos(query) + ")");
            else
                send(exchange, "application/json", "jsonFlickrApi({\"stat\":\"fail\",\"code\":112,\"message\":\"Method not found\"})");
        } catch (JSONException | NumberFormatException e) {
            send(exchange, "application/json", "jsonFlickrApi({\"stat\":\"fail\",\"code\":100,\"message\":\"Bad request\"})");
        }
    }

    /**
     * Lists only the one set, with just its id, photo count and description, whatever user is
     * asked for; Flickr's list also carries a title and more.
     */
    private String list() throws JSONException {
        JSONObject photoset = new JSONObject()
                .put("id", set.getString("id"))
                .put("photos", set.getJSONArray("photo").length())
                .put("description", new JSONObject().put("_content", set.getString("description")));
        return new JSONObject()
                .put("photosets", new JSONObject().put("photoset", new JSONArray().put(photoset)))
                .put("stat", "ok").toString();
    }

    /**
     * Serves the one set whatever photoset_id is asked for, where Flickr answers an unknown id
     * with a fail status.
     */
    private String photos(Map<String, String> query) throws JSONException {
        JSONArray all = set.getJSONArray("photo");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "500"));
        JSONArray some = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(all.length(), page * perPage); i++)
            some.put(all.getJSONObject(i));
        JSONObject photoset = new JSONObject().put("id", set.getString("id")).put("page", page)
                .put("perpage", perPage).put("pages", (all.length() + perPage - 1) / perPage)
                .put("total", all.length()).put("photo", some);
        return new JSONObject().put("photoset", photoset).put("stat", "ok").toString();
    }

    /**
     * Gives only id, secret, server and farm, and always as XML whatever format is asked for;
     * Flickr's answer also holds title, dates and more.
     */
    private String photoInfo(String photoId) throws JSONException {
        JSONArray all = set.getJSONArray("photo");
        for (int i = 0; i < all.length(); i++) {
            JSONObject photo = all.getJSONObject(i);
            if (photo.getString("id").equals(photoId))
                return "<rsp stat=\"ok\"><photo id=\"" + photoId + "\" secret=\"" + photo.getString("secret")
                        + "\" server=\"" + photo.getString("server") + "\" farm=\"" + photo.getString("farm")
                        + "\"/></rsp>";
        }
        return "<rsp stat=\"fail\"><err code=\"1\" msg=\"Photo not found\"/></rsp>";
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String name) throws IOException {
        try (InputStream in = FlickrStandIn.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
