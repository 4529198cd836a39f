/*
 * DES helpers that turn text into Base64 ciphertext and back. Both directions Base64-decode the
 * key string and build a key through buildKey. The cipher is named only by algorithm, so mode and
 * padding are the provider defaults.
 */
package com.zenbeno.common;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	public final static String ALGORITHM = "DES";
	public final static String ENCODING = "UTF-8";
    
	/**DES解密法
	 * @param data	 密文
	 * @param key	 KEY
	 * @return	 字串
	 * @throws Exception
	 */
	public static String decrypt(String data, String key) throws Exception {
		// Expects the Base64 text that encrypt produces; the decrypted bytes become a String in
		// the platform default charset.
		byte[] input = Base64.decode(data, Base64.DEFAULT);
		Key k = buildKey(Base64.decode(key, Base64.DEFAULT));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, k);
		return new String(cipher.doFinal(input));
	}
	
	private static Key buildKey(byte[] key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key; a decoded key shorter than 8 bytes throws,
		// and any bytes past the eighth are ignored.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		return keyFactory.generateSecret(dks);
	}
	
	/**DES加密法
	 * @param data	明文
	 * @param key	 KEY
	 * @return	 字串
	 * @throws Exception
	 */
	public static String encrypt(String data, String key) throws Exception {
		byte[] input = data.getBytes(ENCODING);
		Key k = buildKey(Base64.decode(key, Base64.DEFAULT));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		// Base64.DEFAULT output has line breaks and a trailing newline.
		return Base64.encodeToString(cipher.doFinal(input), Base64.DEFAULT);
	}

}
