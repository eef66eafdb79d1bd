/*
 * Stand-in for the servers the app talks to, none of which can be had here: the deal source
 * (www.dealsource.example/dotd.php), the RSS feeds and their images (feeds.dealsource.example) and
 * the coupon feed (couponfeed.linksynergy.com/coupon). It answers by host and path from the data
 * files in stubs/data. stubs/hosts (given to the JVM as -Djdk.net.hosts.file) sends those host
 * names here. Run it with `java stubs/StubServer.java` from the project's root (port 80: as root).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static final File DATA = new File("stubs/data");

    public static void main(String[] args) throws IOException {
        start(80);
        System.out.println("Stub server on 127.0.0.1:80, data in " + DATA.getAbsolutePath());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "text/xml; charset=utf-8";
        if (host.equals("www.dealsource.example") && path.equals("/dotd.php")) {
            body = dealSource();
            type = "text/plain; charset=utf-8";
        } else if (host.equals("feeds.dealsource.example")) {
            File file = query.containsKey("name") ? new File(DATA, "feeds/" + query.get("name") + ".xml")
                    : new File(DATA, "feeds" + path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".png")) {
                    type = "image/png";
                }
            }
        } else if (host.equals("couponfeed.linksynergy.com") && path.equals("/coupon")) {
            if ("1".equals(query.get("promocat"))) {
                body = couponCategories();
            } else if (query.containsKey("category")) {
                body = coupons(query.get("category"));
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    static List<String> lines(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8);
        lines.removeIf(line -> line.trim().isEmpty() || line.startsWith("//"));
        return lines;
    }

    /** dotd.php: "#Provider,Category,FeedURL" for each line of providers.txt. */
    static byte[] dealSource() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : lines("providers.txt")) {
            sb.append('#').append(line.trim());
        }
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** promocat=1: every category of coupon-categories.txt ("id|name"). */
    static byte[] couponCategories() throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<categories>\n");
        for (String line : lines("coupon-categories.txt")) {
            String[] f = line.split("\\|", -1);
            sb.append("  <category id=\"").append(xml(f[0])).append("\">").append(xml(f[1])).append("</category>\n");
        }
        return sb.append("</categories>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * category=ID: the coupons of coupons.txt whose category ids hold ID, one link each. Columns:
     * category ids (comma separated)|promotion types (comma separated)|advertiser|description|
     * start date|end date|code|click URL. An unknown category is a 404.
     */
    static byte[] coupons(String id) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : lines("coupon-categories.txt")) {
            String[] f = line.split("\\|", -1);
            names.put(f[0], f[1]);
        }
        if (!names.containsKey(id)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<couponfeed>\n");
        for (String line : lines("coupons.txt")) {
            String[] f = line.split("\\|", -1);
            if (!java.util.Arrays.asList(f[0].split(",")).contains(id)) {
                continue;
            }
            sb.append("  <link>\n    <categories>");
            for (String c : f[0].split(",")) {
                sb.append("<category>").append(xml(names.get(c))).append("</category>");
            }
            sb.append("</categories>\n    <promotiontypes>");
            for (String p : f[1].split(",")) {
                sb.append("<promotiontype>").append(xml(p)).append("</promotiontype>");
            }
            sb.append("</promotiontypes>\n");
            element(sb, "advertisername", f[2]);
            element(sb, "offerdescription", f[3]);
            element(sb, "offerstartdate", f[4]);
            element(sb, "offerenddate", f[5]);
            if (!f[6].isEmpty()) {
                element(sb, "couponcode", f[6]);
            }
            element(sb, "clickurl", f[7]);
            sb.append("  </link>\n");
        }
        return sb.append("</couponfeed>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    static void element(StringBuilder sb, String name, String value) {
        sb.append("    <").append(name).append('>').append(xml(value)).append("</").append(name).append(">\n");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
