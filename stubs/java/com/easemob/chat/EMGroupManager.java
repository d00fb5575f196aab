/*
 * Stand-in for the Easemob chat SDK, a sign-in and messaging service that cannot be had here. It
 * holds no groups; loading them does nothing.
 */
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
