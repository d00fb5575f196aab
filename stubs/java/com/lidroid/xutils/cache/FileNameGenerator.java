/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls.
 */
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
	String generate(String key);
}
