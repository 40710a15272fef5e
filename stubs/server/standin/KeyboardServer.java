/*
 * One loopback HttpServer, started in the constructor, routes /request to suggest and /words to
 * words. Both handlers read a urlencoded POST body with readForm and reply through answer, always
 * with status 200 and a JSON body.
 */
package standin;

import com.ibm.icu.text.Transliterator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the keyboard's two online services, which can't be had here: the transliteration
 * suggestion service and the learned-words server. It listens on this machine only.
 * <ul>
 * <li>POST /request with form fields text, itc and num: for the Kannada input tool code it answers
 * ["SUCCESS",[[text,[words]]]] with the word transliterated by ICU4J's Latin-Kannada transliterator;
 * any other input tool is unknown and answers ["FAILED_INVALID_INPUT_TOOL"].</li>
 * <li>POST /words with form fields data (a JSON array of learned words) and id: keeps what it
 * receives and answers {"result":"success"}.</li>
 * </ul>
 */
public class KeyboardServer {
    public static final String KANNADA = "kn-t-i0-und";

    private final HttpServer server;
    private final Transliterator transliterator = Transliterator.getInstance("Latin-Kannada");
    /** The learned words received, one JSON array per upload, with the uploader's id. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();

    public KeyboardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request", this::suggest);
        server.createContext("/words", this::words);
        server.start();
    }

    /** Runs the stand-in on the given port, 8086 by default, until the process is stopped. */
    public static void main(String[] args) throws IOException {
        KeyboardServer server = new KeyboardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("suggestions: " + server.url("/request") + "  words: " + server.url("/words"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void suggest(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String text = form.getOrDefault("text", "");
        if (!KANNADA.equals(form.get("itc"))) {
            answer(exchange, new JSONArray().put("FAILED_INVALID_INPUT_TOOL").toString());
            return;
        }
        int num = Integer.parseInt(form.getOrDefault("num", "5"));
        List<String> words = new ArrayList<>();
        // Gives at most two candidates, the text as typed and in lower case, with equal results
        // merged, whatever num asks for. The public suggestion service returns up to num
        // alternatives.
        for (String spelling : new String[]{text, text.toLowerCase()}) {
            String word = transliterator.transliterate(spelling);
            if (!words.contains(word) && words.size() < num) words.add(word);
        }
        JSONArray entry = new JSONArray().put(text).put(new JSONArray(words));
        answer(exchange, new JSONArray().put("SUCCESS").put(new JSONArray().put(entry)).toString());
    }

    private void words(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        try {
            uploads.add(new JSONObject().put("id", form.get("id")).put("data", new JSONArray(form.get("data"))));
            answer(exchange, new JSONObject().put("result", "success").toString());
        } catch (Exception e) {
            answer(exchange, "{\"result\":\"failure\"}");
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
