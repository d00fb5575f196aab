/*
 * Shows one category's products as list rows with image, name, price, standard, a special-price
 * tag and a purchase count, with add and reduce controls that keep a local SQLite cart table in
 * step. Every count change passes through sql(), which writes the count into the shared Product
 * and rewrites that product's row in sql_shoppingcar, then sends empty message 99 to the caller's
 * Handler. Tapping a row's image opens a detail dialog whose buttons change the same count and
 * switch the row's layout; dismissing it rebinds the list. Adding from a row flies a small copy of
 * the product image to MainActivity.home_car on a temporary transparent layer over the activity
 * window. The context must be an Activity, because the dialog and the animation layer cast it.
 */
package com.sellenex.bymylove.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.MainActivity;
import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.alnera.httptools.LoadNetImageView;

import java.util.List;

public class SecondClassifyAdapter extends BaseAdapter {

    /**
     * Shared with the caller and changed in place: sql() and the dialog's close button write
     * purchase counts into these items.
     */
    private List<Product> datas;
    private Context context;
    /**
     * Gets empty message 99 after each count change.
     */
    private Handler handler;
    /**
     * Replaced on every setAnim call, so it holds only the most recent layer.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * A new image view is made for each add, so one animation does not take over another's view.
     */
    private LoadNetImageView ball;//移动的商品图片

    /**
     * Opened in each sql() call and closed at its end; nothing keeps it open between calls.
     */
    private SQLiteDatabase db;
    private SqlHelper helper;

