/*
 * Static helpers for reading and writing one SharedPreferences file named mei_lin in private mode.
 * Every method first calls getSharedPreferencesInstance, which caches the preferences object from
 * the first Context it sees and ignores later ones. Writers go through one of two putValue methods
 * and commit synchronously. Readers call the matching SharedPreferences getter with either a
 * caller default or a fixed one. The int type codes choose the storage type for the public
 * putValue and for both getValue methods.
 */
package com.sellenex.buymylove.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Preference缓存处理类
 */

public class SharedPreUtils {

	private static SharedPreferences preferences;
	/**
	 * Type codes used by putValue(key, value, type, ...) and by getValue; any other code matches
	 * no case.
	 */
	public static final int STRING = 0x00;
	public static final int INT = 0x01;
	public static final int BOOLEAN = 0x02;
	public static final int LONG = 0x03;

	/**
	 * 返回Preference实例
	 * 
	 * @param mContext
	 */
	public synchronized static void getSharedPreferencesInstance(Context mContext) {

		if (preferences == null) {
			preferences = mContext.getSharedPreferences("mei_lin", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 将对象存储到缓存空间
	 * 
	 * @param key
	 * @param value
	 * @param type
	 */
	public static void putValue(String key, Object value, int type, Context mContext) {

		getSharedPreferencesInstance(mContext);
		SharedPreferences.Editor editor = preferences.edit();

		// The cast must match the code: a String passed with INT throws ClassCastException, and a
		// null passed with INT, BOOLEAN or LONG throws NullPointerException while unboxing. An
		// unknown code puts nothing, but commit still runs.
		switch (type) {
		case STRING:
			editor.putString(key, (String) value);
			break;
		case INT:
			editor.putInt(key, (Integer) value);
			break;
		case BOOLEAN:
			editor.putBoolean(key, (Boolean) value);
			break;
		case LONG:
			editor.putLong(key, (Long) value);
			break;
		}
		// commit writes to storage before it returns, and its boolean result is ignored here.
		editor.commit();
	}

	/**
	 * 将对象存储到缓存空间
	 * 
	 * @param key
	 * @param value
	 */
	private static void putValue(String key, Object value, Context mContext) {

		getSharedPreferencesInstance(mContext);
		SharedPreferences.Editor editor = preferences.edit();

		// Picks the typed putter from the value's runtime class. Anything not matched, including
		// null, falls to the String cast: a Double, for example, throws ClassCastException, while
		// null becomes putString(key, null), which Android treats as removing the key.
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof String[])
			editor.putStringSet(key, new HashSet<String>(Arrays.asList((String[]) value)));
		else
			editor.putString(key, (String) value);

		editor.commit();
	}

	/**
	 * 将字符串类型存储到缓存空间
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putString(String key, String value, Context mContext) {
		putValue(key, value, mContext);
	}
	/**
	 * 将字符串数组存储到缓存空间
	 *
	 * @param key
	 *            键
	 * @param phone
	 *            值
	 */
	 public static void putString(String key, String[] phone, Context mContext) {
		 // Stored as a string set through putValue, so order and duplicates are lost: {"a", "a",
		 // "b"} is stored as a set of two. No method in this class reads the set back.
		 putValue(key,phone, mContext);
	 }
	// 与putString相同，执行写入而非读取
	public static void getString(String key, String[] phone, Context mContext) {
		putValue(key,phone, mContext);
}



	/**
	 * 将int类型存储到缓存空间
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putInt(String key, int value, Context mContext) {
		// The int is boxed to Integer, so putValue takes its Integer branch; putLong, putFloat and
		// putBoolean box their values the same way into their own branches.
		putValue(key, value, mContext);
	}

	/**
	 * 将long类型存储到缓存空间
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putLong(String key, long value, Context mContext) {
		putValue(key, value, mContext);
	}

	/**
	 * 将float类型存储到缓存空间
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putFloat(String key, float value, Context mContext) {
		putValue(key, value, mContext);
	}

	/**
	 * 将boolean类型存储到缓存空间
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putBoolean(String key, boolean value, Context mContext) {
		putValue(key, value, mContext);
	}

	/**
	 * 从SharedPerferences中获取键值为key的string值
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return String
	 */
	public static String getString(String key, String defValue, Context mContext) {
		getSharedPreferencesInstance(mContext);
		// Reading a key that was stored with another type makes SharedPreferences throw
		// ClassCastException, and the same holds for every getter here.
		String value = preferences.getString(key, defValue);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的string值
	 * 
	 * @param key
	 *            键值
	 * @return String
	 */
	public static String getString(String key, Context mContext) {
		getSharedPreferencesInstance(mContext);
		// A missing key reads as the empty string here; the other single-key getters default to 0,
		// 0L, 0f or false.
		String value = preferences.getString(key, "");
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的int值
	 * 
	 * @param key
	 *            键值
	 * @return int
	 */
	public static int getInt(String key, int defValue, Context mContext) {
		getSharedPreferencesInstance(mContext);
		int value = preferences.getInt(key, defValue);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的int值
	 * 
	 * @param key
	 *            键值
	 * @return int
	 */
	public static int getInt(String key, Context mContext) {
		getSharedPreferencesInstance(mContext);
		int value = preferences.getInt(key, 0);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的long值
	 * 
	 * @param key
	 *            键值
	 * @return long
	 */
	public static long getLong(String key, long defValue, Context mContext) {
		getSharedPreferencesInstance(mContext);
		long value = preferences.getLong(key, defValue);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的long值
	 * 
	 * @param key
	 *            键值
	 * @return long
	 */
	public static long getLong(String key, Context mContext) {
		getSharedPreferencesInstance(mContext);
		long value = preferences.getLong(key, 0);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的float值
	 * 
	 * @param key
	 *            键值
	 * @return float
	 */
	public static float getFloat(String key, float defValue, Context mContext) {
		getSharedPreferencesInstance(mContext);
		float value = preferences.getFloat(key, defValue);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的float值
	 * 
	 * @param key
	 *            键值
	 * @return float
	 */
	public static float getFloat(String key, Context mContext) {
		getSharedPreferencesInstance(mContext);
		float value = preferences.getFloat(key, 0);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的boolean值
	 * 
	 * @param key
	 *            键值
	 * @return boolean
	 */
	public static boolean getBoolean(String key, boolean defValue, Context mContext) {
		getSharedPreferencesInstance(mContext);
		boolean value = preferences.getBoolean(key, defValue);
		return value;
	}

	/**
	 * 从SharedPerferences中获取键值为key的boolean值
	 * 
	 * @param key
	 *            键值
	 * @return boolean
	 */
	public static boolean getBoolean(String key, Context mContext) {
		getSharedPreferencesInstance(mContext);
		boolean value = preferences.getBoolean(key, false);
		return value;
	}

	/**
	 * 测试是否包含该Key
	 * 
	 * @param key
	 * @return
	 */
	public static boolean contains(String key, Context mContext) {

		getSharedPreferencesInstance(mContext);

		return preferences.contains(key);
	}

	/**
	 * 返回值
	 * 
	 * @param key
	 * @return
	 */
	public static Object getValue(String key, byte type, Context mContext) {
		Object object = null;
		getSharedPreferencesInstance(mContext);

		// The byte argument is compared against the int constants, which fit in a byte. The
		// defaults differ from the getters above: INT gives -1 and BOOLEAN gives true, while an
		// unknown code returns null.
		switch (type) {

		case STRING:
			object = preferences.getString(key, "");
			break;
		case INT:
			object = preferences.getInt(key, -1);
			break;
		case BOOLEAN:
			object = preferences.getBoolean(key, true);
			break;
		case LONG:
			object = preferences.getLong(key, 0L);
			break;
		};

		return object;
	}

	/**
	 * 返回值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Object getValue(String key, int type, Object defaultValue, Context mContext) {
		Object object = null;
		getSharedPreferencesInstance(mContext);

		switch (type) {

		case STRING:
			// defaultValue must match the type code: a wrong class throws ClassCastException, and
			// null with INT, BOOLEAN or LONG throws NullPointerException while unboxing, while
			// null with STRING is passed through as the default.
			object = preferences.getString(key, (String) defaultValue);
			break;
		case INT:
			object = preferences.getInt(key, (Integer) defaultValue);
			break;
		case BOOLEAN:
			object = preferences.getBoolean(key, (Boolean) defaultValue);
			break;
		case LONG:
			object = preferences.getLong(key, (Long) defaultValue);
			break;
		}

		// Stays null when the type code matches none of the cases.
		return object;
	}

}
