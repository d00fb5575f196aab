package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天登录状态的帮助类
 */
public class DemoHelper {
	/**
	 * Created once when the class loads, so getInstance always returns this same object.
	 */
	private static final DemoHelper instance = new DemoHelper();

	public static DemoHelper getInstance() {
		return instance;
	}

	/** Signs out of the chat server; unbindDeviceToken also stops push messages to this device. */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}
}
