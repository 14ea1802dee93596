/*
 * Produces request signatures, and HttpManager chains the two steps. mapSort turns a parameter map
 * into a canonical Base64 string, and SHA1 hashes that string with a key appended.
 */
package com.jalnelix.sdk.core.net;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RequestUtil {
    @NonNull
    public static String SHA1(String source, String key) throws DigestException {
        String signKey = source + key;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(signKey.getBytes());
            byte message[] = digest.digest();
            StringBuffer hexstr = new StringBuffer();
            String shatmp;
            for (int i = 0; i < message.length; i++) {
                // Masking with 0xFF keeps negative bytes positive, and a single digit is padded.
                // So byte 0x0A becomes "0a", and the result is always 40 hex characters.
                shatmp = Integer.toHexString(message[i] & 0xFF);
                if (shatmp.length() < 2) {
                    hexstr.append(0);
                }
                hexstr.append(shatmp);
            }
            return hexstr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new DigestException("签名错误！");
        }
    }

    /**
     * Keys sort in String natural order, case-sensitive, so {b=2, a=1} becomes "a=1&b=2" before
     * Base64 encoding. Values are not URL-encoded, and null is written as "null".
     */
    public static String mapSort(HashMap<String, String> params) {
		StringBuilder stringBuilder = new StringBuilder();
		Set<String> set = params.keySet();
		List<String> keys = new ArrayList(set);

		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			stringBuilder.append(keys.get(i)).append("=")
					.append(params.get(keys.get(i))).append("&");
		}
		String sign = stringBuilder.toString();

		try {
			// 去掉末尾的 &
			sign = sign.substring(0, sign.length() - 1);
			String prestr = sign.trim();
			byte[] src_bys = prestr.getBytes("UTF-8");
			String tmp;
			tmp = android.util.Base64.encodeToString(src_bys,
					android.util.Base64.DEFAULT).trim();
			// Base64.DEFAULT wraps long output into lines, so newlines are removed to keep the
			// result on one line.
			return tmp.trim().replace("\n", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}
}
