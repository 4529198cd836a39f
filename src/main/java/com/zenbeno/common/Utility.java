/*
 * Static helpers the SDK shares: activity navigation, defaults for strings and extras, hashing
 * through MD5.crypt, a form-encoded HTTP POST, lookup of the device IP and ANDROID_ID, an
 * SSL-error prompt and asset reading. executeHttpPost and decodeDataFromAsset both drain their
 * streams through readAll, which closes the stream it is given. Failures are never thrown to
 * callers; they come back as null or an empty string and are logged through Trace.
 */
package com.zenbeno.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * SDK 共用工具
 */
public class Utility {

	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The Intent is explicit, built from the calling activity and the target class, and a null
	 * extra starts the activity with no extras.
	 */
	public static void nextActivity(Activity activity, Class<?> cls, Bundle extra) {
		Intent intent = new Intent(activity, cls);
		if (extra != null) {
			intent.putExtras(extra);
		}
		activity.startActivity(intent);
	}

	public static void closeActivity(Activity activity) {
		activity.finish();
	}

	public static String MD5(String input) {
		return MD5.crypt(input);
	}

	/** 取 extra 字串, 不存在時回傳 "" */
	public static String getExtraString(Bundle extras, String key) {
		String val = extras == null ? null : extras.getString(key);
		return val == null ? "" : val;
	}

	/**
	 * 以 UTF-8 表單格式 POST 參數, 回傳回應內容; 連線失敗或非 2xx 回應時回傳 null
	 */
	public static String executeHttpPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			// Each name and value is URL-encoded and the pairs are joined by '&', with a null
			// value sent as empty. For example, (a, null) and (b, "x y") give "a=&b=x+y". params
			// itself must not be null.
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both the connect and the read give up after 15 seconds, and a timeout is an
			// IOException that ends in null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Integer division groups the status by its first digit: 204 / 100 is 2 and passes,
			// while 302 or 404 give 3 or 4 and return null.
			if (conn.getResponseCode() / 100 != 2) {
				Trace.debug("GTLib_Utility", "executeHttpPost " + url + " : HTTP " + conn.getResponseCode());
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException ex) {
			Trace.debug("GTLib_Utility", "executeHttpPost " + url + " : " + ex);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 本機第一個非 loopback 的 IP (useIPv4 時只取 IPv4), 找不到時回傳 "" */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Interfaces and their addresses are walked in the order the platform lists them, and
			// the first match wins. With useIPv4 false, an IPv6 address can be returned.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (!useIPv4 || addr instanceof Inet4Address)) {
						String ip = addr.getHostAddress();
						// IPv6 link-local addresses carry a zone after '%', so "fe80::1%wlan0" is
						// cut to "fe80::1".
						int scope = ip.indexOf('%');
						return scope < 0 ? ip : ip.substring(0, scope);
					}
				}
			}
		} catch (Exception ex) {
			Trace.printStackTrace(ex);
		}
		return "";
	}

	/** 裝置識別碼 (ANDROID_ID), 取不到時回傳 "" */
	public static String getDeviceID(Context ctxt) {
		String id = Settings.Secure.getString(ctxt.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** SSL 憑證有誤時詢問使用者是否繼續 */
	public static void NotifySSLError(WebView view, final SslErrorHandler handler) {
		new AlertDialog.Builder(view.getContext())
				.setTitle("安全性警告")
				.setMessage("此網站的安全性憑證有問題，是否繼續？")
				.setPositiveButton("繼續", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				})
				.setCancelable(false)
				.show();
	}

	/** asset 檔案的原始內容, 讀不到時回傳 null */
	public static byte[] decodeDataFromAsset(Context ctxt, String file) {
		try {
			// readAll closes the asset stream whether or not the read succeeds.
			return readAll(ctxt.getAssets().open(file));
		} catch (IOException ex) {
			Trace.printStackTrace(ex);
			return null;
		}
	}

	/**
	 * Copies the stream in 4 KB chunks until read returns -1, and closes it on every path, so
	 * callers hand over ownership of the stream. An empty stream gives an empty array.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
