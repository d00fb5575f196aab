/*
 * Shows a list of City beans as rows with the city name and one of two backgrounds chosen by each
 * bean's select flag. A row reflects the flag as it was when the row was last bound, so a new
 * selection appears only after the list is redrawn.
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

public class CityAdapter extends BaseAdapter {
	private List<City> citytList;
	Context context;

	public CityAdapter(List<City> citytList, Context context) {
		this.citytList = citytList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return citytList == null ? 0 : citytList.size();
	}

	@Override
	public Object getItem(int position) {
		return citytList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so rows are identified by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated and their views cached in the tag; reused rows take the cached
		// ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cityitem, null);
			viewHolder = new ViewHolder();
			viewHolder.Name = (TextView) convertView
					.findViewById(R.id.tv_cityname);
			viewHolder.lly_city = (RelativeLayout) convertView.findViewById(R.id.lly_city);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.Name.setText(citytList.get(position).getName());
		// Both branches set a background, so a recycled row never keeps the previous city's
		// highlight.
		if(citytList.get(position).isSelect()){
			viewHolder.lly_city.setBackgroundResource(R.drawable.bgrig);
		}
		else{
			viewHolder.lly_city.setBackgroundResource(R.drawable.bghui);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView Name;
		RelativeLayout lly_city;
	}

}
