/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls.
 */
package com.lidroid.xutils.cache;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names a cached file after the MD5 of its address. */
public class MD5FileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
