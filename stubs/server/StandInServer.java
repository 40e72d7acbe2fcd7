// Stand-in for the three servers the app calls: the category data file
// (https://storage.example/category-data/en.gz, PayloadLoadTask), the tags service
// (https://tags-service.example/tags, SendTagsTask, SendAppTagsTask, PingUrlsTask) and the store's
// details page (https://play.google.com/store/apps/details, CategoryCrawler). It serves them on
// 127.0.0.1 from the data files next to it (category-data.txt, store-pages.txt) and keeps and
// prints the tag requests it gets.
// Run from the project root: java -cp target/classes server.StandInServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {

    /** The query strings of the tag requests, in the order they came. */
    public final List<String> tagRequests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer http;
    private final File dataDir;

    /** Port 0 takes a free port. */
    public StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/category-data/", this::categoryData);
        http.createContext("/store/apps/details", this::storePage);
        http.createContext("/tags", this::tags);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File("stubs/server"));
        server.start();
        System.out.println("Stand-in server on " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's url_category_data, url_tags_service and url_store settings. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The gzipped JSON PayloadLoadTask reads by position: two strings, then the entries as
     * package, name, category, game. The category is URL-encoded with '&' as "&amp;". The body is
     * the raw gzip bytes, with no Content-Encoding, as the app gunzips the saved file itself.
     */
    private void categoryData(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"l\":\"en\",\"t\":\"")
                .append(new File(dataDir, "category-data.txt").lastModified()).append("\",\"a\":[");
        String separator = "";
        for (String[] app : read("category-data.txt")) {
            String category = URLEncoder.encode(app[2], "UTF-8").replace("+", "%20").replace("%26", "&amp;");
            json.append(separator).append("{\"p\":").append(quote(app[0])).append(",\"n\":").append(quote(app[1]))
                    .append(",\"c\":").append(quote(category)).append(",\"g\":").append(Boolean.parseBoolean(app[3]))
                    .append("}");
            separator = ",";
        }
        json.append("]}");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(body)) {
            gzip.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(exchange, 200, body.toByteArray());
    }

    /**
     * A details page with the lines CategoryCrawler reads: the category link, to GAME_... for a
     * game, holding the itemprop="genre" span. An unknown package gives 404.
     */
    private void storePage(HttpExchange exchange) throws IOException {
        String id = null;
        for (String param : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (param.startsWith("id=")) {
                id = URLDecoder.decode(param.substring(3), "UTF-8");
            }
        }
        for (String[] app : read("store-pages.txt")) {
            if (app[0].equals(id)) {
                String genre = app[2].replace("&", "&amp;");
                String path = (Boolean.parseBoolean(app[3]) ? "GAME_" : "")
                        + app[2].toUpperCase(Locale.ROOT).replace("&", "AND").replaceAll("[^A-Z0-9]+", "_");
                String page = "<!DOCTYPE html>\n<html><head><title>" + app[1] + "</title></head><body>\n"
                        + "<div class=\"id-app-title\">" + app[1] + "</div>\n"
                        + "<a class=\"document-subtitle category\" href=\"/store/apps/category/" + path
                        + "\"><span itemprop=\"genre\">" + genre + "</span></a>\n"
                        + "</body></html>\n";
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, new byte[0]);
    }

    /** Keeps and prints the request's query (t=tags&p=packages&l=COUNTRY_lang[&o=N]). */
    private void tags(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        tagRequests.add(query);
        System.out.println("tags " + query);
        send(exchange, 200, new byte[0]);
    }

    /** The data file's lines other than comments, split at '|'. */
    private List<String[]> read(String name) throws IOException {
        List<String[]> apps = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.trim().length() > 0) {
                apps.add(line.split("\\|"));
            }
        }
        return apps;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