    /**
     * Context is cast to Activity for the dialog and the animation layer, so a non-Activity
     * context throws ClassCastException there.
     */
    public SecondClassifyAdapter(List<Product> data, Context context, Handler handler) {
        this.datas = data;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs follow list order rather than product identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView view;
        // Rows are recycled through a HolderView kept in the view tag, so every visibility below
        // must be set in both branches.
        if (convertView == null) {
            view = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.secondclassifyitem, null);
            view.img = (LoadNetImageView) convertView.findViewById(R.id.img);

            view.name = (TextView) convertView.findViewById(R.id.name);
            view.tv_bottomprice = (TextView) convertView.findViewById(R.id.tv_bottomprice);
            view.tv_specialprice = (TextView) convertView.findViewById(R.id.tv_specialprice);
            view.rrl_price = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
            view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            view.rrl_add_reduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
            view.imgrightadd = (RelativeLayout) convertView.findViewById(R.id.imgrightadd);
            view.lly_reduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
            view.lly_add = (RelativeLayout) convertView.findViewById(R.id.lly_add);
            view.tv_percheshcount = (TextView) convertView.findViewById(R.id.tv_percheshcount);
            view.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
            convertView.setTag(view);
        } else {
            view = (HolderView) convertView.getTag();
        }
        // The quantity must be a decimal integer string, as the next line parses it and throws
        // NumberFormatException on anything else, empty text included.
        view.tv_percheshcount.setText(datas.get(position).getPurchaseQuantity());
        if (Integer.valueOf(view.tv_percheshcount.getText().toString()) > 0) {
            view.rrl_add_reduce.setVisibility(View.VISIBLE);
            view.imgrightadd.setVisibility(View.INVISIBLE);
            view.tv_bottomprice.setVisibility(View.INVISIBLE);
            view.rrl_price.setVisibility(View.VISIBLE);
        } else {
            // 复用的条目需恢复为未购买状态
            view.rrl_add_reduce.setVisibility(View.INVISIBLE);
            view.imgrightadd.setVisibility(View.VISIBLE);
            view.tv_bottomprice.setVisibility(View.VISIBLE);
            view.rrl_price.setVisibility(View.INVISIBLE);
        }
        // Only the exact string "1" marks a discount item; that also decides which cap the add
        // button and sql() use.
        if (datas.get(position).getIs_discount().equals("1")) {
            view.tv_specialprice.setVisibility(View.VISIBLE);
            view.tv_specialprice.setText("特价");
        } else {
            view.tv_specialprice.setVisibility(View.GONE);
        }
        view.img.setImageUrl(context,datas.get(position).getImageUrl());
        view.name.setText(datas.get(position).getProductName());
        view.tv_price.setText("￥" + datas.get(position).getProductPrice());
        view.tv_bottomprice.setText("￥" + datas.get(position).getProductPrice());
        view.tv_guige.setText(datas.get(position).getStandard());
        // Same value as position; both are final so the listeners below can capture them.
        final int index = position;
        // The dialog gets this row's views, so its buttons can switch this row's layout while it
        // is open.
        view.img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initAdialog(context, position, view.tv_percheshcount, view.rrl_add_reduce, view.imgrightadd, view.tv_bottomprice, view.rrl_price, index);
                // The dialog does not block, so this rebind runs at once; a second rebind follows
                // when the dialog is dismissed.
                notifyDataSetChanged();
            }
        });
        // The first tap always sets the count to 1 and switches the row to the purchased layout.
        // sql() updates the list data along with the database.
        view.imgrightadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                view.tv_percheshcount.setText("1");
                sql(index, "1");
                handler.sendEmptyMessage(99);
                view.tv_bottomprice.setVisibility(View.INVISIBLE);
                view.rrl_price.setVisibility(View.VISIBLE);
                view.rrl_add_reduce.setVisibility(View.VISIBLE);
                view.imgrightadd.setVisibility(View.INVISIBLE);
                // Filled with the window coordinates of the row image, where the flying copy
                // starts.
                int[] startLocation = new int[2];
                view.img.getLocationInWindow(startLocation);
                ball = new LoadNetImageView(context);
                ball.setImageUrl(context,datas.get(position).getImageUrl());
                System.out.println("我执了吗==========startLocation");
                // Plays the fly-to-cart animation from the row image toward the bottom cart
                // button.
                setAnim(ball, startLocation);
            }
        });

        // The count never goes below zero; at zero sql() deletes the cart row and inserts nothing,
        // so the product leaves the cart.
        view.lly_reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Read from the TextView, not the Product, so the displayed value is the source of
                // truth for this step.
                int n = Integer.parseInt(view.tv_percheshcount.getText().toString());
                if (n > 0) {
                    n--;
                }
                if (n == 0) {
                    view.rrl_add_reduce.setVisibility(View.INVISIBLE);
                    view.imgrightadd.setVisibility(View.VISIBLE);
                    view.tv_bottomprice.setVisibility(View.VISIBLE);
                    view.rrl_price.setVisibility(View.INVISIBLE);
                }
                view.tv_percheshcount.setText(n + "");
                sql(index, n + "");
                handler.sendEmptyMessage(99);
            }
        });

        // Checks run in order: stock first, then the purchase limit for discount items only, then
        // a hard cap of 99. Example: stock 5, discount, limit 2, count 2 gives 2 < 5 but not 2 <
        // 2, so the limit message shows and nothing changes.
        view.lly_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int tv_percheshcount = Integer.valueOf(view.tv_percheshcount.getText().toString());
                if (tv_percheshcount > 0) {
                    view.rrl_add_reduce.setVisibility(View.VISIBLE);
                    view.imgrightadd.setVisibility(View.INVISIBLE);
                    view.tv_bottomprice.setVisibility(View.INVISIBLE);
                    view.rrl_price.setVisibility(View.VISIBLE);
                }
                int n = Integer.parseInt(view.tv_percheshcount.getText().toString());
                if (n < Integer.parseInt(datas.get(position).getKucun())) {
                    if (datas.get(position).getIs_discount().equals("1")) {
                        if (n < Integer.parseInt(datas.get(position).getPurchase_limit())) {
                            // At 99 the count stays 99, but sql() and the animation still run with
                            // the unchanged value.
                            if (n < 99) {
                                n++;
                            }
                            view.tv_percheshcount.setText(n + "");
                            sql(index, n + "");
                            int[] startLocation = new int[2];
                            view.img.getLocationInWindow(startLocation);
                            ball = new LoadNetImageView(context);
                            ball.setImageUrl(context,datas.get(position).getImageUrl());
                            System.out.println("我执了吗==========startLocation");
                            setAnim(ball, startLocation);
                        } else {
                            Futil.showMessage(context, "此商品最多可以购买" + Integer.parseInt(datas.get(position).getPurchase_limit()) + "件");
                        }
                    } else {
                        // Non-discount items skip the purchase-limit check and are bounded only by
                        // stock and 99.
                        if (n < 99) {
                            n++;
                        }
                        view.tv_percheshcount.setText(n + "");
                        sql(index, n + "");
                        int[] startLocation = new int[2];
                        view.img.getLocationInWindow(startLocation);
                        ball = new LoadNetImageView(context);
                        ball.setImageUrl(context,datas.get(position).getImageUrl());
                        System.out.println("我执了吗==========startLocation");
                        setAnim(ball, startLocation);
                    }

                } else if (n == Integer.parseInt(datas.get(position).getPurchase_limit())) {
                    // Reached when the count is at or above stock and equals the purchase limit.
                    // Example: stock 3, limit 3, count 3 shows "at most 3 items"; stock 3, limit
                    // 5, count 3 falls to the out-of-stock message.
                    Futil.showMessage(context, "此商品最多可以购买" + Integer.parseInt(datas.get(position).getPurchase_limit()) + "件");
                } else {
                    Futil.showMessage(context, "库存不足");
                }
            }
        });
        return convertView;
    }

    //Adapter中商品详情Dialog
    public void initAdialog(Context context, final int position, final TextView v, final RelativeLayout rrl_add_reduce,
                            final RelativeLayout imgrightadd, final TextView tv_bottomprice, final RelativeLayout rrl_price, final int index) {
        // Touching outside or pressing back closes the dialog, and either way the dismiss listener
        // below rebinds the list.
        final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.productdetail, null);
        TextView tv_productname = (TextView) view.findViewById(R.id.tv_productname);// 产品名称
        TextView tv_specialprice = (TextView) view.findViewById(R.id.tv_specialprice);// 特价标识
        if (datas.get(position).getIs_discount().equals("1")) {
            tv_specialprice.setVisibility(View.VISIBLE);
            tv_specialprice.setText("特价");
        } else {
            tv_specialprice.setVisibility(View.GONE);
        }
        tv_productname.setText(datas.get(position).getProductName());
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);// 产品价格
        tv_price.setText("￥" + datas.get(position).getProductPrice());
        TextView tv_productguige = (TextView) view.findViewById(R.id.tv_guige);// 产品规格
        tv_productguige.setText(datas.get(position).getStandard());
        TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);// 库存
        tv_kucun.setText(datas.get(position).getKucun());
        TextView tv_baozhiqi = (TextView) view.findViewById(R.id.tv_baozhiqi);// 保质期
        tv_baozhiqi.setText(datas.get(position).getBaozhiqi());
        final TextView tv_percheshcount = (TextView) view.findViewById(R.id.tv_percheshcount);
        // The dialog's count starts from the row's current text and is then changed only inside
        // the dialog.
        tv_percheshcount.setText(v.getText().toString());

        ImageView img_exit = (ImageView) view.findViewById(R.id.img_exit);
        // Closing copies the dialog count back to the row text and the Product; sql() has already
        // stored the same value in the Product.
        img_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                v.setText(tv_percheshcount.getText().toString());
                datas.get(position).setPurchaseQuantity(tv_percheshcount.getText().toString());
            }
        });


        LoadNetImageView img = (LoadNetImageView) view.findViewById(R.id.imageView1);
        img.setImageUrl(context,datas.get(position).getImageUrl());
        Adialogexit.setContentView(view);
         // 购物车数量-号
        LinearLayout img_reduce = (LinearLayout) view.findViewById(R.id.img_reduce);
        // Switches the row's layout to unpurchased at zero, but the row's own count text is
        // refreshed only when the list rebinds after dismiss.
        img_reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int n = Integer.parseInt(tv_percheshcount.getText().toString());
                if (n > 0) {
                    n--;
                }
                if (n == 0) {
                    rrl_add_reduce.setVisibility(View.INVISIBLE);
                    imgrightadd.setVisibility(View.VISIBLE);
                    tv_bottomprice.setVisibility(View.VISIBLE);
                    rrl_price.setVisibility(View.INVISIBLE);
                }
                tv_percheshcount.setText(n + "");
                sql(index, n + "");
                handler.sendEmptyMessage(99);
            }
        });
        LinearLayout img_add = (LinearLayout) view.findViewById(R.id.img_add);
        // Same stock, purchase-limit and 99 rules as the row's add button, but no fly animation is
        // played from the dialog.
        img_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int count = Integer.valueOf(tv_percheshcount.getText().toString());
                if (count < Integer.parseInt(datas.get(position).getKucun())) {
                    if (datas.get(position).getIs_discount().equals("1")) {
                        if (count < Integer.parseInt(datas.get(position).getPurchase_limit())) {
                            if (count >= 0) {
                                int n = Integer.parseInt(tv_percheshcount.getText().toString());
                                if (n < 99) {
                                    n++;
                                }
                                // After an increment from a non-negative count this holds, so the
                                // row switches to its purchased layout.
                                if (n > 0) {
                                    rrl_add_reduce.setVisibility(View.VISIBLE);
                                    imgrightadd.setVisibility(View.INVISIBLE);
                                    tv_bottomprice.setVisibility(View.INVISIBLE);
                                    rrl_price.setVisibility(View.VISIBLE);
                                }
                                tv_percheshcount.setText(n + "");
                                sql(index, n + "");
                                int[] startLocation = new int[2];
                                arg0.getLocationInWindow(startLocation);
                            }

                        } else {
                            // Shown when a discount item's count has reached its purchase limit
                            // while still below stock.
                            Futil.showMessage(context, "此商品最多可以购买" + Integer.parseInt(datas.get(position).getPurchase_limit()) + "件");
                        }
                    } else {
                        if (count >= 0) {
                            int n = Integer.parseInt(tv_percheshcount.getText().toString());
                            if (n < 99) {
                                n++;
                            }
                            if (n > 0) {
                                rrl_add_reduce.setVisibility(View.VISIBLE);
                                imgrightadd.setVisibility(View.INVISIBLE);
                                tv_bottomprice.setVisibility(View.INVISIBLE);
                                rrl_price.setVisibility(View.VISIBLE);
                            }
                            tv_percheshcount.setText(n + "");
                            sql(index, n + "");
                            int[] startLocation = new int[2];
                            arg0.getLocationInWindow(startLocation);
                        }

                    }

                } else if (count == Integer.parseInt(datas.get(position).getPurchase_limit())) {
                    Futil.showMessage(context, "此商品最多可以购买" + Integer.parseInt(datas.get(position).getPurchase_limit()) + "件");
                } else {
                    Futil.showMessage(context, "库存不足");
                }
            }
        });

        // The dialog window is sized to wrap its content on both axes.
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // Another cast that requires an Activity context.
        WindowManager m = ((Activity) context).getWindowManager();
        m.getDefaultDisplay();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 宽度自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度自适应

        Adialogexit.getWindow().setAttributes(params);
        // However the dialog closes, the rows are bound again from the counts that sql() stored.
        Adialogexit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                notifyDataSetChanged();
            }
        });
        // Shown last, after the content, size and dismiss listener are in place.
        Adialogexit.show();
    }

    /**
     * Caches the row's child views in the convertView tag so rebinding skips the findViewById
     * lookups.
     */
    class HolderView {
        private LoadNetImageView img;//商品图片
        private TextView name;//名称
        private TextView tv_bottomprice;//价格
        private TextView tv_specialprice;//特价
        private RelativeLayout rrl_price;//底部价格布局
        private TextView tv_price;//价格
        private RelativeLayout rrl_add_reduce;//图右边的布局

        private RelativeLayout imgrightadd;//图右边的+后的一个布局
        private RelativeLayout lly_reduce;//减
        private RelativeLayout lly_add;//加
        private TextView tv_percheshcount;//购买量

        private TextView tv_guige;//规格
    }

    // 本地数据库方法
    public void sql(int index, String change) {
        // The row's item takes the count with the table, so a rebound row shows it.
        datas.get(index).setPurchaseQuantity(change);
        // A new helper and writable database each call; both cursor and database are closed at the
        // end of the method.
        helper = new SqlHelper();
        db = helper.getWritableDatabase();
        // Finds any cart row for this product's id; the result only decides whether a delete is
        // needed.
        Cursor cursor = db.rawQuery("select * from sql_shoppingcar where id=?", new String[]{datas.get(index).getId()});

        // An empty change removes the product from the cart without inserting a new row.
        if (!change.equals("")) {
            // The while loop with break acts as an if: one delete call runs when a row exists, and
            // it removes every row with that id.
            while (cursor.moveToNext()) {
                db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});
                break;
            }
            ContentValues values = new ContentValues();
            values.put("id", datas.get(index).getId());
            values.put("name", datas.get(index).getProductName());
            values.put("img", datas.get(index).getImageUrl());
            values.put("price", datas.get(index).getProductPrice());
            values.put("standard", datas.get(index).getStandard());
            // Discount items store their purchase limit in repertory, others store their stock, so
            // the cap that applies to the item goes with it.
            if (datas.get(index).getIs_discount().equals("1")) {
                values.put("repertory", datas.get(index).getPurchase_limit());
            } else {
                values.put("repertory", datas.get(index).getKucun());
            }
            // Stored as an integer; a non-numeric change throws NumberFormatException here, after
            // the old row is gone.
            values.put("number", Integer.valueOf(Integer.parseInt(change)));
            Log.d("TAG", change);
            // A count of "0" leaves the row deleted, so only positive counts stay in the table.
            // Example: change "3" deletes the old row and inserts number 3.
            if (!change.equals("0")) {
                db.insert("sql_shoppingcar", null, values);//增
            }
        } else {
            while (cursor.moveToNext()) {
                db.delete("sql_shoppingcar", "id=?", new String[]{datas.get(index).getId()});
                break;
            }
        }
        // Sent after every write, including deletions.
        handler.sendEmptyMessage(99);
        cursor.close();
        db.close();
    }


    /**
     * Adds a new full-window transparent LinearLayout to the decor view on each call; it is
     * removed when its animation ends.
     */
    @SuppressWarnings("deprecation")
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        // Integer.MAX_VALUE is set as this layer's view id.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view at the given window coordinates through left and top margins inside the
     * layer, which covers the whole window.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // 点击商品购物车动画函数,从商品所在位置移动至底部Home购物车按钮
    private void setAnim(final View v, int[] startLocation) {
        // The ball is added to the layer first and then positioned at the start point by its
        // margins.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X，Y坐标
        // MainActivity.home_car must already be laid out, or its window location reads as zero.
        MainActivity.home_car.getLocationInWindow(endLocation);//计算出结束的位置距离屏幕左上角的距离
        // 计算位移
        int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标，水平移动
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标，垂直移动

        // X moves at a steady rate while Y accelerates, so the ball follows a curve down toward
        // the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // Shrinks the ball from 0.15 to 0.1 of its size, pivoting on its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.15f, 0.1f, 0.15f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // False lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // A duration set on the AnimationSet is pushed down to its children, so the scale's 1 ms
        // is replaced by 300 ms.
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始时显示小球
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the ball and removes its whole layer from the decor view, so layers do not
                // pile up across adds.
                v.setVisibility(View.GONE);
                ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView((View) v.getParent());
            }
        });
    }
}
