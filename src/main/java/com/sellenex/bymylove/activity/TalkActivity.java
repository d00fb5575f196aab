/*
 * Keeps a chat list in memory only. Each send appends the trimmed input as the user's own message
 * and redraws the list. Nothing is sent over the network or stored, so every new instance starts
 * with an empty list.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellenex.buymylove.bean.TalkInfo;
import com.sellenex.bymylove.adapter.TalkAdapter;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 */
public class TalkActivity extends Activity implements View.OnClickListener {
	private List<TalkInfo> talklist = new ArrayList<TalkInfo>();
	private TalkAdapter adapter;
	private EditText edit_talk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk);
		edit_talk = (EditText) findViewById(R.id.edit_talk);
		adapter = new TalkAdapter(talklist, this);
		((ListView) findViewById(R.id.lv_talk)).setAdapter(adapter);
		findViewById(R.id.imgv_back).setOnClickListener(this);
		findViewById(R.id.btn_talksend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_back:
			finish();
			break;
		case R.id.btn_talksend:
			String text = edit_talk.getText().toString().trim();
			// Input that is empty or only whitespace is ignored, and the field is left as typed.
			if (text.length() > 0) {
				TalkInfo info = new TalkInfo();
				info.setContentself(text);
				talklist.add(info);
				adapter.notifyDataSetChanged();
				// The field is cleared only after the message is added, ready for the next one.
				edit_talk.setText("");
			}
			break;
		}
	}
}
