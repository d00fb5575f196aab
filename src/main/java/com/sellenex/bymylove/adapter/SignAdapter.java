/*
 * Binds each SignBean to a signitem row, showing its phone text, its day count and its level
 * image. Rows are reused through a tag-cached ViewHolder.
 */
package com.sellenex.bymylove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.buymylove.bean.SignBean;
import com.sellenex.goumylove.R;

import java.util.List;

/**
 * 签到排行
 */

public class SignAdapter extends BaseAdapter {
	
	private List<SignBean> villagelist;
    Context context;
    
  /**
   * 构造方法
   * @param adresslist
   * @param context
   */
    public SignAdapter(List<SignBean> adresslist,Context context) {
		villagelist = adresslist;
		this.context=context;
	}
    
	
	public int getCount() {
    	// A null list counts as empty.
    	return villagelist==null?0:villagelist.size();
	}

	
	public Object getItem(int position) {
		return villagelist.get(position);
	}

	
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		
		// When convertView is null the row is inflated without a parent and its views are cached
		// in the tag. Otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.signitem,null);
			
			viewHolder.phone = (TextView) convertView.findViewById(R.id.sign_phone);//电话
			viewHolder.tv_cishu=(TextView) convertView.findViewById(R.id.sign_tianshu);//签到天数
	        viewHolder.lView=(ImageView) convertView.findViewById(R.id.sign_dengji);
	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.phone.setText(villagelist.get(position).getPhone());
		viewHolder.tv_cishu.setText(villagelist.get(position).getCishu());
		// getDengji is used as a drawable resource id, so it must point to a valid image resource.
		viewHolder.lView.setImageResource(villagelist.get(position).getDengji());
		
		return convertView;
	}
	public class ViewHolder {
		TextView phone;
		TextView tv_cishu;
		ImageView lView;
		

	}
}
