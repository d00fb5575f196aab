/*
 * Shows a list of City names, shading each row by its selection flag. Views are reused through a
 * ViewHolder.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.City;
import com.sellenex.goumylove.R;

import java.util.List;

public class ProviceAdapter extends BaseAdapter {

	private List<City> citytList;
	Context context;

	public ProviceAdapter(List<City> citytList, Context context) {
		this.citytList = citytList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return citytList == null ? 0 : citytList.size();
	}

	@Override
	public Object getItem(int position) {
		return citytList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.proviceitem, null);
			holder = new ViewHolder();
			holder.Name = (TextView) convertView
					.findViewById(R.id.tv_cityname);
			holder.lly_city=(RelativeLayout) convertView.findViewById(R.id.lly_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Name.setText(citytList.get(position).getName());
		// Sets the background in both branches, so a recycled row never keeps the shading of a
		// city it showed before. The shading follows isSelect() on each bind, so the list must be
		// rebound for a change to appear.
		if(citytList.get(position).isSelect())
		{
			holder.lly_city.setBackgroundResource(R.drawable.bgselect);
		}else{
			holder.lly_city.setBackgroundResource(R.drawable.bgnonselect);
		}
		
		return convertView;
	}

	public class ViewHolder {
		TextView Name;
		RelativeLayout lly_city;
	}
}
