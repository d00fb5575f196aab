/*
 * Binds a list of Address beans to rows of the address-manager layout and turns taps on each row
 * into actions. Set-default and delete taps post Messages to the Handler given to the constructor,
 * with what set to DEFAULT or DELETE and arg1 set to the parsed address id. A long press posts
 * what -993 with the row position, and the Handler's owner does the actual work. A detail tap
 * either opens AddAdressActivity for editing or hands the address back to the calling Activity,
 * depending on the stored "where" value. The edit button always opens the editor.
 */
package com.sellenex.bymylove.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Address;
import com.sellenex.bymylove.activity.AddAdressActivity;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.List;

public class AdressAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so every lookup in getView and in the listeners reads the
	 * caller's list as it is at the moment of the call.
	 */
	private List<Address> adresslist;
	Context context;

	/**
	 * Receives every Message this adapter posts, so it must be set before any row is tapped.
	 */
	private Handler handler;

	/**
	 * Message.what codes the owning Handler has to recognise: DELETE comes from the delete area
	 * and DEFAULT from the set-default area.
	 */
	private final int DELETE = 1;
	private final int DEFAULT = 2;

	public AdressAdapter(List<Address> list, Context context, Handler handler) {
		this.adresslist = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows instead of failing.
		return adresslist == null ? 0 : adresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return adresslist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so callers must identify rows by position or by the bean itself.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its child views looked up only once; reused rows get their
		// ViewHolder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adressmangeritem, null);
			viewHolder.tv_name = ((TextView) convertView
					.findViewById(R.id.tv_name));
			viewHolder.tv_phonenumber = ((TextView) convertView
					.findViewById(R.id.tv_phonenumber));
			viewHolder.tv_adress = (TextView) convertView
					.findViewById(R.id.tv_adress);
			viewHolder.imgbtn_setdefault = (ImageView) convertView
					.findViewById(R.id.imgbtn_setdefault);

			viewHolder.lly_delete = (LinearLayout) convertView
					.findViewById(R.id.lly_delete);

			viewHolder.rrl_setdefault = (RelativeLayout) convertView
					.findViewById(R.id.rrl_setdefault);
			viewHolder.lly_edit = (LinearLayout) convertView
					.findViewById(R.id.lly_edit);
			viewHolder.rrl_detail = (RelativeLayout) convertView
					.findViewById(R.id.rrl_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(adresslist.get(position).getName());
		viewHolder.tv_phonenumber
				.setText(adresslist.get(position).getPhoneNum());
		// The five parts are joined with no separator, so province "P", city "C", county "X",
		// community "V" and address "12" display as "PCXV12".
		viewHolder.tv_adress.setText(adresslist.get(position).getProvince()
				+ adresslist.get(position).getCity()
				+ adresslist.get(position).getCounty()
				+ adresslist.get(position).getCommunity()
				+ adresslist.get(position).getAdress());
		// Only the exact string "0" selects the first background; any other value shows the
		// second.
		if (adresslist.get(position).isDefault().equals("0")) {
			viewHolder.imgbtn_setdefault
					.setBackgroundResource(R.drawable.gwa_1x36);
		} else {
			viewHolder.imgbtn_setdefault
					.setBackgroundResource(R.drawable.gwa_1x53);
		}
		// Listeners are reattached on every bind, so a recycled row acts on its current position
		// and not on the one it was first built for.
		viewHolder.rrl_setdefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = DEFAULT;
				// The id string is parsed to an int for arg1, so it must be numeric; the Handler
				// receives the address id, not the list position.
				msg.arg1 = Integer.valueOf(adresslist.get(position).getId());
				handler.sendMessage(msg);
			}
		});

		viewHolder.lly_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = DELETE;
				msg.arg1 = Integer.valueOf(adresslist.get(position).getId());
				handler.sendMessage(msg);
			}
		});
		// The outcome depends on the "where" value read through Futil; if it is null or is neither
		// "manger" nor "select", the tap does nothing.
		viewHolder.rrl_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 if(Futil.getValue(context, "where", Futil.STRING)!=null){
				if (Futil.getValue(context, "where", Futil.STRING).equals("manger")) {

					// Copies the address fields into a Bundle, passes it as the "adress" extra
					// with cate "edit", and starts the editor on top of the current screen.
					Intent intent = new Intent(context,AddAdressActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("id", adresslist.get(position).getId());
					bundle.putString("name", adresslist.get(position).getName());
					bundle.putString("phone", adresslist.get(position)
							.getPhoneNum());
					bundle.putString("privince", adresslist.get(position)
							.getProvince());
					bundle.putString("city", adresslist.get(position).getCity());
					bundle.putString("country",
							adresslist.get(position).getCounty());

					bundle.putString("addr", adresslist.get(position)
							.getAdress());
					
					bundle.putString("village", adresslist.get(position).getCommunity());
					bundle.putString("postcode",adresslist.get(position).getPostcode());
					System.out.println("adresslist.get(position).getCommunity()==="+1+adresslist.get(position).getCommunity());
					bundle.putString("cate", "edit");
					intent.putExtra("adress", bundle);
					context.startActivity(intent);
				}
				 else if (Futil.getValue(context, "where", Futil.STRING).equals("select")) {
						// Sends the same fields back as the result instead of opening a screen;
						// context must be the hosting Activity because it is cast to call
						// setResult and finish.
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						bundle.putString("village", adresslist.get(position).getCommunity());
						System.out.println("adresslist.get(position).getCommunity()==="+1+adresslist.get(position).getCommunity());
						bundle.putString("id", adresslist.get(position).getId());
						bundle.putString("name", adresslist.get(position).getName());
						bundle.putString("phone", adresslist.get(position)
								.getPhoneNum());
						bundle.putString("privince", adresslist.get(position)
								.getProvince());
						bundle.putString("city", adresslist.get(position).getCity());
						bundle.putString("country",
								adresslist.get(position).getCounty());

						bundle.putString("addr", adresslist.get(position)
								.getAdress());
						bundle.putString("postcode",adresslist.get(position).getPostcode());
						bundle.putString("cate", "edit");
						intent.putExtra("adress", bundle);
						((Activity) context).setResult(Activity.RESULT_OK, intent);
						((Activity) context).finish();
					}
				 }
			}
			});
		// Returning false leaves the long press unconsumed, so the click listener on the same view
		// can still run when the touch ends.
		viewHolder.rrl_detail.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Message msg = new Message();
				msg.what=-993;
				// Here the position goes in obj as a boxed Integer rather than in arg1, unlike the
				// delete and default messages.
				msg.obj=position;
				handler.sendMessage(msg);
				return false;
			}
		});
		// Opens the editor with the same Bundle keys as the "manger" detail path, whatever the
		// "where" value is.
		viewHolder.lly_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AddAdressActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("id", adresslist.get(position).getId());
				bundle.putString("name", adresslist.get(position).getName());
				bundle.putString("phone", adresslist.get(position)
						.getPhoneNum());
				bundle.putString("privince", adresslist.get(position)
						.getProvince());
				bundle.putString("city", adresslist.get(position).getCity());
				bundle.putString("village", adresslist.get(position).getCommunity());
				bundle.putString("country",
						adresslist.get(position).getCounty());
				bundle.putString("addr", adresslist.get(position)
						.getAdress());
				bundle.putString("postcode",adresslist.get(position).getPostcode());
				bundle.putString("cate", "edit");
				intent.putExtra("adress", bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		TextView tv_name, tv_phonenumber, tv_adress;
		ImageView imgbtn_setdefault;
		LinearLayout lly_delete,lly_edit;
		RelativeLayout rrl_setdefault,rrl_detail;
	}

}
