// Stand-in for the channel server: the app's backend and the stream sites' token pages, which can't be had.
// On localhost it serves, from the channel list it is given: the list, Base64-encoded twice, at /list; at the home
// path of each session channel (a home under /session), a fresh token to the user and password that the list gives
// that channel (office, office2), else 401 with a Basic challenge; a fresh token in a liveId page at /liveid, in a
// JSON page (data.urls, the second url) at /json and in a wms page (wmsAuthSign=TOKEN") at /wms; anything else: 404.
// By hand: java stubs/server/ChannelServer.java PORT LIST
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelServer {
	static final SecureRandom RANDOM = new SecureRandom();

	public static HttpServer start(final int port, String listFile) throws IOException {
		final String list = new String(Files.readAllBytes(Paths.get(listFile)), StandardCharsets.UTF_8);
		final Map<String, String> logins = new HashMap<String, String>();
		Matcher phone = Pattern.compile("\"phone\"\\s*:\\s*\\{([^}]*)\\}").matcher(list);
		while (phone.find()) {
			String home = field(phone.group(1), "home");
			if (home.contains("/session")) {
				logins.put(URI.create(home).getPath(), "Basic " + base64(field(phone.group(1), "office") + ":" + field(phone.group(1), "office2")));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			String path = exchange.getRequestURI().getPath();
			String token = String.format("%016x", RANDOM.nextLong());
			if (path.equals("/list")) {
				reply(exchange, 200, base64(base64(list)));
			} else if (logins.containsKey(path)) {
				if (logins.get(path).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					reply(exchange, 200, token);
				} else {
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"channels\"");
					reply(exchange, 401, "");
				}
			} else if (path.equals("/liveid")) {
				reply(exchange, 200, "<stream><liveId>" + token + "</liveId></stream>");
			} else if (path.equals("/json")) {
				reply(exchange, 200, "{\"data\":{\"urls\":[{\"url\":\"http://localhost:" + port + "/live/ad.m3u8\"},{\"url\":\"http://localhost:" + port + "/live/" + token + ".m3u8\"}]}}");
			} else if (path.equals("/wms")) {
				reply(exchange, 200, "<video src=\"http://localhost:" + port + "/live.m3u8?wmsAuthSign=" + token + "\"></video>");
			} else {
				reply(exchange, 404, "not found");
			}
		});
		server.start();
		return server;
	}

	static String field(String object, String name) {
		Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(object);
		return value.find() ? value.group(1).replace("\\/", "/") : "";
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("channel server on http://localhost:" + args[0]);
	}
}
