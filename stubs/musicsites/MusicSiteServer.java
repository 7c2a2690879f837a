// Stand-in for the outside servers the app talks to: the four engines' music sites, the
// suggestion service and the ad server. A plain HTTP server on 127.0.0.1, reached by the library
// as its proxy (the ad request comes to /ad directly); every answer is computed from a folder of
// .mp3 files and the request.
package musicsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MusicSiteServer {
	/** Host and path of each engine's search page, as the library addresses them. */
	private static final List<String> SEARCH_PAGES = Arrays.asList("mp3skull.com/search_db.php",
			"www.hulkshare.com/search.php", "soundbowl.com/search/", "www.goear.com/search.php");
	private static final String SUGGESTIONS = "suggestqueries.google.com/complete/search";

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, folder);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: port, folder of .mp3 files. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Music sites answering on 127.0.0.1:" + server.getAddress().getPort() + " from " + args[1]);
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String page = host + uri.getPath();
		String query = parameter(uri.getRawQuery(), "q");
		File file = new File(folder, uri.getPath().replaceFirst("^/files/", ""));
		List<String> titles = matching(folder, query == null ? "" : query);
		if (SEARCH_PAGES.contains(page) && query != null) {
			StringBuilder html = new StringBuilder("<html><body><ul id=\"results\">\n");
			for (String title : titles) {
				html.append("<li><a href=\"").append(fileAddress(host, title)).append("\">")
						.append(title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</a></li>\n");
			}
			send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
		} else if (page.equals(SUGGESTIONS) && query != null) {
			StringBuilder json = new StringBuilder("[" + quote(query) + ",[");
			for (int i = 0; i < titles.size(); i++) {
				json.append(i == 0 ? "" : ",").append(quote(titles.get(i)));
			}
			send(exchange, 200, "application/json", json.append("]]").toString().getBytes(StandardCharsets.UTF_8));
		} else if (uri.getPath().equals("/ad")) {
			// The ad promotes the folder's first track; an empty folder has no ad.
			String ad = titles.isEmpty() ? "" : "{\"text\":" + quote("Listen to " + titles.get(0))
					+ ",\"link\":" + quote(fileAddress(host, titles.get(0))) + "}";
			send(exchange, 200, "application/json", ad.getBytes(StandardCharsets.UTF_8));
		} else if (uri.getPath().startsWith("/files/") && file.getName().endsWith(".mp3") && file.isFile()) {
			send(exchange, 200, "audio/mpeg", Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Titles of the folder's .mp3 files whose names hold every word of the query, case ignored. */
	private static List<String> matching(File folder, String query) {
		List<String> titles = new ArrayList<String>();
		String[] names = folder.list();
		if (names == null) {
			return titles;
		}
		Arrays.sort(names);
		for (String name : names) {
			String title = name.replaceFirst("\\.mp3$", "");
			boolean all = name.endsWith(".mp3");
			for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
				all &= title.toLowerCase(Locale.ROOT).contains(word);
			}
			if (all) {
				titles.add(title);
			}
		}
		return titles;
	}

	private static String fileAddress(String host, String title) throws IOException {
		return "http://" + host + "/files/" + URLEncoder.encode(title + ".mp3", "UTF-8").replace("+", "%20");
	}

	private static String parameter(String rawQuery, String name) throws IOException {
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
