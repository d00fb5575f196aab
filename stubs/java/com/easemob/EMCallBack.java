/*
 * Stand-in for the Easemob chat SDK, a sign-in and messaging service that cannot be had here. It
 * signs nobody in: it only lets the project's code run.
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
