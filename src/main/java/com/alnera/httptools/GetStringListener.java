package com.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;

/**
 * 返回字符串时拨打网络工具类的回调
 */
public interface GetStringListener {

	/**
	 * 网络请求成功
	 * 
	 * @param msg
	 *            返回的字符串
	 */
	public void onSuccessed(String msg);

	/**
	 * 网络请求失败
	 * 
	 * @param error
	 *            请求失败的信息
	 * @param msg
	 *            请求失败的详细内容
	 */
	public void onFailed(HttpException error, String msg);
}
