/*
 * Stand-in for the game SDK's backend (API.API_1: online parameters, review switch, ad alliance,
 * start/exit/button ads, guide, recommends, exchange codes, ad monitoring, images) and its pay host
 * (PayApi.API_2: order creation and verification). A JDK HttpServer on 127.0.0.1 answers each path
 * from a file in the data folder named after the path (getParameters -> getParameters.json,
 * images/start.png as is); "{host}" in a JSON or HTML file becomes this server's own base URL.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer implements HttpHandler {
	private static final String JSON = "application/json; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";

	private final HttpServer server;
	private final File dataDir;
	private final List<String> monitorRecords = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();

	private BackendServer(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	/** args: port (default 8080), data folder (default stubs/data). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer backend = start(port, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("BackendServer: http://127.0.0.1:" + backend.getPort() + "/");
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BackendServer backend = new BackendServer(server, dataDir);
		server.createContext("/", backend);
		server.start();
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The query of each sdkAd/monitor request, in order of arrival. */
	public List<String> getMonitorRecords() {
		return monitorRecords;
	}

	/** Answers path with this JSON instead of its file (a test's variant); null gives the file back. */
	public void setAnswer(String path, String json) {
		if (json == null) {
			answers.remove(path);
		} else {
			answers.put(path, json);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String hostHeader = ex.getRequestHeaders().getFirst("Host");
		String host = "http://" + (hostHeader != null ? hostHeader : "127.0.0.1:" + getPort()) + "/";
		System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI());
		if ("getIP".equals(path)) {
			send(ex, 200, TEXT, ex.getRemoteAddress().getAddress().getHostAddress());
		} else if ("getServerTime".equals(path)) {
			send(ex, 200, TEXT, String.valueOf(System.currentTimeMillis() / 1000));
		} else if ("getProducts".equals(path) || "exchange".equals(path)) {
			// One file keyed by exchange code. Unknown code: getProducts answers JSON without a
			// "data" array (the caller's "nothing to exchange"), exchange a 404.
			String products = member(read(new File(dataDir, "getProducts.json"), host), param(ex.getRequestURI().getRawQuery(), "code"));
			if (products == null && "exchange".equals(path)) {
				send(ex, 404, TEXT, "兑换码不存在");
			} else if (products == null) {
				send(ex, 200, JSON, "{\"code\":404,\"msg\":\"兑换码不存在\"}");
			} else {
				send(ex, 200, JSON, "getProducts".equals(path) ? products : "{\"code\":200,\"msg\":\"兑换成功\"}");
			}
		} else if ("api/order/client".equals(path)) {
			// Order creation: any order with an id is taken; it is not paid, so verify knows only
			// the orders listed in orders.json.
			Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String orderId = string(member(body.hasNext() ? body.next() : "", "orderId"));
			if (orderId == null) {
				send(ex, 400, TEXT, "缺少orderId");
			} else {
				send(ex, 200, JSON, "{\"code\":200,\"msg\":\"订单已创建\",\"orderId\":\"" + orderId + "\"}");
			}
		} else if (path.startsWith("api/order/verify/")) {
			// api/order/verify/<orderId>/<sign>, sign = MD5("orderId=" + id + appSecret).
			String[] parts = path.split("/");
			String orderId = parts.length > 3 ? parts[3] : "";
			String sign = parts.length > 4 ? parts[4] : "";
			String orders = read(new File(dataDir, "orders.json"), host);
			String answer = member(member(orders, "orders"), orderId);
			if (!md5("orderId=" + orderId + string(member(orders, "appSecret"))).equalsIgnoreCase(sign)) {
				answer = member(orders, "signError");
			} else if (answer == null) {
				answer = member(orders, "notExist");
			}
			send(ex, 200, JSON, answer);
		} else if (answers.containsKey(path)) {
			send(ex, 200, JSON, answers.get(path).replace("{host}", host));
		} else {
			if ("sdkAd/monitor".equals(path)) {
				monitorRecords.add(ex.getRequestURI().getRawQuery());
			}
			File file = new File(dataDir, path);
			if (!file.isFile()) {
				file = new File(dataDir, path + ".json");
			}
			if (!file.isFile()) {
				file = new File(dataDir, path + ".html");
			}
			if (!file.isFile()) {
				send(ex, 404, TEXT, "Not Found");
			} else if (file.getName().endsWith(".png")) {
				send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8" : JSON;
				send(ex, 200, type, read(file, host));
			}
		}
	}

	private static String read(File file, String host) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("{host}", host);
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String param(String rawQuery, String name) throws IOException {
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	private static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** A JSON string value without its quotes (no escapes in ids and secrets), else as is. */
	private static String string(String raw) {
		return raw != null && raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw;
	}

	/** Raw text of the top-level member key of a JSON object, or null when absent. */
	static String member(String json, String key) {
		int i = json == null || key == null ? 0 : json.indexOf('{') + 1;
		while (i > 0 && i < json.length() && json.charAt(i) != '}') {
			if (json.charAt(i) != '"') {
				i++;
				continue;
			}
			int keyEnd = skip(json, i);
			int colon = json.indexOf(':', keyEnd);
			int valueEnd = skip(json, colon + 1);
			if (json.substring(i + 1, keyEnd - 1).equals(key)) {
				return json.substring(colon + 1, valueEnd).trim();
			}
			i = valueEnd;
		}
		return null;
	}

	/** Index just past the JSON value that starts at i (leading blanks allowed). */
	private static int skip(String s, int i) {
		int depth = 0;
		boolean inString = false;
		for (; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
					if (depth == 0) {
						return i + 1;
					}
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				if (depth == 0) {
					return i;
				}
				if (--depth == 0) {
					return i + 1;
				}
			} else if (c == ',' && depth == 0) {
				return i;
			}
		}
		return i;
	}
}
