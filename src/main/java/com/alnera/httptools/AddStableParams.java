/*
 * Adds three fixed device parameters to a request's parameter map.
 */
package com.alnera.httptools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class AddStableParams {
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
	private static String KEY = "<KEY>";

	/**
	 * 给请求添加必要的参数
	 * 
	 * @param map
	 *            请求参数集合
	 * @return 返回加了必要参数后的请求参数集合
	 */
	public static HashMap<String, String> addStableParams(HashMap<String, String> map) {

		map.put("did", "2");
		map.put("dkey", "yh_android");
		map.put("dsecret", "<DSECRET>");

		// Returns the caller's own map after modifying it in place, not a copy; any existing did,
		// dkey or dsecret entries are overwritten.
		return map;
	}
}
