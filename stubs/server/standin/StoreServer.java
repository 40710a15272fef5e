/*
 * Every pack is built in memory before the server starts. images() makes a folder entry and
 * numbered 32x32 drawings, then addPack zips them, stores the thumbnails and zip in files under
 * fixed paths, and appends the name to packs. serve() answers any path from files, except
 * /TYPE.json for a known type. That list is rebuilt from the current pack names on each request,
 * so clear() and later addPack calls show at once. Any other path gets 404 with no body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the sticker and GIF store, which can't be had here. It listens on this machine only
 * and serves, under the paths of store.model.StoreUrls:
 * <ul>
 * <li>GET /stiker.json: {"Sticker":[{"Name","thumb","url"}]} and GET /gif.json: {"Gif":[...]},
 * built from the packs it holds;</li>
 * <li>each sticker pack's stickers/thumb/NAME.png and stickers/zip/NAME.zip;</li>
 * <li>each GIF pack's gif/thumb/NAME.gif (the list's thumbnail), gif/zip/NAME.png (the preview the
 * download fetches beside the zip) and gif/zip/NAME.zip.</li>
 * </ul>
 * Its packs are drawn at start: stickers "Cats" and "SugarBunnies", GIFs "Party" and "Love" (one of
 * each is also bundled with the app). A pack's zip holds the folder NAME/ with its images.
 * Run: java -cp TEST_CLASSPATH standin.StoreServer [port], 8087 by default.
 */
public class StoreServer {
    public static final String STICKER = "stiker";
    public static final String GIF = "gif";

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<String>> packs = new ConcurrentHashMap<>();

    public StoreServer(int port) throws IOException {
        packs.put(STICKER, new CopyOnWriteArrayList<>());
        packs.put(GIF, new CopyOnWriteArrayList<>());
        addPack(STICKER, "Cats", images("Cats", "png", 3));
        addPack(STICKER, "SugarBunnies", images("SugarBunnies", "png", 2));
        addPack(GIF, "Party", images("Party", "gif", 2));
        addPack(GIF, "Love", images("Love", "gif", 2));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StoreServer store = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println("Store stand-in at " + store.url(""));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops every pack of a type ("stiker" or "gif") from the list. */
    public void clear(String type) {
        packs.get(type).clear();
    }

    /**
     * Offers a pack of the given type whose zip holds these entries (a null value makes a folder
     * entry), with a drawn thumbnail.
     */
    public void addPack(String type, String name, Map<String, byte[]> entries) throws IOException {
        if (type.equals(STICKER)) {
            files.put("/stickers/thumb/" + name + ".png", image(name, "png"));
            files.put("/stickers/zip/" + name + ".zip", zip(entries));
        } else {
            files.put("/gif/thumb/" + name + ".gif", image(name, "gif"));
            files.put("/gif/zip/" + name + ".png", image(name, "png"));
            files.put("/gif/zip/" + name + ".zip", zip(entries));
        }
        packs.get(type).add(name);
    }

    private static Map<String, byte[]> images(String name, String format, int count) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(name + "/", null);
        for (int i = 1; i <= count; i++) entries.put(name + "/" + i + "." + format, image(name + i, format));
        return entries;
    }

    /** A small image in a colour taken from its name. */
    private static byte[] image(String seed, String format) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(seed.hashCode() & 0xffffff));
        g.fillOval(2, 2, 28, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                if (entry.getValue() != null) zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = files.get(path);
        String type = path.endsWith(".json") ? path.substring(1, path.length() - 5) : null;
        if (type != null && packs.containsKey(type)) {
            JSONArray list = new JSONArray();
            for (String name : packs.get(type)) {
                list.put(new JSONObject(Map.of("Name", name, "thumb", name + ".png", "url", name + ".zip")));
            }
            body = new JSONObject(Map.of(type.equals(STICKER) ? "Sticker" : "Gif", list)).toString().getBytes("UTF-8");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
