/*
 * Shows coupons fetched with type "2" through CouponAdapter in a pull-to-refresh list, or an
 * empty-state scroll view when the reply's state is not "1". The inflated view is cached, so the
 * first onCreateView loads once, and pull-down refreshes call xutils again. Replies arrive at
 * mHandler under code -20. That branch stops both refresh indicators, parses the coupons into a
 * new productlist and sets a new adapter. No other message code is handled.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.buymylove.bean.Coupon;
import com.sellenex.buymylove.util.MyHandler;
import com.sellenex.bymylove.adapter.CouponAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragmentAlreadyUsed extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnRefreshListener<ScrollView>{
    private Context context;
    private PullToRefreshListView listview;
    private View view;
    private Dialog Adialogexit;
    private LinearLayout lly_noOrder;
    private List<Coupon> productlist;
    private CouponAdapter adapter;
    private PullToRefreshScrollView lv_noorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listener wiring and the first load happen only when no view is cached yet.
        // Every later call reuses the cached view.
        if (null == view) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.couponfragment, null);
            initview();
            initList();
            xutils();
        }
        // 缓存的ContentView需要显式地从父布局删除，防止重复添加时报错
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * A pull on the list (OnRefreshListener2) or on the empty view (OnRefreshListener) reaches
     * xutils through this fragment.
     */
    private void initList() {
        listview.setOnRefreshListener(this);
        lv_noorder.setOnRefreshListener(this);
    }
    
    private void initview() {
        this.context = getActivity();
        listview = (PullToRefreshListView) view.findViewById(R.id.lv_coupon_ListView);
        // Both fields hold the same R.id.lv_noorder view, typed once as a LinearLayout and once as
        // a PullToRefreshScrollView.
        lly_noOrder = (LinearLayout) view.findViewById(R.id.lv_noorder);
        lv_noorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }
    
    private void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Futil.AddHashMap(map, context);
        map.put("action", "list");
        // Apart from this type value, the request matches the one sent by
        // CouponFragmentAlreadyExpired. The -20 code ties the reply to mHandler.
        map.put("type", "2");
        Futil.xutils("https://api.shop.example/api/coupon.php", map, mHandler, -20);
    }

    MyHandler mHandler = new MyHandler(getActivity()){
        public void handleMessage(android.os.Message msg) {
            Activity activity = this.mActivityReference.get();
            JSONObject obj = (JSONObject) msg.obj;
            if (msg.what==-20) {
                // Both refresh indicators are stopped first, so they end for every -20 reply,
                // including one that fails to parse.
                listview.onRefreshComplete();
                lv_noorder.onRefreshComplete();
            try {
                if (obj.get("state").equals("1")) {
                    listview.setVisibility(View.VISIBLE);
                    lv_noorder.setVisibility(View.GONE);
                    JSONObject return_data = obj.getJSONObject("return_data");
                    // Rebuilt from scratch on every successful reply, so the list always mirrors
                    // the latest response.
                    productlist = new ArrayList<Coupon>();
                    JSONArray list = return_data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        String coupon_id = list.getJSONObject(i).getString("coupon_id");
                        String red_sum = list.getJSONObject(i).getString("red_sum");
                        String limit_sum = list.getJSONObject(i).getString("limit_sum");
                        String status = list.getJSONObject(i).getString("status");
                        String expire_time = list.getJSONObject(i).getString("expire_time");
                        // Only the part before the first space is kept as the expiry date. A value
                        // with no space stays whole.
                        String[] split = expire_time.split(" ");
                        Coupon coupon=new Coupon();
                        coupon.setCoupon_id(coupon_id);
                        coupon.setLimit_sum(limit_sum);
                        coupon.setRed_sum(red_sum);
                        coupon.setStatus(status);
                        coupon.setExpire_time(split[0]);
                        productlist.add(coupon);
                    }
                    System.out.println("return_data=="+return_data.toString());
                    // mHandler is passed to the adapter. Any message it sends with a code other
                    // than -20 has no effect here.
                    adapter = new CouponAdapter(productlist, getActivity(), mHandler);
                    listview.setAdapter(adapter);
                } else {
                    // When the state is not "1", the list is hidden and the empty view shown until
                    // a successful reload.
                    listview.setVisibility(View.GONE);
                	lv_noorder.setVisibility(View.VISIBLE);
                    lly_noOrder.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        xutils();
    }

    /**
     * Pulling up does nothing. Reloading comes only from a pull-down or a pull on the empty view.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        xutils();
    }
}
