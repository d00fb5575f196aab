/*
 * Shows one order's details, fetched from the server by the id passed in the launching Intent, and
 * offers the next action that fits the order's state. onCreate binds the views, registers click
 * handling, then sends a detail request whose reply comes back on handler as message -21. The
 * handler fills the text fields, inflates one row per product into lly_order, and decides which of
 * the two buttons show and what they say. onClick reads order_state, which is set only while that
 * reply is handled. Cancel, delete and confirm requests reply on -22, 26 and 28, and each closes
 * the screen when it succeeds.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;
import com.alnera.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderdetailSeccessActivity extends Activity implements View.OnClickListener {
	/**
	 * Rebuilt from the products array each time a -21 reply is handled.
	 */
	List<Product> productlist;
	private LinearLayout  lly_order;
	private   RelativeLayout rrl_orderspinner;
	private ImageView img_xiala;
	/**
	 * Whether the product rows are currently expanded; starts false to match the rows being
	 * hidden.
	 */
	private Boolean isini = false;

	private RelativeLayout imgv_back;// 返回键
	private TextView tv_recieverName;// 收货人姓名
	private TextView tv_recievePhone;// 收货人手机号
	private TextView tv_adress;// 收货地址
	private TextView tv_orderNum;// 订单号
	private TextView tv_orderstate;// 订单状态
	private TextView tv_orderTime;// 下单时间
	private TextView tv_arriveTime;// 到达时间
	private TextView tv_beizhu;// 备注
	private TextView tv_totalprice;// 总金额
	private TextView tv_diliverFee;// 配送费
	private TextView tv_vovelprice;// 优惠券金额
	private TextView tv_actualHandingover;// 实付交易
	private Button btn_exitorder;// 删除订单
	private Button btn_confirmRecieve;// 确认收货
	private Context context;
	private String id;
	/**
	 * Server-supplied state text; picks the button layout in handler and the request sent in
	 * onClick.
	 */
	private  String order_state;
	Dialog Adialogexit;//正在加载的对话框

	// 在这个过程里面解析xutils
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			/** 订单详情 **/
			if (msg.what == -21) {

				JSONObject obj = (JSONObject) msg.obj;

				try {

					// Any state other than "1" is ignored, and the loading dialog stays open in
					// that case.
					if (obj.get("state").equals("1")) {

						// 解析成功
						 obj= obj.getJSONObject("return_data");
						
						String name = obj.getString("name");
						String phone = obj.getString("phone");
						String address = obj.getString("address");
						String order_id = obj.getString("order_id");
						String order_no = obj.getString("order_no");
						order_state = obj.getString("order_state");
						String order_time = obj.getString("order_time");
						String delivery_time = obj.getString("delivery_time");
						String remark = obj.getString("remark");
						String amount = obj.getString("amount");
						String freight = obj.getString("freight");
						String ticket_money = obj.getString("ticket_money");
						String real_amount = obj.getString("real_amount");
						
						// Awaiting payment shows cancel plus pay; awaiting shipment hides both;
						// shipped shows only confirm-receipt; completed or cancelled shows only
						// delete. An unmatched state keeps the layout defaults. INVISIBLE keeps
						// the button's space, while GONE frees it.
						if(order_state.equals("待付款")){
							btn_exitorder.setVisibility(View.VISIBLE);
							btn_exitorder.setText("取消订单");
							btn_confirmRecieve.setVisibility(View.VISIBLE);
							btn_confirmRecieve.setText("去付款");
						}else if(order_state.equals("待发货")){
							btn_exitorder.setVisibility(View.INVISIBLE);
							btn_confirmRecieve.setVisibility(View.GONE);
						}else if(order_state.equals("已发货")){
							btn_exitorder.setVisibility(View.INVISIBLE);
							btn_confirmRecieve.setVisibility(View.VISIBLE);
							btn_confirmRecieve.setText("确认收货");
						}else if(order_state.equals("交易完成")){
							btn_exitorder.setVisibility(View.VISIBLE);
							btn_exitorder.setText("删除订单");
							btn_confirmRecieve.setVisibility(View.GONE);
						}else if(order_state.equals("已取消")){
							btn_exitorder.setVisibility(View.VISIBLE);
							btn_exitorder.setText("删除订单");
							btn_confirmRecieve.setVisibility(View.GONE);
						}
						
						JSONArray array=obj.getJSONArray("products");
						productlist=new ArrayList<Product>();
						// getString throws if any product lacks a key, which skips all the text
						// fields and the dialog dismissal below.
						for (int i = 0; i < array.length(); i++) {
							Product product=new Product();
							product.setId(array.getJSONObject(i).getString("id"));
							product.setImageUrl(array.getJSONObject(i).getString("img"));
							product.setProductPrice(array.getJSONObject(i).getString("price"));
							product.setPurchaseQuantity(array.getJSONObject(i).getString("nums"));
							product.setProductName(array.getJSONObject(i).getString("name"));
							productlist.add(product);
							
						}
						
						for(int i=0;i<productlist.size();i++){
							
							// Inflated without a parent; addView below attaches it to lly_order.
							View container = LayoutInflater.from(context)
									.inflate(R.layout.orderproduct, null);
							
							TextView tv_Name=(TextView) container.findViewById(R.id.tv_Name);
							TextView tv_percheshcount=(TextView) container.findViewById(R.id.tv_percheshcount);
							LoadNetImageView img_product=(LoadNetImageView) container.findViewById(R.id.img_product);
							tv_Name.setText( productlist.get(i).getProductName());
							Log.v("TAG", productlist.get(i).getProductName());
							// For example, nums "2" shows as "x2" and price "9.9" shows as "￥9.9".
							tv_percheshcount.setText("x"+productlist.get(i).getPurchaseQuantity());
							TextView tv_productprice=(TextView) container.findViewById(R.id.tv_productprice);
							tv_productprice.setText("￥"+productlist.get(i).getProductPrice());
							img_product.setImageUrl(context,   productlist.get(i).getImageUrl());
							lly_order.addView(container);
							// Keeps the rows hidden after each add, so the list appears only after
							// the spinner row is tapped.
							lly_order.setVisibility(View.GONE);
							
						}
							
							tv_recieverName.setText(name);
							tv_recievePhone.setText(phone);
							tv_adress.setText(address);
							tv_orderNum.setText(order_no);
							tv_orderstate.setText(order_state);
							tv_orderTime.setText(order_time);
							tv_arriveTime.setText(delivery_time);
							tv_beizhu.setText(remark);
							tv_totalprice.setText("￥"+amount);
							tv_diliverFee.setText("￥"+freight);
							tv_actualHandingover.setText("￥"+real_amount);
							tv_vovelprice.setText("￥"+ticket_money);
					
							// Null when onCreate had no usable id, because the dialog is created
							// only together with the request.
							if (Adialogexit != null) {
								Adialogexit.dismiss();
							}
						}



				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -22) {// 取消待付款订单

				// Reply to the cancel request from xutilsexitorder; on success the screen closes.
				JSONObject obj = (JSONObject) msg.obj;

				try {

					if (obj.get("state").equals("1")) {

						finish();

					}

				} catch (JSONException e) {

					e.printStackTrace();

				}

			}else if(msg.what==26) {//删除已取消和交易完成的订单
				// Reply to a delete request from xutilsorder("del", 26).
				JSONObject obj = (JSONObject) msg.obj;

				try {

					if (obj.get("state").equals("1")) {

						finish();

					}

				} catch (JSONException e) {

					e.printStackTrace();

				}
				
			}else if(msg.what==28) {
				// Reply to xutilsorder("confirm", 28); on success it shows a confirmation message
				// and then closes.
				JSONObject obj = (JSONObject) msg.obj;

				try {

					if (obj.get("state").equals("1")) {
						Futil.showMessage(context, "已确认收货  ");
						
						finish();

					}

				} catch (JSONException e) {

					e.printStackTrace();

				}
				
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderseccessdetail);
		DemoApplication.getInstance().addActivity(this);
		initview();
		setlistener();
		// This id drives every request sent from this screen.
		id = getIntent().getExtras().getString("id");

		// With an absent or empty id, no request is sent and no dialog is created, so the fields
		// keep their layout defaults.
		if (null != id && !id.equals("")) {
			
			xutils(id);
			
			// Created right after the request is sent; the -21 branch dismisses it once a
			// successful reply arrives.
			Adialogexit = new Dialog(OrderdetailSeccessActivity.this, R.style.blackdialog);
			ViewUtil.initDialog(context, Adialogexit);
			
		}

	}


	@Override
	protected void onResume() {
		super.onResume();

		

	}

	private void initview() {
		// context is assigned here, so initview must run before any request or inflation that uses
		// it.
		context = this;
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		tv_recieverName = (TextView) findViewById(R.id.tv_recieverName);
		tv_recievePhone = (TextView) findViewById(R.id.tv_recievePhone);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
		tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
		tv_arriveTime = (TextView) findViewById(R.id.tv_arriveTime);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_diliverFee = (TextView) findViewById(R.id.tv_diliverFee);
		tv_vovelprice = (TextView) findViewById(R.id.tv_vovelprice);
		lly_order = (LinearLayout) findViewById(R.id.lly_order);
		tv_actualHandingover = (TextView) findViewById(R.id.tv_actualHandingover);
		btn_exitorder = (Button) findViewById(R.id.btn_exitorder);
		btn_confirmRecieve = (Button) findViewById(R.id.btn_confirmRecieve);
		rrl_orderspinner = (RelativeLayout)findViewById(R.id.rrl_orderspinner);
		img_xiala = (ImageView)findViewById(R.id.img_xiala);


	}

	private void setlistener() {
		imgv_back.setOnClickListener(this);
		rrl_orderspinner.setOnClickListener(this);
		btn_exitorder.setOnClickListener(this);
		btn_confirmRecieve.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgv_back:

				finish();

				break;
			case R.id.rrl_orderspinner:

				// Flips the product list between hidden and shown on each tap.
				if (isini) {
					lly_order.setVisibility(View.GONE);
					isini=false;
				} else {
					lly_order.setVisibility(View.VISIBLE);
					isini=true;
				}

				break;

			case R.id.btn_exitorder:
				// Awaiting payment sends a cancel, and completed or cancelled sends a delete.
				// Awaiting shipment and shipped send nothing.
				if(order_state.equals("待付款")){
					xutilsexitorder(id);
				}else if(order_state.equals("待发货")||order_state.equals("已发货")){
					
				}else if(order_state.equals("交易完成")){
					
					xutilsorder("del", 26);
					
				}else if(order_state.equals("已取消")){
					xutilsorder("del", 26);
				}
				break;

			case R.id.btn_confirmRecieve:
				if(order_state.equals("待付款")){
					// The pay screen receives the order id and the displayed paid amount,
					// including its "￥" prefix.
					Intent intent = new Intent(context, PayActivity.class);
					intent.putExtra("orderid", id);
					intent.putExtra("oder_money", tv_actualHandingover.getText().toString());
					context.startActivity(intent);
				}else if(order_state.equals("待发货")){
					Message m=new Message();
					m.what=24;
					m.arg1= Integer.valueOf(id);
					handler.sendMessage(m);
				}else if(order_state.equals("已发货")){
					// Confirm-receipt is sent only for a shipped order; the reply is handled under
					// code 28.
					xutilsorder("confirm", 28);
				}else if(order_state.equals("交易完成")){
					
				}else if(order_state.equals("已取消")){
					
				}
				
				break;


		}

	}

	/**
	 * Builds the request map, lets Futil.AddHashMap add its entries first, then sets action
	 * "cancel" and the order id. The reply arrives as -22.
	 */
	private void xutilsexitorder(String id) {

		java.util.HashMap<String, String> map = new HashMap<>();

		Futil.AddHashMap(map, context);

		map.put("action", "cancel");
		map.put("id", id);

		Futil.xutils("https://api.shop.example/api/order.php", map,handler, -22);

	}

	/**
	 * Shared builder for actions on the current order id; what selects the handler branch, for
	 * example 26 for "del" and 28 for "confirm".
	 */
	private void xutilsorder(String action, int what) {
		HashMap<String, String> map = new HashMap<>();
		Futil.AddHashMap(map, context);
		map.put("action", action);
		map.put("id", id);
		Futil.xutils("https://api.shop.example/api/order.php", map, handler, what);
	}

	/**
	 * Detail request whose reply fills the screen in the -21 branch.
	 */
	private void xutils(String id) {

		java.util.HashMap<String, String> map = new HashMap<>();

		Futil.AddHashMap(map, context);

		map.put("action", "detail");
		map.put("id", id);

		Futil.xutils("https://api.shop.example/api/order.php", map,handler,-21);

	}





}
