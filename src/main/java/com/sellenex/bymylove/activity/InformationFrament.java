/*
 * Shows a message list in a fragment, filled with five identical sample entries built in memory.
 * The inflated view is kept in a field, so later onCreateView calls reuse it and detach it from
 * its old parent before returning it. initData must run before initView, because the adapter is
 * built with the list. A tap on any row opens TalkActivity, and a long press shows a dialog
 * through ViewUtil.
 */
package com.sellenex.bymylove.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellenex.buymylove.bean.Information;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.InformationAdapter;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.List;

public class InformationFrament extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context context;
	private View view;
	private ListView lv_information;
	private List<Information> informationlist;

	/**
	 * 消息页面的view
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.informatinon, null);
			initData();
			initView();
			setlistener();
		}
		// A reused view may still belong to the container from the last time; returning it while
		// it has a parent would make adding it again fail.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initData() {
		informationlist = new ArrayList<Information>();
		// Creates entries with ids 0 to 4; the text is the same for each, and the last field is an
		// empty string.
		for (int i = 0; i < 5; i++) {
			Information information = new Information(i, "青年路店主 ",
					"没骗你，今晚苹果5s只售999元，今天晚8点 ", "");
			informationlist.add(information);
		}

	}

	private void initView() {
		context = getActivity();
		lv_information = (ListView) view.findViewById(R.id.lv_information);
		InformationAdapter adapter = new InformationAdapter(informationlist,
				getActivity());
		lv_information.setAdapter(adapter);
		lv_information.setOnItemClickListener(this);
		lv_information.setDividerHeight(0);
	}

	private void setlistener() {
		lv_information.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		ViewUtil.initinformationDialog(context);
		// Returning true consumes the long press, so the tap listener does not fire as well.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row that was tapped is not passed on; every row opens the same screen.
		Intent intent = new Intent(context, TalkActivity.class);
		startActivity(intent);
	}
}
