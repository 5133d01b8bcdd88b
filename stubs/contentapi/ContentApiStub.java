package contentapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the content web API that the app reads (Constants.URL), for the tests and the start
 * example: the JDK's HttpServer on 127.0.0.1, answering each path from the JSON files beside this
 * one through the request's query.
 */
public final class ContentApiStub implements HttpHandler {

    private static final String DATA_DIR = "stubs/contentapi/";
    private static String runningBaseUrl = null;

    private final Map<String, JsonArray> data = new HashMap<>();

    private ContentApiStub() throws IOException {
        for (String name : new String[]{"languages", "news", "pressAnnouncements", "dailyProgram", "biographies"}) {
            String json = new String(Files.readAllBytes(Paths.get(DATA_DIR + name + ".json")), StandardCharsets.UTF_8);
            data.put(name, JsonParser.parseString(json).getAsJsonArray());
        }
    }

    /**
     * Serves the API on 127.0.0.1 at the given port, 0 for any free one, and returns its base URL.
     * The base has no trailing slash: the app's paths begin with "/", and the JDK's HttpServer
     * refuses a request path that begins with "//".
     */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ContentApiStub());
        server.start();

        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts the server once in this JVM on a free port and returns its base URL.
     */
    public static synchronized String startOnce() throws IOException {
        if (runningBaseUrl == null)
            runningBaseUrl = start(0);

        return runningBaseUrl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The app adds "/?" before the query, so a trailing slash is dropped.
        String path = exchange.getRequestURI().getPath().replaceAll("(.)/$", "$1");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        JsonElement answer;
        try {
            answer = answer(path, query);
        } catch (RuntimeException e) {
            answer = null;
        }

        byte[] body = (answer == null ? "Not Found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonElement answer(String path, Map<String, String> query) {
        switch (path) {
            case "/api/language/getLanguageConfigurations":
                return data.get("languages");
            case "/api/content/News":
                return page(inCategory("news", query), query);
            case "/api/content/newsdetail":
                return newsDetail(inCategory("news", query), query.get("newsId"));
            case "/api/content/pressAnnouncement":
                return page(inCategory("pressAnnouncements", query), query);
            case "/api/content/DailyProgram":
                return inCategory("dailyProgram", query);
            case "/api/bio/getBiography":
                JsonArray biographies = inCategory("biographies", query);
                return biographies.size() == 0 ? null : biographies.get(0);
            default:
                return null;
        }
    }

    private JsonArray inCategory(String name, Map<String, String> query) {
        JsonArray items = new JsonArray();
        for (JsonElement item : data.get(name)) {
            if (item.getAsJsonObject().get("categoryId").getAsString().equals(query.get("categoryId")))
                items.add(item);
        }

        return items;
    }

    /**
     * The slice [skip, skip + take) of the items.
     */
    private static JsonArray page(JsonArray items, Map<String, String> query) {
        int skip = Integer.parseInt(query.get("skip"));
        int take = Integer.parseInt(query.get("take"));
        JsonArray slice = new JsonArray();
        for (int i = skip; i < items.size() && i < skip + take; i++)
            slice.add(items.get(i));

        return slice;
    }

    /**
     * The item's page: its desc becomes an HTML document with the title as its heading.
     */
    private static JsonObject newsDetail(JsonArray items, String newsId) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("newsId").getAsString().equals(newsId)) {
                JsonObject detail = new JsonObject();
                detail.add("newsId", item.get("newsId"));
                detail.add("title", item.get("title"));
                detail.add("friendlyName", item.get("friendlyName"));
                detail.addProperty("desc", "<html><head><meta charset=\"utf-8\"></head><body><h1>" + item.get("title").getAsString()
                        + "</h1><p>" + item.get("desc").getAsString() + "</p></body></html>");
                return detail;
            }
        }

        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;

        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }

        return query;
    }
}
