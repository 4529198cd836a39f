/*
 * Stand-in for Google Play in-app billing (Play cannot be reached here). Setup succeeds; the
 * inventory holds only what a test's own call put there (own); a purchase flow answers unpaid (user
 * cancelled, -1005) unless a test's own call set it paid (setPaid), and a paid purchase is signed
 * with the test key pair in stubs/billing (its path in the system property billing.key). Callbacks
 * arrive on the main thread; each call is logged under "stand-in:GooglePlay".
 */
package com.zenbeno.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONObject;

public class IabHelper {
	private static final String TAG = "stand-in:GooglePlay";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static boolean paid = false;
	private static Inventory owned = new Inventory();

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx;
		// The key is only checked for length; purchases are never verified against it, unlike the
		// real helper, which rejects a purchase whose signature fails.
		Log.i(TAG, "IabHelper key=" + (base64PublicKey.length() == 0 ? "(none)" : "given"));
	}

	/** A test's own call: purchase flows from now on are paid (true) or cancelled (false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** A test's own call: the user owns this purchase until it is consumed. */
	public static void own(Purchase purchase) {
		owned.addPurchase(purchase);
	}

	/** A test's own call: nothing paid, nothing owned. */
	public static void reset() {
		paid = false;
		owned = new Inventory();
	}

	/** A purchase of sku as the store would return it, signed with the test key. */
	public static Purchase signedPurchase(String packageName, String sku) {
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", "GPA." + UUID.randomUUID());
			json.put("packageName", packageName);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("purchaseToken", UUID.randomUUID().toString());
			String data = json.toString();
			byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(System.getProperty("billing.key"))));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
			sig.update(data.getBytes(StandardCharsets.UTF_8));
			return new Purchase(data, Base64.getEncoder().encodeToString(sig.sign()));
		} catch (Exception ex) {
			throw new IllegalStateException("cannot sign a test purchase", ex);
		}
	}

	public void enableDebugLogging(boolean enable) {
		Log.i(TAG, "enableDebugLogging " + enable);
	}

	/**
	 * No call here checks that setup was done or that another async operation is running; the real
	 * helper throws IllegalStateException for both.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.i(TAG, "startSetup: billing available");
		main.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		Log.i(TAG, "queryInventoryAsync");
		// The listener gets the shared owned Inventory itself, not a fresh query result, so later
		// own and consume calls change it until reset replaces it.
		final Inventory inv = owned;
		main.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		final Purchase purchase = paid ? signedPurchase(context.getPackageName(), sku) : null;
		Log.i(TAG, "launchPurchaseFlow " + sku + ": " + (purchase != null ? "paid" : "user cancelled (-1005)"));
		main.post(new Runnable() {
			public void run() {
				if (purchase != null) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				} else {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
				}
			}
		});
	}

	/**
	 * Always false, whereas the real helper returns true for its own purchase request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.i(TAG, "consumeAsync " + purchase.getSku() + " " + purchase.getOrderId());
		main.post(new Runnable() {
			public void run() {
				owned.erasePurchase(purchase.getSku());
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}
}
