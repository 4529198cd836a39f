/*
 * Stand-in for the portal's servers (login, promo info, pay info, purchase start and finish), which
 * cannot be reached here. One HTTPS server on 127.0.0.1:443 answers every API path the SDK posts
 * to, whatever the host name (the build's hosts file points them all here). It answers from the
 * plain data file named by the system property portal.data: games with their request key, Google
 * key, promo info and products, and accounts. Each request's MD5 hash is recomputed in the order
 * the client builds it; a wrong one is refused. Each request is logged under "stand-in:portal".
 */
package portal;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {
	private static final String TAG = "stand-in:portal";
	private static PortalServer running;

	private final JSONObject data;
	/** portal order id -> the request that got it */
	private final Map<String, Map<String, String>> orders = new HashMap<>();
	private final Set<String> clientOrderIds = new HashSet<>();
	private final Set<String> finishedReceipts = new HashSet<>();
	private int nextOrder = 1;

	private PortalServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the server once for this JVM. */
	public static synchronized void start() throws Exception {
		if (running != null) {
			return;
		}
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("portal.data"))), StandardCharsets.UTF_8));
		char[] pass = System.getProperty("tls.password").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("tls.keystore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		PortalServer portal = new PortalServer(data);
		server.createContext("/", portal::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		running = portal;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject answer;
		try {
			answer = answer(path, form);
		} catch (Exception ex) {
			answer = result("E999", ex.toString());
		}
		Log.i(TAG, "POST " + exchange.getRequestHeaders().getFirst("Host") + path + " -> " + answer);
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(String path, Map<String, String> f) throws Exception {
		JSONObject game = data.getJSONObject("games").optJSONObject(f.getOrDefault("gamecode", ""));
		if (game == null) {
			return result("E001", "遊戲代碼錯誤");
		}
		String key = game.getString("requestKey");
		switch (path) {
			case "/m_get_promo_info.shtml":
				if (!hashOk(f, key, "gamecode", "ostype", "time")) {
					return result("E002", "驗證碼錯誤");
				}
				return result("0", game.getJSONObject("promo"));
			case "/m_get_pay_info.shtml":
				if (!hashOk(f, key, "gamecode", "ostype", "time")) {
					return result("E002", "驗證碼錯誤");
				}
				return result("0", new JSONObject().put("key", game.getString("googleKey")).put("info", game.getJSONArray("products")));
			case "/mobile/startPurchase.shtml":
			case "/mobile/mobile/startPurchase.shtml":
				if (!hashOk(f, key, "gamecode", "sid", "uid", "oid", "platform", "ip", "time")) {
					return result("E002", "驗證碼錯誤");
				}
				if (!clientOrderIds.add(f.get("gamecode") + "/" + f.get("oid"))) {
					return result("E010", "訂單編號重複");
				}
				String orderId = "GT" + String.format("%08d", nextOrder++);
				orders.put(orderId, f);
				return result("0", orderId);
			case "/mobile/finishPurchase.shtml":
				if (!hashOk(f, key, "gamecode", "sid", "uid", "oid", "platform", "purchase", "pid", "money", "point", "ip", "time")) {
					return result("E002", "驗證碼錯誤");
				}
				return finishPurchase(game, f);
			case "/api/sendRequest":
				return login(f);
			default:
				return result("E017", "unknown api " + path);
		}
	}

	private JSONObject finishPurchase(JSONObject game, Map<String, String> f) throws Exception {
		Map<String, String> order = orders.get(f.get("purchase"));
		if (order == null || !order.get("uid").equals(f.get("uid")) || !order.get("oid").equals(f.get("oid"))) {
			return result("E011", "訂單不存在");
		}
		if (!product(game, f.get("pid"), f.get("money"), f.get("point"))) {
			return result("E012", "商品資料錯誤");
		}
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(game.getString("googleKey")))));
		sig.update(f.getOrDefault("signatureData", "").getBytes(StandardCharsets.UTF_8));
		JSONObject receipt = new JSONObject(f.getOrDefault("signatureData", "{}"));
		if (!sig.verify(Base64.getMimeDecoder().decode(f.getOrDefault("signature", ""))) || !f.get("pid").equals(receipt.optString("productId"))) {
			return result("E013", "交易資料驗證失敗");
		}
		if (!finishedReceipts.add(receipt.optString("orderId"))) {
			return result("E014", "此筆交易已完成");
		}
		return result("0", f.get("purchase"));
	}

	private static boolean product(JSONObject game, String pid, String money, String point) throws Exception {
		JSONArray products = game.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			if (p.getString("productid").equals(pid)) {
				return p.getString("money").equals(money) && p.getString("point").equals(point);
			}
		}
		return false;
	}

	private JSONObject login(Map<String, String> f) throws Exception {
		if (!"gtapi".equals(f.get("api")) || !"login".equals(f.get("action"))) {
			return result("E017", "不支援的登入方式");
		}
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			if (a.getString("username").equals(f.get("username"))) {
				if (!a.getString("passwordMd5").equals(f.get("password"))) {
					return result("E016", "帳號或密碼錯誤");
				}
				return result("0", "登入成功").put("userid", a.getString("userid")).put("sessionid", UUID.randomUUID().toString());
			}
		}
		return result("E015", "帳號或密碼錯誤");
	}

	private static boolean hashOk(Map<String, String> f, String key, String... fields) throws Exception {
		StringBuilder in = new StringBuilder();
		for (String name : fields) {
			in.append(f.getOrDefault(name, ""));
		}
		in.append(key);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(in.toString().getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, md5)).equals(f.get("hash"));
	}

	private static JSONObject result(String code, Object message) {
		try {
			return new JSONObject().put("result", code).put("message", message);
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
