package com.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

/**
 * 返回json时拨打网络工具类的回调
 */
public interface GetJsonListener {
	/**
	 * 网络请求成功
	 * 
	 * @param json
	 *            返回的json
	 */
	public void onSuccessed(JSONObject json);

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
