package com.meizu.push.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts message bodies. CRYPTO_NO_KEY is for the AUTH exchange, before any key is agreed, and
 * leaves the bytes as they are. CRYPTO1_WITH_KEY is AES-GCM with the key set by setKey(), the
 * 12-byte IV in front of the ciphertext.
 */
public class Crypto {
	
	public enum CryptoType {
		NONE,
		CRYPTO_NO_KEY,
		CRYPTO1_WITH_KEY
	}
	
	private static volatile SecretKeySpec sKey;
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * The key agreed for this session, 16, 24 or 32 bytes.
	 */
	public static void setKey(byte[] key) {
		sKey = new SecretKeySpec(key, "AES");
	}
	
	public static byte[] encrypt(CryptoType type, byte[] data) {
		if(type != CryptoType.CRYPTO1_WITH_KEY) {
			return data;
		}
		try {
			byte[] iv = new byte[12];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, sKey, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(data);
			byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}
	
	public static byte[] decrypt(CryptoType type, byte[] data) throws IOException {
		if(type != CryptoType.CRYPTO1_WITH_KEY) {
			return data;
		}
		if(data.length < 12) {
			throw new IOException("encrypted body too short");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, sKey, new GCMParameterSpec(128, data, 0, 12));
			return cipher.doFinal(data, 12, data.length - 12);
		} catch (GeneralSecurityException e) {
			throw new IOException("decrypt failed", e);
		}
	}
}
