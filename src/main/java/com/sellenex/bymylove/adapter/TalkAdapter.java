/*
 * Binds TalkInfo messages to talkitem chat rows. The message's own-message flag decides which
 * avatar image is visible, which bubble background and text alignment are used, and which of the
 * two content fields is shown. Rows are reused through a tag-cached ViewHolder.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.buymylove.bean.TalkInfo;
import com.sellenex.goumylove.R;

import java.util.List;

/**
 * 聊天信息适配器
 */

public class TalkAdapter extends BaseAdapter {

	private List<TalkInfo> productlist;
	Context context;

	/**
	 * 构造方法
	 * 
	 * @param productlist
	 * @param context
	 */
	public TalkAdapter(List<TalkInfo> productlist, Context context) {
		this.productlist = productlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return productlist == null ? 0 : productlist.size();
	}

	@Override
	public Object getItem(int position) {
		return productlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.talkitem, null);
			viewHolder = new ViewHolder();
			viewHolder.img_left = (ImageView) convertView
					.findViewById(R.id.img_left);
			viewHolder.tv_talk = (TextView) convertView
					.findViewById(R.id.tv_talk);
			viewHolder.img_right = (ImageView) convertView
					.findViewById(R.id.img_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of both images and the background and gravity, so a
		// reused row never keeps the layout of a message from the other side.
		if (this.productlist.get(position).isIsmyself()) {// 我自己说
			// INVISIBLE rather than GONE keeps the hidden avatar's space, so the layout width
			// stays the same for both sides.
			viewHolder.img_left.setVisibility(View.INVISIBLE);
			viewHolder.img_right.setVisibility(View.VISIBLE);
			viewHolder.tv_talk.setBackgroundResource(R.drawable.gwa_1x43);
			viewHolder.tv_talk.setGravity(Gravity.RIGHT);
		} else {
			viewHolder.img_right.setVisibility(View.INVISIBLE);
			viewHolder.img_left.setVisibility(View.VISIBLE);
			viewHolder.tv_talk.setBackgroundResource(R.drawable.gwa_1x42);
			viewHolder.tv_talk.setGravity(Gravity.LEFT);
		}

		// Only one content field is shown per message: contentself for the user's own messages,
		// contentother for the rest.
		viewHolder.tv_talk.setText(this.productlist.get(position).isIsmyself()
				? this.productlist.get(position).getContentself() : this.productlist.get(position).getContentother());
		return convertView;
	}

	public class ViewHolder {
		ImageView img_left, img_right;
		TextView tv_talk;

	}
}
