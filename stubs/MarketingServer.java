/*
 * Stand-in for the app's marketing server (its GraphQL API), for runs and tests on this machine only.
 * It answers the one call the app makes, the updateAppsFlyerConversionData mutation: it records the input it was
 * sent, kept per appsFlyerId, and answers true when the input has an appsFlyerId, false when it has none.
 * A GET lists what it recorded, as JSON: {"<appsFlyerId>": [input, ...]}. It reads and writes its JSON with Gson.
 *
 * Start: java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar stubs/MarketingServer.java [port]
 *        (Gson is the jar that mvn puts in the local Maven repository; default port 18765, on the loopback address)
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketingServer {

	private static final Gson GSON = new GsonBuilder().setStrictness(Strictness.STRICT).serializeNulls().create();

	private final Map<String, List<Object>> recorded = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("marketing server stand-in on http://127.0.0.1:" + port + "/graphql");
	}

	public static HttpServer start(int port) throws IOException {
		MarketingServer stub = new MarketingServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			switch (exchange.getRequestMethod()) {
				case "GET":
					synchronized (recorded) {
						send(exchange, 200, GSON.toJson(recorded));
					}
					break;
				case "POST":
					answer(exchange, body);
					break;
				default:
					error(exchange, 405, "use GET or POST");
			}
		}
	}

	private void answer(HttpExchange exchange, String body) throws IOException {
		Object request;
		try {
			request = GSON.fromJson(body, Object.class);
		} catch (JsonParseException e) {
			error(exchange, 400, "bad JSON: " + e.getMessage());
			return;
		}
		Object query = field(request, "query");
		Object input = field(field(request, "variables"), "input");
		if (!(query instanceof String) || !((String) query).contains("updateAppsFlyerConversionData")
				|| !(input instanceof Map)) {
			error(exchange, 400, "expected the updateAppsFlyerConversionData mutation with an input");
			return;
		}
		Object appsFlyerId = field(input, "appsFlyerId");
		boolean accepted = appsFlyerId instanceof String && !((String) appsFlyerId).isEmpty();
		if (accepted) {
			synchronized (recorded) {
				recorded.computeIfAbsent((String) appsFlyerId, id -> new ArrayList<>()).add(input);
			}
		}
		send(exchange, 200, GSON.toJson(Map.of("data", Map.of("updateAppsFlyerConversionData", accepted))));
	}

	private static Object field(Object object, String name) {
		return object instanceof Map ? ((Map<?, ?>) object).get(name) : null;
	}

	private static void error(HttpExchange exchange, int status, String message) throws IOException {
		send(exchange, status, GSON.toJson(Map.of("errors", List.of(Map.of("message", message)))));
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
