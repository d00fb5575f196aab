/*
 * Collects a feedback text and a contact from two fields and sends them with action submit through
 * Futil.xutils, tagging the reply with code -26. When the reply's state is "1", the handler shows
 * the server's return_data and closes the screen; any other reply leaves the screen open and shows
 * nothing.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements View.OnClickListener
{
	private Context context;
	private RelativeLayout imgv_back;
	private EditText edit_yijian, edit_contact;
	private RelativeLayout rrl_save;
	private HashMap<String, String> map;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == -26)
			{
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					// state is read as a plain Object, so the check passes only when the JSON
					// value is the string "1", not the number 1.
					Object state = obj.get("state");
					if (state.equals("1"))
					{
						String return_data = obj.getString("return_data");
						Futil.showMessage(context, return_data);
						finish();
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		DemoApplication.getInstance().addActivity(this);
		initview();
		setlistener();
	}

	private void initview()
	{
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		edit_yijian = (EditText) findViewById(R.id.edit_yijian);
		edit_contact = (EditText) findViewById(R.id.edit_contact);
		rrl_save = (RelativeLayout) findViewById(R.id.rrl_save);

	}

	private void setlistener()
	{
		imgv_back.setOnClickListener(this);
		rrl_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imgv_back:
				finish();
				break;
			case R.id.rrl_save:
				String content = edit_yijian.getText().toString().trim();
				String contact = edit_contact.getText().toString().trim();

				// Content is checked first, then contact. An empty field (after trim) shows its
				// own prompt, and nothing is sent.
				if (content.isEmpty())
				{
					Futil.showMessage(context, "请输入您要返回的意见...");
				} else
				{
					if (contact.isEmpty())
					{
						Futil.showMessage(context, "请输入您 的联系方式");
					} else
					{
						// A new map is built for each submission. Futil.AddHashMap receives it
						// before the form fields are added.
						map = new HashMap<String, String>();
						Futil.AddHashMap(map, context);
						map.put("action", "submit");
						map.put("content", content);
						map.put("contact", contact);
						Futil.xutils("https://api.shop.example/api/feedback.php", map, handler, -26);
					}
				}
				break;

			default:
				break;
		}
	}

}
