// A small working replacement for the app maker's servers, which can't be had here: one JDK
// com.sun.net.httpserver program on 127.0.0.1 answering the paths the app calls. Point the app at
// it with the Java system property ench.server (see com.androidnetworking.common.ANRequest).
//   /search/1.php        GET package, type (1 word, 2 meaning), q [, p]: the hits in its own small
//                        word data (the sample database's items), Base64 of the UTF-8 JSON
//                        {"count": all hits, "data": [...]}, as FieldCodec reads it. Without p
//                        (autocomplete) the items whose word or meaning starts with q; with p the
//                        items that contain it, page p of PAGE_SIZE.
//   /vocabapp/insert_anwer_wrong.php, /aget/info.php   POST form: the error report and the daily
//                        environment report; each form is kept, printed, and answered with JSON.
// Start: java stubs/server/AppServer.java [port]   (default 8080)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppServer {
    public static final String SEARCH = "/search/1.php";
    public static final String ERROR_REPORT = "/vocabapp/insert_anwer_wrong.php";
    public static final String ENVIRONMENT_REPORT = "/aget/info.php";
    public static final int PAGE_SIZE = 8;

    // item_id, category, item_type, example, concise (meaning), word: the sample database's items
    private static final String[][] ITEMS = {
            {"100", "Words", "1", "I ate an apple after lunch.", "蘋果", "apple"},
            {"101", "Words", "1", "Can I borrow your pen?", "借；借入", "borrow"},
            {"102", "Words", "1", "Be careful on the stairs.", "小心的；仔細的", "careful"},
            {"103", "Words", "1", "He had a strange dream.", "夢", "dream"},
            {"104", "Words", "1", "I get up early every day.", "早的", "early"},
            {"105", "Words", "1", "She is my best friend.", "朋友", "friend"},
            {"2000", "Talk", "4", "How are you today?", "你今天好嗎？", "How are you today?"},
            {"2001", "Talk", "4", "Nice to meet you.", "很高興認識你。", "Nice to meet you."},
            {"2002", "Talk", "4", "Where is the station?", "車站在哪裡？", "Where is the station?"},
            {"2003", "Talk", "4", "Thank you very much.", "非常感謝你。", "Thank you very much."},
            {"2004", "Talk", "4", "See you tomorrow.", "明天見。", "See you tomorrow."},
    };

    private final HttpServer httpServer;
    private final Map<String, List<Map<String, String>>> forms = new LinkedHashMap<>();

    private AppServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext(SEARCH, this::search);
        httpServer.createContext(ERROR_REPORT, this::report);
        httpServer.createContext(ENVIRONMENT_REPORT, this::report);
        httpServer.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer on 127.0.0.1:" + server.port() + "; run the app with -Dench.server=127.0.0.1:" + server.port());
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** The forms posted to a report path so far, oldest first. */
    public List<Map<String, String>> forms(String path) {
        synchronized (forms) {
            return new ArrayList<>(forms.getOrDefault(path, new ArrayList<>()));
        }
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int field = "2".equals(query.get("type")) ? 4 : 5;
        boolean autocomplete = !query.containsKey("p");
        int page = autocomplete ? 1 : Integer.parseInt(query.get("p"));
        List<String[]> hits = new ArrayList<>();
        for (String[] item : ITEMS) {
            String text = item[field].toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && (autocomplete ? text.startsWith(q) : text.contains(q))) {
                hits.add(item);
            }
        }
        StringBuilder data = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < hits.size() && i < page * PAGE_SIZE; i++) {
            String[] item = hits.get(i);
            data.append(data.length() > 0 ? "," : "").append("{\"item_id\":").append(item[0])
                    .append(",\"category\":").append(json(item[1])).append(",\"item_type\":").append(item[2])
                    .append(",\"example\":").append(json(item[3])).append(",\"concise\":").append(json(item[4]))
                    .append(",\"word\":").append(json(item[5])).append('}');
        }
        String reply = "{\"count\":" + hits.size() + ",\"data\":[" + data + "]}";
        answer(exchange, 200, Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8)));
    }

    private void report(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"result\":\"error\"}");
            return;
        }
        String path = exchange.getHttpContext().getPath();
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        int count;
        synchronized (forms) {
            List<Map<String, String>> list = forms.computeIfAbsent(path, key -> new ArrayList<>());
            list.add(form);
            count = list.size();
        }
        System.out.println("AppServer " + path + " #" + count + " " + form);
        answer(exchange, 200, "{\"result\":\"ok\",\"count\":" + count + "}");
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String json(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
