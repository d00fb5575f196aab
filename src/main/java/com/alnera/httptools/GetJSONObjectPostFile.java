/*
 * Posts the given fields plus one file, sent under the part name "file", to url and passes the
 * JSON reply to the listener. The request runs synchronously inside the constructor, so the
 * calling thread blocks until a reply or a failure. An HTTP failure reaches onFailed with its
 * message. A reply that is not valid JSON is wrapped in an HttpException and passed along with the
 * raw text.
 */
package com.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件并返回json：构造时在当前线程同步上传，结果回调给监听
 */
public class GetJSONObjectPostFile {
	public GetJSONObjectPostFile(String url, HashMap<String, String> params, String filePath, GetJsonListener listener) {
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.addBodyParameter(entry.getKey(), entry.getValue());
		}
		requestParams.addBodyParameter("file", new File(filePath));
		String result = null;
		try {
			result = SingleInstanceUtils.getHttpUtilsInstance().sendSync(HttpRequest.HttpMethod.POST, url, requestParams).readString();
			listener.onSuccessed(new JSONObject(result));
		} catch (HttpException e) {
			listener.onFailed(e, e.getMessage());
		} catch (JSONException e) {
			listener.onFailed(new HttpException(e), result);
		}
	}
}
