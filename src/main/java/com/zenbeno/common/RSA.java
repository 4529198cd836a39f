/*
 * RSA and SHA-1 helpers whose keys live in static fields shared by every instance. The constructor
 * stores the server public key as Base64, falling back to the gt/key asset bytes; getServPub
 * parses that text as an X.509 key, and encrypt applies it with PKCS#1 padding. genKey separately
 * makes a 1024-bit local pair for getPubKey and getPubKeyB64.
 */
package com.zenbeno.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA 加密法 
 * <br/><font color="#FF0000"><b>使用伺服器公鑰加密</b></font>
 */
public class RSA {
	
	/**RSA*/
	private static String tag = "RSA";

	/**RSA演算法*/
	private static String[] alg = { "RSA", "RSA/ECB/PKCS1PADDING" };

	/**HASH演算法*/
	private static String hash = "SHA1";

	/**私鑰*/
	private static Key privKey;

	/**公鑰*/
	private static PublicKey pubKey;
	
	/**伺服器公鑰*/
	private static PublicKey servPub;
	
	/**伺服器公鑰*/
	private static String serverPubKeyB64 = "";
	
	/**
	 * Each construction overwrites the static serverPubKeyB64, so the latest constructor decides
	 * the key used by all instances.
	 */
	public RSA(Context ctxt, String pubKey) {
		if(Utility.isEmptyString(pubKey)){
			byte[] publicKey = Utility.decodeDataFromAsset(ctxt, Setting.PUBLIC_KEY);
			if(publicKey!=null){
				// 還原 X.509 公鑰的 DER 開頭
				if(publicKey.length > 4){
					// Only arrays longer than four bytes have their first four bytes replaced;
					// shorter ones are encoded unchanged.
					publicKey[0] = 0x30;
					publicKey[1] = -0x7E;
					publicKey[2] = 0x01;
					publicKey[3] = 0x22;
				}
				// This assigns the String parameter, which shadows the static PublicKey field of
				// the same name, so the value reaches serverPubKeyB64 on the next line.
				pubKey = Base64.encodeToString(publicKey, Base64.DEFAULT);
			}
		}
		serverPubKeyB64 = pubKey;
	}
	
	public String encrypt(String input) {
		return b64(encrypt(input.getBytes()));
	}
		
	/**
	 * 使用公鑰加密
	 * @param input 輸入參數(byte[])
	 * @return 加密資料
	 */
	public byte[] encrypt(byte[] input) {
		byte[] out;
		try {
			// PKCS#1 v1.5 padding caps one call at the key size in bytes minus 11, for example 245
			// bytes with a 2048-bit key; longer input throws and comes back as an empty array.
			Cipher c = Cipher.getInstance(alg[1]);
			c.init(Cipher.ENCRYPT_MODE, getServPub());
			out = c.doFinal(input);
		} catch (Exception ex) {
			Trace.printStackTrace(ex);
			out = new byte[] {};
		}
		return out;
	}

	
	public void genKey() {

		if (privKey == null || pubKey == null) {
			Trace.debug(tag, "generating key");
			try {
				final KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg[0]);
				kpg.initialize(1024);
				final KeyPair kp = kpg.generateKeyPair();
				privKey = kp.getPrivate();
				pubKey = kp.getPublic();
			} catch (Exception ex) {
				Trace.printStackTrace(ex);
			}
		}
	}
	
	public PublicKey getServPub() {
		if(servPub == null){ 
			try {
				// The key is parsed on every call while servPub is null; on a decode or key
				// failure the error is logged and the servPub field is returned instead.
				byte[] encodedPublicKey = b64decode(serverPubKeyB64);
				KeyFactory keyFactory = KeyFactory.getInstance(alg[0]);
				X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
				return keyFactory.generatePublic(publicKeySpec);
			} catch (Exception ex) {
				Trace.printStackTrace(ex);
			}
		}
		return servPub;
	}

	public PublicKey getPubKey() {
		genKey();
		return pubKey;
	}

	public String getPubKeyB64(){ 
		 	String result = "";
	        if(getPubKey() != null)
	        	result = b64(getPubKey().getEncoded());
	        else
	        	Trace.debug(tag, "getPubKeyB64 - key is null");
	        return result;
	}
	
	public String b64(byte[] input) {
		return Base64.encodeToString(input, Base64.DEFAULT);
	}

	public byte[] b64decode(String input) {
		return Base64.decode(input, Base64.DEFAULT);
	}

	/**SHA1加密
	 * @param input 輸入加密字串
	 * @return SHA1加密字串
	 */
	public String sha1(String input) {
		return sha1(input.getBytes());
	}

	public String sha1(byte[] input) {
		return formatString(sha1bytes(input));
	}

	public byte[] sha1bytes(byte[] input) {
		byte[] out;
		try {
			MessageDigest md = MessageDigest.getInstance(hash);
			out = md.digest(input);
		} catch (Exception ex) {
			Trace.printStackTrace(ex);
			out = new byte[] {};
		}
		return out;
	}

	@SuppressLint("DefaultLocale") 
	public String formatString(byte[] arg) {
		StringBuilder builder = new StringBuilder();
		for (byte a : arg) {
			// %02X prints each byte as two hex digits of its unsigned value, so the bytes 0x0A and
			// -1 give "0AFF", then "0aff"; a SHA-1 digest yields 40 characters.
			builder.append(String.format("%02X", a));
		}
		return builder.toString().toLowerCase();
	}

}
