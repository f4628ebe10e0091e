/*
 * Stand-in for the app's marketing server (its GraphQL API), for runs and tests on this machine only.
 * It answers the one call the app makes, the updateAppsFlyerConversionData mutation: it records the input it was
 * sent, kept per appsFlyerId, and answers true when the input has an appsFlyerId, false when it has none.
 * A GET lists what it recorded, as JSON: {"<appsFlyerId>": [input, ...]}.
 *
 * Start: java stubs/MarketingServer.java [port]   (default 18765, listening on the loopback address)
 */
package stubs;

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
						send(exchange, 200, Json.write(recorded));
					}
					break;
				case "POST":
					answer(exchange, body);
					break;
				default:
					send(exchange, 405, "{\"errors\":[{\"message\":\"use GET or POST\"}]}");
			}
		}
	}

	private void answer(HttpExchange exchange, String body) throws IOException {
		Object request;
		try {
			request = Json.read(body);
		} catch (IllegalArgumentException e) {
			send(exchange, 400, "{\"errors\":[{\"message\":" + Json.write(e.getMessage()) + "}]}");
			return;
		}
		Object query = field(request, "query");
		Object input = field(field(request, "variables"), "input");
		if (!(query instanceof String) || !((String) query).contains("updateAppsFlyerConversionData")
				|| !(input instanceof Map)) {
			send(exchange, 400, "{\"errors\":[{\"message\":\"expected the updateAppsFlyerConversionData mutation with an input\"}]}");
			return;
		}
		Object appsFlyerId = field(input, "appsFlyerId");
		boolean accepted = appsFlyerId instanceof String && !((String) appsFlyerId).isEmpty();
		if (accepted) {
			synchronized (recorded) {
				recorded.computeIfAbsent((String) appsFlyerId, id -> new ArrayList<>()).add(input);
			}
		}
		send(exchange, 200, "{\"data\":{\"updateAppsFlyerConversionData\":" + accepted + "}}");
	}

	private static Object field(Object object, String name) {
		return object instanceof Map ? ((Map<?, ?>) object).get(name) : null;
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The JSON this stand-in reads and writes: objects (as maps), arrays (as lists), strings, numbers, booleans, null. */
	static final class Json {
		private final String text;
		private int at;

		private Json(String text) {
			this.text = text;
		}

		static Object read(String text) {
			Json json = new Json(text);
			Object value = json.value();
			json.space();
			if (json.at != text.length()) throw json.error("trailing text");
			return value;
		}

		static String write(Object value) {
			StringBuilder out = new StringBuilder();
			write(value, out);
			return out.toString();
		}

		private static void write(Object value, StringBuilder out) {
			if (value instanceof Map) {
				out.append('{');
				String comma = "";
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					out.append(comma);
					write(String.valueOf(entry.getKey()), out);
					out.append(':');
					write(entry.getValue(), out);
					comma = ",";
				}
				out.append('}');
			} else if (value instanceof List) {
				out.append('[');
				String comma = "";
				for (Object item : (List<?>) value) {
					out.append(comma);
					write(item, out);
					comma = ",";
				}
				out.append(']');
			} else if (value instanceof String) {
				out.append('"');
				for (char c : ((String) value).toCharArray()) {
					if (c == '"' || c == '\\') out.append('\\').append(c);
					else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
					else out.append(c);
				}
				out.append('"');
			} else {
				out.append(value);
			}
		}

		private Object value() {
			space();
			if (at >= text.length()) throw error("unexpected end");
			char c = text.charAt(at);
			if (c == '{') return object();
			if (c == '[') return array();
			if (c == '"') return string();
			if (text.startsWith("true", at)) { at += 4; return Boolean.TRUE; }
			if (text.startsWith("false", at)) { at += 5; return Boolean.FALSE; }
			if (text.startsWith("null", at)) { at += 4; return null; }
			int start = at;
			while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) at++;
			if (start == at) throw error("unexpected '" + c + "'");
			return Double.parseDouble(text.substring(start, at));
		}

		private Map<String, Object> object() {
			Map<String, Object> object = new LinkedHashMap<>();
			at++;
			space();
			if (take('}')) return object;
			do {
				space();
				if (at >= text.length() || text.charAt(at) != '"') throw error("expected a name");
				String name = string();
				space();
				if (!take(':')) throw error("expected ':'");
				object.put(name, value());
				space();
			} while (take(','));
			if (!take('}')) throw error("expected '}'");
			return object;
		}

		private List<Object> array() {
			List<Object> array = new ArrayList<>();
			at++;
			space();
			if (take(']')) return array;
			do {
				array.add(value());
				space();
			} while (take(','));
			if (!take(']')) throw error("expected ']'");
			return array;
		}

		private String string() {
			StringBuilder out = new StringBuilder();
			at++;
			while (at < text.length()) {
				char c = text.charAt(at++);
				if (c == '"') return out.toString();
				if (c != '\\') {
					out.append(c);
					continue;
				}
				if (at >= text.length()) break;
				char escaped = text.charAt(at++);
				switch (escaped) {
					case 'b': out.append('\b'); break;
					case 'f': out.append('\f'); break;
					case 'n': out.append('\n'); break;
					case 'r': out.append('\r'); break;
					case 't': out.append('\t'); break;
					case 'u':
						if (at + 4 > text.length()) throw error("short \\u escape");
						out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
						at += 4;
						break;
					default: out.append(escaped);
				}
			}
			throw error("unterminated string");
		}

		private boolean take(char c) {
			if (at < text.length() && text.charAt(at) == c) {
				at++;
				return true;
			}
			return false;
		}

		private void space() {
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
		}

		private IllegalArgumentException error(String what) {
			return new IllegalArgumentException("bad JSON at " + at + ": " + what);
		}
	}
}
