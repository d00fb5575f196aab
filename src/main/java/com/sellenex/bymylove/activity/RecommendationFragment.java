/*
 * Fills two grids, recommended and hot products, from two POSTs to the product endpoint for the
 * saved shop id, and keeps each item's cart quantity in step with the local cart table. One
 * handler takes both server replies (-42 and -43) and three other codes. On 99 it re-reads the
 * cart. On 428 or 431 it takes a row from arg1 and opens the product popup for a recommended or
 * hot item. The popup is started for a result under that same code, and onActivityResult copies
 * MainActivity.purchaseQuantity back into the saved row.
 */
package com.sellenex.bymylove.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.bean.RecommendationBean;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.bymylove.adapter.HomegridViewAdapterHot;
import com.sellenex.bymylove.adapter.SharegridViewAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐商品与热销商品
 */
public class RecommendationFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private GridView gv_recommend, gv_hot;
	private List<RecommendationBean> recommends;
	private List<Product> hots;
	private SharegridViewAdapter recommendAdapter;
	private HomegridViewAdapterHot hotAdapter;
	/**
	 * This is the row whose popup is open. It is set from msg.arg1 before the popup starts and
	 * read again in onActivityResult.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.recomendationfragment, container, false);
		gv_recommend = (GridView) view.findViewById(R.id.gv_recommend);
		gv_hot = (GridView) view.findViewById(R.id.gv_hot);
		view.findViewById(R.id.tv_fruit).setOnClickListener(this);
		view.findViewById(R.id.tv_specialoffer).setOnClickListener(this);
		// Both requests go out at once and may answer in either order. Each grid gets its adapter
		// only when its own reply arrives.
		request("recommend", -42);
		request("hot", -43);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fruit:
			startActivity(new Intent(context, FruitActivity.class));
			break;
		case R.id.tv_specialoffer:
			startActivity(new Intent(context, SpecialOfferActivity.class));
			break;
		}
	}

	private void request(String action, int what) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		// comm_id is the shop id saved when a shop was chosen. If none is saved, getValue gives ""
		// and that empty value is sent.
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		Futil.xutils("http://api.shop.example/api/product.php", map, handler, what);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// A reply whose state is not "1" matches none of the branches and is dropped, so
				// that grid keeps no adapter.
				if (msg.what == -42 && ((JSONObject) msg.obj).getString("state").equals("1")) {
					String list = ((JSONObject) msg.obj).getJSONObject("return_data").getString("list");
					recommends = new Gson().fromJson(list, new TypeToken<List<RecommendationBean>>() {
					}.getType());
					// counts runs before the adapter is created, so the first draw already shows
					// each item's cart quantity.
					counts();
					recommendAdapter = new SharegridViewAdapter(recommends, context, handler);
					gv_recommend.setAdapter(recommendAdapter);
				} else if (msg.what == -43 && ((JSONObject) msg.obj).getString("state").equals("1")) {
					hots = AllProductFragment.products(((JSONObject) msg.obj).getJSONObject("return_data").getJSONArray("list"));
					hotAdapter = new HomegridViewAdapterHot(hots, context, handler);
					gv_hot.setAdapter(hotAdapter);
				} else if (msg.what == 99) {
					refresh();
					((MainActivity) getActivity()).refreshCar();
				} else if (msg.what == 428 || msg.what == 431) {
					// The code picks the list: 431 reads hots, and 428 reads recommends, converted
					// by product() because popup takes a Product. The code is also used as the
					// request code, so onActivityResult can tell which list the row belongs to.
					position = msg.arg1;
					startActivityForResult(AllProductFragment.popup(context,
							msg.what == 431 ? hots.get(position) : product(recommends.get(position)), (String) msg.obj), msg.what);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible re-reads the cart, so changes made while another page was showing
		// appear here.
		if (isVisibleToUser) {
			refresh();
		}
	}

	/** Takes both grids' counts from the cart and redraws them. */
	private void refresh() {
		counts();
		// Each adapter stays null until its reply has arrived. These checks let a refresh come
		// before the replies.
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
		if (hotAdapter != null) {
			hotAdapter.notifyDataSetChanged();
		}
	}

	/** Takes the purchase counts of both loaded lists from the cart. */
	private void counts() {
		// The cart is read once and matched by name against both lists. Recommended items use
		// getName and hot items use getProductName.
		List<Product> cart = LookUpDB.sql();
		// The null test in the loop condition makes the loop do nothing when the list has not
		// loaded yet.
		for (int i = 0; recommends != null && i < recommends.size(); i++) {
			recommends.get(i).setPurchaseQuantity(AllProductFragment.inCart(cart, recommends.get(i).getName()));
		}
		for (int i = 0; hots != null && i < hots.size(); i++) {
			hots.get(i).setPurchaseQuantity(AllProductFragment.inCart(cart, hots.get(i).getProductName()));
		}
	}

	/** A recommended item as the popup reads it; it has no share data of its own. */
	private static Product product(RecommendationBean bean) {
		Product product = new Product();
		product.setId(bean.getId());
		product.setProductName(bean.getName());
		product.setImageUrl(bean.getImg());
		product.setProductPrice(bean.getPrice());
		product.setMarket_price(bean.getMarket_price());
		product.setStandard(bean.getStandard());
		product.setKucun(bean.getRepertory());
		product.setBaozhiqi(bean.getExpiration_date());
		product.setIs_discount(bean.getIs_discount());
		product.setPurchase_limit(bean.getPurchase_limit());
		// Recommendations carry no share data, so an empty share object is attached to the
		// Product.
		product.setShare(new Product.share());
		return product;
	}

	@Override
	public void onActivityResult(int code, int resultCode, Intent data) {
		// A null purchaseQuantity means the popup left no quantity, and nothing is updated.
		// Otherwise the row saved in position takes the new quantity, its grid redraws and the
		// main activity's cart is refreshed.
		if ((code == 428 || code == 431) && MainActivity.purchaseQuantity != null) {
			if (code == 428) {
				recommends.get(position).setPurchaseQuantity(MainActivity.purchaseQuantity);
				recommendAdapter.notifyDataSetChanged();
			} else {
				hots.get(position).setPurchaseQuantity(MainActivity.purchaseQuantity);
				hotAdapter.notifyDataSetChanged();
			}
			((MainActivity) getActivity()).refreshCar();
		}
		super.onActivityResult(code, resultCode, data);
	}
}
