/*
 * Stand-in for Flickr (api.flickr.com and farmN.static.flickr.com, not reachable here): a small
 * HTTP server on a loopback port over a folder of photos laid out as <group_id>/<photo id>.jpg.
 * It answers the calls the app makes: flickr.groups.pools.getPhotos, flickr.photos.getInfo and
 * the photo files /<server>/<id>_<secret>[_q|_z|_c|_b|_o].jpg, which reach it as a proxy. Each
 * size is the photo's own file.
 */
package flickr;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlickrStandIn {

  private static final Pattern PHOTO_PATH =
      Pattern.compile("/(\\d+)/([0-9A-Za-z]+)_([0-9a-f]+)(_[qzcbo])?\\.jpg");

  private final File root;
  private final HttpServer server;
  /** Paths of the photo files asked for, in order. */
  public final List<String> photoRequests = Collections.synchronizedList(new ArrayList<String>());

  private FlickrStandIn(File root) throws IOException {
    this.root = root;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Serves the photos under root on a free loopback port. */
  public static FlickrStandIn start(File root) throws IOException {
    return new FlickrStandIn(root);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** The REST endpoint, for the app's flickr.api setting. */
  public String restUrl() {
    return "http://127.0.0.1:" + port() + "/services/rest/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      if (path.startsWith("/services/rest")) {
        answer(exchange, 200, "application/json", rest(query(exchange)).getBytes(StandardCharsets.UTF_8));
        return;
      }
      Matcher m = PHOTO_PATH.matcher(path);
      File photo = m.matches() ? find(m.group(2)) : null;
      photoRequests.add(path);
      // A photo path must name the server and secret derived below, or it gets 404. The size
      // suffix is ignored.
      if (photo != null && server(photo).equals(m.group(1)) && secret(photo).equals(m.group(3))) {
        answer(exchange, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
      } else {
        answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      }
    } finally {
      exchange.close();
    }
  }

  private static Map<String, String> query(HttpExchange exchange) throws IOException {
    Map<String, String> params = new HashMap<String, String>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return params;
  }

  private String rest(Map<String, String> params) throws IOException {
    // No api_key is checked, whereas Flickr rejects calls made without a valid key.
    String method = String.valueOf(params.get("method"));
    if (method.equals("flickr.groups.pools.getPhotos")) {
      // page and per_page are ignored. Every .jpg in the group folder is returned in one page,
      // sorted by file name, with the folder name as owner and the id as title. Flickr, by
      // contrast, splits pool results into pages.
      File[] files = new File(root, String.valueOf(params.get("group_id"))).listFiles();
      if (files == null) {
        return fail(2, "Group not found");
      }
      Arrays.sort(files);
      StringBuilder photos = new StringBuilder();
      for (File file : files) {
        if (file.getName().endsWith(".jpg")) {
          photos.append(photos.length() == 0 ? "" : ",").append(String.format(
              "{\"id\":\"%s\",\"owner\":\"%s\",\"secret\":\"%s\",\"server\":\"%s\","
                  + "\"farm\":%s,\"title\":\"%s\",\"ispublic\":1}",
              id(file), file.getParentFile().getName(), secret(file), server(file), farm(file),
              id(file)));
        }
      }
      return "{\"photos\":{\"page\":1,\"pages\":1,\"photo\":[" + photos + "]},\"stat\":\"ok\"}";
    }
    if (method.equals("flickr.photos.getInfo")) {
      File photo = find(String.valueOf(params.get("photo_id")));
      if (photo == null) {
        return fail(1, "Photo not found");
      }
      return String.format("{\"photo\":{\"id\":\"%s\",\"secret\":\"%s\",\"server\":\"%s\","
          + "\"farm\":%s},\"stat\":\"ok\"}", id(photo), secret(photo), server(photo), farm(photo));
    }
    return fail(112, "Method \\\"" + method + "\\\" not found");
  }

  private static String fail(int code, String message) {
    return "{\"stat\":\"fail\",\"code\":" + code + ",\"message\":\"" + message + "\"}";
  }

  private File find(String id) {
    File[] groups = root.listFiles();
    for (File group : groups == null ? new File[0] : groups) {
      File photo = new File(group, id + ".jpg");
      if (id.matches("[0-9A-Za-z]+") && photo.isFile()) {
        return photo;
      }
    }
    return null;
  }

  private static String id(File photo) {
    return photo.getName().substring(0, photo.getName().length() - 4);
  }

  // The secret is taken from the photo's bytes, the server and farm from its id.
  private static String secret(File photo) throws IOException {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(photo.toPath()));
      StringBuilder hex = new StringBuilder();
      for (int i = 0; i < 5; i++) {
        hex.append(String.format("%02x", digest[i]));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IOException(e);
    }
  }

  private static String server(File photo) {
    return String.valueOf(1000 + Math.abs(id(photo).hashCode()) % 9000);
  }

  private static int farm(File photo) {
    return 1 + Math.abs(id(photo).hashCode()) % 9;
  }

  private static void answer(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
