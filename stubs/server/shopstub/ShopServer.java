/*
 * Stand-in for the shop's API server, which is not available here. It speaks the contract the app
 * reads (see README): plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, routing on the path
 * and the "action" parameter, holding its state in memory, seeded from stubs/shop-data.json.
 * Every reply is {"state": "1" on success, "return_data": ...}.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
	/** One request: its form and query fields, and the files of a multipart body. */
	public static class Req {
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String key) {
			String value = p.get(key);
			return value == null ? "" : value;
		}
	}

	interface Action {
		JSONObject handle(Req req) throws Exception;
	}

	private static ShopServer instance;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Random random = new SecureRandom();
	/** The whole store: the data file, changed in place by the actions. */
	public final JSONObject db;
	/** The last SMS code sent to each phone. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Uploaded avatars by file name. */
	public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** The files whose requests carried a session key over plain HTTP. */
	public final Set<String> cleartext = Collections.synchronizedSet(new HashSet<String>());

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized ShopServer start() throws Exception {
		if (instance == null) {
			instance = new ShopServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")),
					StandardCharsets.UTF_8)));
			instance.listen();
		}
		return instance;
	}

	ShopServer(JSONObject db) {
		this.db = db;
		Accounts.register(this);
		Places.register(this);
		Products.register(this);
		Coupons.register(this);
		Addresses.register(this);
		Orders.register(this);
		Members.register(this);
	}

	void on(String file, String action, Action handler) {
		actions.put(file + ":" + action, handler);
	}

	private void listen() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		KeyStore store = KeyStore.getInstance("PKCS12");
		char[] pass = System.getProperty("stub.storepass").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			store.load(in, pass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::serve);
			server.start();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/") || path.startsWith("/avatar/")) {
				byte[] image = path.startsWith("/avatar/") ? avatars.get(path.substring(8)) : null;
				send(ex, 200, "image/png", image != null ? image : placeholder(path));
				return;
			}
			Req req = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), req);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), req);
			}
			String file = path.substring(path.lastIndexOf('/') + 1);
			if (!(ex instanceof HttpsExchange) && req.p.containsKey("session_key")) {
				cleartext.add(file);
			}
			Action action = actions.get(file + ":" + req.get("action"));
			if (action == null) {
				send(ex, 404, "text/plain", ("no action " + file + ":" + req.get("action")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject reply;
			synchronized (this) {
				reply = action.handle(req);
			}
			String ct = reply.has("html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
			send(ex, 200, ct, (reply.has("html") ? reply.getString("html") : reply.toString()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("state", "1").put("return_data", data);
	}

	static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("state", "0").put("return_data", message);
	}

	/** The member whose mid and session_key the request carries, or null. */
	public JSONObject member(Req req) throws JSONException {
		JSONObject user = byMid(req.get("mid"));
		return user != null && user.getString("session_key").length() > 0
				&& user.getString("session_key").equals(req.get("session_key")) ? user : null;
	}

	public JSONObject byMid(String mid) throws JSONException {
		JSONArray users = db.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("mid").equals(mid)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** A new id for addresses and orders. */
	synchronized int nextId() throws JSONException {
		db.put("next_id", db.optInt("next_id", 100) + 1);
		return db.getInt("next_id");
	}

	String newSessionKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A small solid PNG whose colour follows its name. */
	static byte[] placeholder(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void parseForm(String text, Req req) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				req.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				req.files.put(key, value);
			} else {
				req.p.put(key, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
