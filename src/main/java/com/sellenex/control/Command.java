package com.sellenex.control;

import android.os.Environment;

/**
 * 公共常量
 */
public class Command {
	/** Image cache and avatar folder; its parent is the external storage root. */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/gouwoai";
	/** The sign-in rules page saved as HTML. */
	public static final String sign_rule = IMAGE_DIR + "/sign_rule.html";
}
