// Portal stand-in: a small working replacement for the real portal (http://portal.example/), which
// can't be had here. Plain JDK HTTP server; it serves what arrives by path, so the app's URLs stay as
// they are and the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>) points the
// portal's host at it.
//   GET /api/menus?roleId=R  the menu trees of role R (menus.R in the data file); 404 unknown role,
//                            400 no roleId
//   GET /api/dnc/sso/load    the member whose session cookie (JSESSIONID, access_token or _dsid) it
//                            receives, from the sessions table (session.<cookie>.<value>):
//                            {"data":{"user":{"memberName":...}}}, or {"data":null} for no session
// Data: stubs/portal-data.properties. Run from the project root: java stubs/PortalStandIn.java 18080
// (port 0 picks a free one); it prints its port on the first line.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

public final class PortalStandIn {
  private static final List<String> SESSION_COOKIES = List.of("JSESSIONID", "access_token", "_dsid");

  public static void main(String[] args) throws IOException {
    Properties data = new Properties();
    try (Reader reader = Files.newBufferedReader(Path.of("stubs/portal-data.properties"), StandardCharsets.UTF_8)) {
      data.load(reader);
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 18080), 0);
    server.createContext("/api/menus", exchange -> {
      String roleId = queryParam(exchange, "roleId");
      if (roleId == null || roleId.isEmpty()) {
        reply(exchange, 400, "{\"error\":\"roleId required\"}");
      } else if (data.getProperty("menus." + roleId) == null) {
        reply(exchange, 404, "{\"error\":\"unknown role\"}");
      } else {
        reply(exchange, 200, data.getProperty("menus." + roleId));
      }
    });
    server.createContext("/api/dnc/sso/load", exchange -> {
      String member = null;
      String cookies = exchange.getRequestHeaders().getFirst("Cookie");
      for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
        String[] kv = cookie.trim().split("=", 2);
        if (member == null && kv.length == 2 && SESSION_COOKIES.contains(kv[0])) {
          member = data.getProperty("session." + kv[0] + "." + kv[1]);
        }
      }
      reply(exchange, 200, member == null ? "{\"data\":null}"
          : "{\"data\":{\"user\":{\"memberName\":\"" + member.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}}");
    });
    server.start();
    System.out.println(server.getAddress().getPort());
  }

  private static String queryParam(HttpExchange exchange, String name) {
    String query = exchange.getRequestURI().getRawQuery();
    if (query == null) return null;
    for (String pair : query.split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv[0].equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
    }
    return null;
  }

  private static void reply(HttpExchange exchange, int status, String json) throws IOException {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
