/*
 * Binds a list of Information beans to a list view, showing each item's name and content text in a
 * row inflated from informationitem and reused through a ViewHolder stored in the view's tag.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Information;
import com.sellenex.goumylove.R;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

	private List<com.sellenex.buymylove.bean.Information> informationlist;
	Context context;

	public InformationAdapter(List<Information> informationlist, Context context) {
		this.informationlist = informationlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty; getItem and getView index the list directly and rely on
		// getCount to keep positions in range.
		return informationlist == null ? 0 : informationlist.size();
	}

	@Override
	public Object getItem(int position) {
		return informationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows inflate the layout and look up their TextViews; recycled rows reuse the
		// holder from the tag and are just re-filled below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.informationitem, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_Inforname=(TextView) convertView.findViewById(R.id.tv_Inforname);
			viewHolder.tv_inforContent=(TextView) convertView.findViewById(R.id.tv_inforContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_Inforname.setText(informationlist.get(position).getName());
		viewHolder.tv_inforContent.setText(informationlist.get(position).getInforContent());
		return convertView;
	}

	public class ViewHolder{

		ImageView headImg;
		TextView tv_Inforname;
		TextView tv_inforContent;
	}
}
