/*
 * Round-trip tests for the SDK's RSA and DES helpers. Text encrypted for a freshly generated
 * server key must decrypt with that key's private half under RSA/ECB/PKCS1PADDING, and DES must
 * give back what it encrypted under a base64 key.
 */
package com.zenbeno.common;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CiphersTest {

	@Test
	public void rsaEncryptsForTheServersKeyAndHashes() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair server = gen.generateKeyPair();
		RSA rsa = new RSA(RuntimeEnvironment.getApplication(), Base64.encodeToString(server.getPublic().getEncoded(), Base64.DEFAULT));

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
		cipher.init(Cipher.DECRYPT_MODE, server.getPrivate());
		// The plaintext mixes CJK and ASCII, so the round trip only passes if the helper encodes
		// in the charset that new String decodes with here, the platform default.
		assertEquals("帳號 player01", new String(cipher.doFinal(Base64.decode(rsa.encrypt("帳號 player01"), Base64.DEFAULT))));

		// sha1 must give 40 lowercase hex digits, and the helper's own public key must be a
		// 1024-bit RSA key.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", rsa.sha1("abc"));
		RSAPublicKey own = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(rsa.getPubKeyB64(), Base64.DEFAULT)));
		assertEquals(1024, own.getModulus().bitLength());
	}

	@Test
	public void desDecryptsWhatItEncrypted() throws Exception {
		String key = Base64.encodeToString("k3y!2026".getBytes("UTF-8"), Base64.DEFAULT);
		String secret = DES.encrypt("會員 10001 sid=7", key);
		assertEquals("會員 10001 sid=7", DES.decrypt(secret, key));
	}
}
