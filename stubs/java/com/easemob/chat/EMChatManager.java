/*
 * Stand-in for the Easemob chat SDK, a sign-in and messaging service that cannot be had here. It
 * signs nobody in: login answers on a worker thread, as the SDK does, that the chat server cannot
 * be reached; logout answers that it succeeded; the other members do nothing.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String account, String password, final EMCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onError(-1, "chat server not available");
			}
		}).start();
	}

	public void loadAllConversations() {
	}

	/** Nobody is signed in to the chat server here, so signing out always succeeds. */
	public void logout(boolean unbindDeviceToken, final EMCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess();
			}
		}).start();
	}
}
