/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	public final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	/** Custom platforms by keyword; adding one again replaces the earlier. */
	public final Map<String, CustomPlatform> customPlatforms = new LinkedHashMap<String, CustomPlatform>();

	public void addCustomPlatform(CustomPlatform platform) {
		customPlatforms.put(platform.keyword, platform);
	}

	public void setPlatformOrder(SHARE_MEDIA... order) {
		platforms.clear();
		platforms.addAll(Arrays.asList(order));
	}
}
