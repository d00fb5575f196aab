/*
 * Binds a list of Village objects to rows that show logo, name, address, distance and opening
 * hours. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnera.httptools.LoadNetImageView;
import com.sellenex.buymylove.bean.Village;
import com.sellenex.goumylove.R;

import java.util.List;

/**
 * 小店列表适配器
 */
public class VillageAdapter extends BaseAdapter {
	private List<Village> villagelist;
	private Context context;

	public VillageAdapter(List<Village> villagelist, Context context) {
		this.villagelist = villagelist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return villagelist == null ? 0 : villagelist.size();
	}

	@Override
	public Object getItem(int position) {
		return villagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the root layout params in villageitem are not applied, and the
			// list gives the row its default ones.
			convertView = LayoutInflater.from(context).inflate(R.layout.villageitem, null);
			holder = new ViewHolder();
			holder.logo = (LoadNetImageView) convertView.findViewById(R.id.villageitem_logo);
			holder.name = (TextView) convertView.findViewById(R.id.villageitem_name);
			holder.address = (TextView) convertView.findViewById(R.id.villageitem_address);
			holder.distance = (TextView) convertView.findViewById(R.id.villageitem_distance);
			holder.hours = (TextView) convertView.findViewById(R.id.villageitem_hours);
			// The holder is stored in the tag, so a recycled row skips the five findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its old contents until every field below is overwritten for the
			// new position.
			holder = (ViewHolder) convertView.getTag();
		}
		Village village = villagelist.get(position);
		holder.logo.setImageUrl(context, village.getImg_logo());
		holder.name.setText(village.getName());
		holder.address.setText(village.getAddress());
		// The distance is shown as given with "km" added, so 0.8 becomes "0.8km". No rounding or
		// unit change happens here.
		holder.distance.setText(village.getDistance() + "km");
		holder.hours.setText("营业时间 " + village.getBusiness_hours());
		return convertView;
	}

	class ViewHolder {
		LoadNetImageView logo;
		TextView name, address, distance, hours;
	}
}
