/*
 * Shows a two-level category list beside a product grid. Creating the view requests the categories
 * with code -41. That reply fills the list, opens the first group and clicks its first row, which
 * requests that category's products with code -9. The product reply builds Product rows with cart
 * quantities merged in by name. Code 429 on the same handler opens a product popup; its result,
 * and any later return to this page, recomputes the quantities from the cart and redraws the grid.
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
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.buymylove.bean.CommodityClassBean;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.bymylove.adapter.ExpandableListViewAdapter;
import com.sellenex.bymylove.adapter.HomegridViewAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部商品：左侧两级分类，右侧商品
 */
public class AllProductFragment extends Fragment implements ExpandableListView.OnChildClickListener {
	private Context context;
	private ExpandableListView expandable_classify;
	private GridView gv_allproduct;
	/**
	 * Null until the category reply arrives, and onChildClick relies on it.
	 */
	private List<CommodityClassBean> classes;
	private ExpandableListViewAdapter classAdapter;
	private List<Product> datas = new ArrayList<Product>();
	/**
	 * Null until the first product reply, which is why setUserVisibleHint checks it.
	 */
	private HomegridViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.firstpager, container, false);
		expandable_classify = (ExpandableListView) view.findViewById(R.id.expandable_classify);
		gv_allproduct = (GridView) view.findViewById(R.id.gv_allproduct);
		expandable_classify.setOnChildClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "category");
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		Futil.xutils("http://api.shop.example/api/product.php", map, handler, -41);
		return view;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		classAdapter.setSelectedItem(group, child);
		classAdapter.notifyDataSetChanged();
		CommodityClassBean bean = classes.get(group);
		loadProducts(child == 0 ? bean.getId() : bean.getNext().get(child - 1).getId());
		return true;
	}

	private void loadProducts(String categoryId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getAll");
		map.put("comm_id", Futil.getValue(context, "id", Futil.STRING).toString());
		map.put("id", categoryId);
		Futil.xutils("http://api.shop.example/api/product.php", map, handler, -9);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// The branch is chosen by msg.what. A reply whose state is not "1" matches no
				// branch and is dropped.
				if (msg.what == -41 && ((JSONObject) msg.obj).getString("state").equals("1")) {
					String list = ((JSONObject) msg.obj).getJSONObject("return_data").getString("list");
					classes = new Gson().fromJson(list, new TypeToken<List<CommodityClassBean>>() {
					}.getType());
					// The same handler is passed to both adapters.
					classAdapter = new ExpandableListViewAdapter(classes, context, handler);
					expandable_classify.setAdapter(classAdapter);
					if (!classes.isEmpty()) {
						expandable_classify.expandGroup(0);
						// Clicks the first row in code so the first category's products load
						// without a tap; onChildClick never reads the null view.
						onChildClick(expandable_classify, null, 0, 0, 0);
					}
				} else if (msg.what == -9 && ((JSONObject) msg.obj).getString("state").equals("1")) {
					// datas is replaced here, so a 429 message's arg1 indexes the grid currently
					// shown.
					datas = products(((JSONObject) msg.obj).getJSONObject("return_data").getJSONArray("list"));
					adapter = new HomegridViewAdapter(datas, context, handler);
					gv_allproduct.setAdapter(adapter);
				} else if (msg.what == 99) {
					((MainActivity) getActivity()).refreshCar();
				} else if (msg.what == 429) {
					// Request code 429 is matched again in onActivityResult.
					startActivityForResult(popup(context, datas.get(msg.arg1), (String) msg.obj), 429);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MainActivity sets this static field on an add-to-cart broadcast; while it is still null,
		// nothing is recomputed.
		if (requestCode == 429 && MainActivity.purchaseQuantity != null) {
			counts();
			((MainActivity) getActivity()).refreshCar();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes the quantities when the page becomes visible again, once a grid exists.
		if (isVisibleToUser && adapter != null) {
			counts();
		}
	}

	/** Takes every row's count from the cart and redraws the grid. */
	private void counts() {
		// The cart is read once and reused for every row. For example, a cart holding Milk with
		// "2" gives the Milk row "2" and every other row "0".
		List<Product> cart = LookUpDB.sql();
		for (Product product : datas) {
			product.setPurchaseQuantity(inCart(cart, product.getProductName()));
		}
		adapter.notifyDataSetChanged();
	}

	/** Reads a product list reply; the cart's quantities are merged in by name. */
	static List<Product> products(JSONArray list) throws JSONException {
		List<Product> products = new ArrayList<Product>();
		List<Product> cart = LookUpDB.sql();
		Gson gson = new Gson();
		// Each key is read with getString, so one missing key throws JSONException and the handler
		// drops the whole list.
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Product product = new Product();
			product.setId(item.getString("id"));
			product.setProductName(item.getString("name"));
			product.setImageUrl(item.getString("img"));
			product.setProductPrice(item.getString("price"));
			product.setMarket_price(item.getString("market_price"));
			product.setStandard(item.getString("standard"));
			product.setKucun(item.getString("repertory"));
			product.setBaozhiqi(item.getString("expiration_date"));
			product.setIs_discount(item.getString("is_discount"));
			product.setPurchase_limit(item.getString("purchase_limit"));
			// share arrives as a nested object; its string form is parsed again by Gson.
			product.setShare(gson.fromJson(item.getString("share"), Product.share.class));
			product.setPurchaseQuantity(inCart(cart, product.getProductName()));
			products.add(product);
		}
		return products;
	}

	/** The cart's count of the product of that name, "0" when it is not in the cart. */
	static String inCart(List<Product> cart, String name) {
		// Matching is by name, not id, and the first cart row with that name wins.
		for (Product product : cart) {
			if (product.getProductName().equals(name)) {
				return product.getPurchaseQuantity();
			}
		}
		return "0";
	}

	/** The product popup with the extras it reads. */
	static Intent popup(Context context, Product product, String count) {
		Intent intent = new Intent(context, HomegridViewDialogActivity.class);
		intent.putExtra("Market_price", product.getMarket_price());
		intent.putExtra("ProductName", product.getProductName());
		intent.putExtra("ProductPrice", product.getProductPrice());
		intent.putExtra("Standard", product.getStandard());
		intent.putExtra("Kucun", product.getKucun());
		intent.putExtra("Baozhiqi", product.getBaozhiqi());
		intent.putExtra("ImageUrl", product.getImageUrl());
		intent.putExtra("Purchase_limit", product.getPurchase_limit());
		intent.putExtra("PurchaseQuantity", count);
		intent.putExtra("Id", product.getId());
		intent.putExtra("Is_discount", product.getIs_discount());
		// The four share values are dereferenced here, so the product must carry share data.
		intent.putExtra("android_url", product.getShare().getShare_url());
		intent.putExtra("Title", product.getShare().getShare_title());
		intent.putExtra("Content", product.getShare().getShare_intro());
		intent.putExtra("imageurl", product.getShare().getShare_img());
		return intent;
	}
}
