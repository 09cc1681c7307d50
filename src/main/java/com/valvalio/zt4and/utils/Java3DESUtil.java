/*
 * Encrypts and decrypts strings with a fixed built-in key, turning ciphertext into Base64 text and
 * back. Both directions map blank input and any failure to an empty string, so callers cannot tell
 * the two apart.
 */
package com.valvalio.zt4and.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding) 加解密，密文为 Base64
 */
public class Java3DESUtil {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";
	// 24字节密钥
	private static final byte[] KEY = "ZT4andSelfServiceKey2024".getBytes();

	/**
	 * 加密，空串或失败时返回空串
	 */
	public static String encryptThreeDESECB(String src) {
		if (StringB.isBlank(src)) {
			return "";
		}
		try {
			// NO_WRAP keeps the Base64 on one line. Decryption decodes with DEFAULT, which also
			// accepts wrapped input.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes(CHARSET)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 解密，空串或失败时返回空串
	 */
	public static String decryptThreeDESECB(String src) {
		if (StringB.isBlank(src)) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.DEFAULT)), CHARSET);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		// A new Cipher is made for every call, so no cipher state is shared between calls.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
		return cipher;
	}
}
