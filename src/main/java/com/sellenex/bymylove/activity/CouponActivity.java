/*
 * Hosts a three-page coupon screen. A ViewPager holds CouponFragmentUnused,
 * CouponFragmentAlreadyUsed and CouponFragmentAlreadyExpired. Three tab views switch pages when
 * clicked, and of the three indicator views only the one for the current page is visible. The
 * launching Intent supplies a "flag" string, which is kept in a public field where
 * CouponFragmentUnused reads it. A chosen coupon is returned with result code 1 and the extras
 * mount, id and limit_sum, either by this activity's handler or by the unused-coupon fragment
 * directly. Back closes the screen, and the rule row opens UserRuleActivity.
 */
package com.sellenex.bymylove.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Coupon;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.OderFragmentPagerAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout  imgv_back;
    private FragmentManager manager;
    private ViewPager coupon_pager;
    private List<Fragment> FragmentList;
    private OderFragmentPagerAdapter adapater;
    private CouponFragmentUnused Unused;
    private CouponFragmentAlreadyUsed Alreadyused;
    private CouponFragmentAlreadyExpired Expired;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private Dialog Adialogexit;
    private LinearLayout lly_userule;
    /**
     * Public so that CouponFragmentUnused can read it in its own initview. It holds the "flag"
     * extra of the launching Intent.
     */
    public String flag;
    private ListView lv_coupon;
    /**
     * Written only by the -20 branch of handler, which replaces it with a new list on each reply
     * whose state is "1".
     */
    private List<Coupon> productlist;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.coupon);
        DemoApplication.getInstance().addActivity(this);
        // Views and pages are set up before flag is read. The launching Intent must carry extras,
        // because getExtras() returns null when there are none and its result is used directly.
        initview();
        setlistener();
        Intent intent = getIntent();
        flag = intent.getExtras().getString("flag");
    }

    private void initview() {
        context = this;
        lly_userule = (LinearLayout) findViewById(R.id.lly_userule);
        imgv_back = (RelativeLayout)findViewById(R.id.imgv_back);
        coupon_pager=(ViewPager)findViewById(R.id.coupon_pager);
        line1 = (TextView)findViewById(R.id.oder_line1);
        line2 = (TextView)findViewById(R.id.oder_line2);
        line3 = (TextView)findViewById(R.id.oder_line3);
        findViewById(R.id.oder_completed).setOnClickListener(this);
        findViewById(R.id.oder_oning).setOnClickListener(this);
        findViewById(R.id.oder_concel).setOnClickListener(this);
        manager = getSupportFragmentManager();
        // The add order fixes the page indices that onPageSelected and onClick rely on: 0 is
        // CouponFragmentUnused, 1 is CouponFragmentAlreadyUsed and 2 is
        // CouponFragmentAlreadyExpired.
        FragmentList = new ArrayList<Fragment>();
        FragmentList.add(new CouponFragmentUnused());
        FragmentList.add(new CouponFragmentAlreadyUsed());
        FragmentList.add(new CouponFragmentAlreadyExpired());
        adapater=new OderFragmentPagerAdapter(manager, FragmentList);
        coupon_pager.setAdapter(adapater);
        // The page listener is attached only after this call, so this first selection never
        // reaches onPageSelected. That is why the indicator lines are set by hand just below.
        coupon_pager.setCurrentItem(0);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        coupon_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Exactly one of line1, line2 and line3 is left visible, matching the selected
                // index. Any index outside 0 to 2 leaves all three unchanged.
                switch (arg0) {
                case 0:
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    break;
                case 1:
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    break;
                case 2:
                    line2.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setlistener() {
        lly_userule.setOnClickListener(this);
        imgv_back.setOnClickListener(this);
    }

    /**
     * Builds the request map by passing it to Futil.AddHashMap and then adding action "list", with
     * no type key. The request is sent with reply code -20, which handler matches. The request is
     * followed by a new dialog, set up through ViewUtil.initDialogshare, that both outcomes of the
     * -20 branch dismiss.
     */
    private void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Futil.AddHashMap(map, context);
        map.put("action", "list");
        Futil.xutils("https://api.shop.example/api/coupon.php", map, handler, -20);
        Adialogexit = new Dialog(context, R.style.blackdialog);
        ViewUtil.initDialogshare(context, Adialogexit);

    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -20) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // state must be the string "1". A missing key throws JSONException, which is
                    // caught below. A non-string value such as a number never equals "1" and goes
                    // to the else branch.
                    if (obj.get("state").equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        productlist = new ArrayList<Coupon>();
                        JSONArray list = return_data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            String coupon_id = list.getJSONObject(i).getString("coupon_id");
                            String red_sum = list.getJSONObject(i).getString("red_sum");
                            String limit_sum = list.getJSONObject(i).getString("limit_sum");
                            String status = list.getJSONObject(i).getString("status");
                            String expire_time = list.getJSONObject(i).getString("expire_time");
                            // Only the text before the first space is stored as the expiry. A
                            // value with no space is stored whole.
                            String[] split = expire_time.split(" ");
                            Coupon coupon=new Coupon();
                            coupon.setCoupon_id(coupon_id);
                            coupon.setLimit_sum(limit_sum);
                            coupon.setRed_sum(red_sum);
                            coupon.setStatus(status);
                            coupon.setExpire_time(split[0]);
                            productlist.add(coupon);
                        }
                        int q =productlist.size();
                        Adialogexit.dismiss();
                    } else {
                        Adialogexit.dismiss();
                        Futil.showMessage(context, "您还没有优惠卷！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-798) {
                // "amount,id,limit_sum" of the chosen coupon
                String mount = (String) msg.obj;
                // The message needs at least three comma-separated parts. For example "10,7,100"
                // gives mount "10", id "7" and limit_sum "100". Fewer parts throw
                // ArrayIndexOutOfBoundsException.
                String[] split = mount.split(",");
                System.out.println(split[0]+split[1]+split[2]);
                Intent intent = new Intent();
                intent.putExtra("mount",split[0]);
                intent.putExtra("id",split[1]);
                intent.putExtra("limit_sum",split[2]);
                // Result code 1 and these three extra keys are the same ones CouponFragmentUnused
                // sets, so the caller receives one format from either path.
                setResult(1, intent);
                finish();
            }
        }
    };

    @Override
    public void onClick(View arg0) {
        Intent intent = null;
        // Each tab id selects a pager page. The page change then updates the indicator lines
        // through onPageSelected.
        switch (arg0.getId()) {
        case R.id.oder_oning:
            coupon_pager.setCurrentItem(0);
              break;
        case R.id.oder_completed:
            coupon_pager.setCurrentItem(1);
            break;
        case R.id.oder_concel:
            coupon_pager.setCurrentItem(2);
            break;
        case R.id.imgv_back:
            finish();
            break;
        case R.id.lly_userule:
            intent = new Intent(context, UserRuleActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
