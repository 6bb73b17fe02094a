/*
 * Stand-in for the promotion event server behind http://event.promo.example, a service that
 * can't be had here. It serves small event pages and takes entries, printing each one.
 * Start: java example.promo.EventServer [port] (port 80 by default), with event.promo.example
 * pointing at this machine.
 */
package example.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class EventServer {

	private static final String BASE = "http://event.promo.example/proc/";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/proc/procAll.php", EventServer::procAll);
		server.createContext("/proc/landing.php", EventServer::landing);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("event server stand-in listening");
	}

	private static void procAll(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		String act = String.valueOf(q.get("act"));
		if (act.equals("insert")) {
			boolean complete = q.get("uid") != null && q.get("cidx") != null
					&& q.get("telno") != null && q.get("name") != null;
			System.out.println("entry " + (complete ? "taken" : "refused") + ": " + exchange.getRequestURI().getRawQuery());
			reply(exchange, 200, complete ? "SUCCESS" : "FAIL");
		} else if (act.equals("init") || act.equals("allvent") || act.equals("clkchk")) {
			String uid = String.valueOf(q.get("uid"));
			reply(exchange, 200, "<html><head><meta charset='utf-8'><script>var enc='utf-8';</script></head><body>"
					+ "<h3>Event " + act + "</h3>"
					+ "<p><a href='dratenex://close'>Close</a></p>"
					+ "<p><a href='" + BASE + "procAll.php?act=clkchk&uid=" + uid + "&cidx=1'>Event 1</a></p>"
					+ "<form onsubmit=\"location.href='dratenex://event.promo.example/proc/landing.php?cidx=1&telno='"
					+ "+this.telno.value+'&name='+encodeURIComponent(this.entrant.value);return false;\">"
					+ "Phone <input name='telno'> Name <input name='entrant'> <button>Enter</button></form>"
					+ "</body></html>");
		} else {
			reply(exchange, 404, "unknown act");
		}
	}

	private static void landing(HttpExchange exchange) throws IOException {
		String ret = query(exchange).get("dratenex_ret");
		System.out.println("landing: dratenex_ret=" + ret);
		reply(exchange, 200, "<html><body>Thank you</body></html>");
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
