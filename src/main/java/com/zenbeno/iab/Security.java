/*
 * Checks that signedData was signed with the app's RSA key. The base64 key is decoded into an
 * X.509 public key, the UTF-8 bytes of the data go through a SHA1withRSA verifier, and the result
 * is checked against the base64-decoded signature. Every problem, from missing input to bad base64
 * or a wrong key, ends in false after a debug log and never in an exception.
 */
package com.zenbeno.iab;

import android.util.Base64;

import com.zenbeno.common.Trace;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's SHA1withRSA signature against the app's base64 (X.509) public key.
 */
public class Security {
	private static final String TAG = "GTLib_IABUtil/Security";

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// signedData may be empty but not null, while the key and the signature must both be
		// non-empty.
		if (signedData == null || base64PublicKey == null || base64PublicKey.length() == 0
				|| signature == null || signature.length() == 0) {
			Trace.debug(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		try {
			byte[] der = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception ex) {
			Trace.debug(TAG, "Purchase verification failed: " + ex);
			return false;
		}
	}
}
