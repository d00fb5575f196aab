/*
 * Shows the user's saved delivery addresses and lets the user pick one, delete one or make one the
 * default. The list is loaded from the address endpoint each time the screen resumes. All server
 * work goes through the one handler: a request is sent with a reply code, and the branch for that
 * code reads the reply (-12 load, -14 delete, -13 set default). The adapter is built with the same
 * handler, so messages 1, 2 and -993 come from the list rows, not from this class. adresslist,
 * removeposition and id are shared between each request branch and its reply branch, so a reply is
 * read against the state its request left behind. Picking a row returns that address to the caller
 * and closes the screen.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.buymylove.bean.Address;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.bymylove.adapter.AdressAdapter;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdressmangerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private RelativeLayout imgv_back, rrl_addAdress;
    private Context context;
    private List<Address> adresslist;
    private ListView lv_adress;
    private AdressAdapter adapter;
    /**
     * Holds either the loading dialog made in adddata or the confirm dialog made for message -993.
     * adddata builds a new one only when this is null, so after a delete prompt the next load
     * reuses the last dialog object.
     */
    Dialog Adialogexit;
    /**
     * removeposition is the list index that a successful -14 reply removes, and id is the address
     * id that the -13 reply marks as default.
     */
    int removeposition, id;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reply to getAll. State "1" rebuilds adresslist from return_data.list and gives it to
            // a new adapter. Any other state closes the loading dialog and opens
            // AddAdressActivity.
            if (msg.what == -12) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.get("state").equals("1")) {
                            try {
                                Adialogexit.dismiss();
                                /**
                                 * 地址列表
                                 */
                                JSONArray list_array = jsonObject.getJSONObject("return_data")
                                        .getJSONArray("list");
                                // A fresh list replaces the old one on each load, so rows from an
                                // earlier resume do not pile up. With an empty array the adapter
                                // still gets an empty list.
                                adresslist = new ArrayList<Address>();
                                Address address;
                                if (list_array.length() != 0) {
                                    for (int i = 0; i < list_array.length(); i++) {
                                        // Every field is read as a string. A missing key throws
                                        // JSONException, which the inner catch swallows, leaving
                                        // the entries read so far in the list.
                                        String id = list_array.getJSONObject(i)
                                                .getString("id");
                                        Log.d("TAG", "id" + id);
                                        String name = list_array
                                                .getJSONObject(i).getString("name");
                                        String defaaddress = list_array
                                                .getJSONObject(i).getString("default");
                                        String phone = list_array
                                                .getJSONObject(i).getString("phone");
                                        String province = list_array
                                                .getJSONObject(i)
                                                .getString("province");
                                        String city = list_array.getJSONObject(i)
                                                .getString("city");
                                        String country = list_array
                                                .getJSONObject(i).getString("county");
                                        String adress = list_array
                                                .getJSONObject(i).getString("addr");
                                        String villagename=list_array
                                                .getJSONObject(i).getString("community");
                                        String postcode=list_array.getJSONObject(i).getString("postcode");
                                        address = new Address();
                                        address.setId(id);
                                        address.setName(name);
                                        address.setDefault(defaaddress);
                                        address.setPhoneNum(phone);
                                        address.setProvince(province);
                                        address.setCity(city);
                                        address.setCounty(country);
                                        address.setAdress(adress);
                                        address.setCommunity(villagename);
                                        address.setPostcode(postcode);
                                        adresslist.add(address);
                                    }
                                    System.out.println("community=="+adresslist.get(0).getCommunity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        // This runs after the inner try even when parsing stopped part way, so in
                        // the state "1" case the list view always gets an adapter for whatever was
                        // read.
                        adapter = new AdressAdapter(adresslist, context, handler);
                        lv_adress.setAdapter(adapter);
                    } else {
                        Adialogexit.dismiss();
                        System.out.println("hhhhhhhhhhhhhhh===========");
                        Intent intent = new Intent(context,AddAdressActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==1){
                HashMap<String ,String> map=new HashMap<String, String>();
                Futil.AddHashMap(map, context);
                map.put("action", "del");
                map.put("id", String.valueOf(msg.arg1));
                for (int i = 0; i < adresslist.size(); i++) {
                    if (adresslist.get(i).getId().equals(String.valueOf(msg.arg1))) {
                        removeposition = i;
                    }
                }
                Futil.xutils("https://api.mall.example/api/address.php", map, handler, -14);
            }else if(msg.what==-14){
                JSONObject jsonObject=(JSONObject)msg.obj;
                try {
                    if(jsonObject.getString("state").equals("1")){
                        adresslist.remove(removeposition);
                        adapter.notifyDataSetChanged();
                    }else{
                        Futil.showMessage(context, jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==2){
                HashMap<String ,String> map=new HashMap<String, String>();
                Futil.AddHashMap(map, context);
                id=msg.arg1;
                map.put("action", "default");
                map.put("id", String.valueOf(msg.arg1));
                Futil.xutils("https://api.mall.example/api/address.php", map, handler, -13);
            }else if(msg.what==-13){
                JSONObject jsonObject=(JSONObject)msg.obj;
                try {
                    if(jsonObject.getString("state").equals("1")){
                        for(int i=0;i<adresslist.size();i++){
                            if(Integer.valueOf(adresslist.get(i).getId())==id){
                                adresslist.get(i).setDefault("1");
                            }else{
                                adresslist.get(i).setDefault("0");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        Futil.showMessage(context, jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-993){
                int position=(Integer) msg.obj;
                Adialogexit = new Dialog(context, R.style.selectdialog);
                initselectvillage(context, Adialogexit,position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adressmanger);
        DemoApplication.getInstance().addActivity(this);
        // initview must run before setlistener because setlistener uses the views it finds.
        // initview also sets context, which the handler branches use.
        initview();
        setlistener();

        // The launching intent must carry extras, since getExtras is used without a null check. An
        // absent or empty where value leaves the saved value as it was.
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        String where = bundle.getString("where");
        if (where != null && !where.equals("")) {
            Futil.saveValue(context, "where", where, Futil.STRING);
        }

    }

    /**
     * Loading here rather than in onCreate refreshes the list each time the user comes back, for
     * example after adding an address in AddAdressActivity.
     */
    protected void onResume()

    {

        super.onResume();
        adddata();
    }

    /**
     * Sets up the loading dialog and requests every address. The -12 branch closes the dialog and
     * fills the list.
     */
    private void adddata() {
        if (Adialogexit == null) {
            Adialogexit = new Dialog(context, R.style.dialog);
        }
        ViewUtil.initDialogshare(context, Adialogexit);
        HashMap<String, String> map = new HashMap<String, String>();
        Futil.AddHashMap(map, getApplicationContext());
        map.put("action", "getAll");
        Futil.xutils("https://api.mall.example/api/address.php",
                map, handler, -12);

    }

    private void initview() {
        context = this;
        imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
        rrl_addAdress = (RelativeLayout) findViewById(R.id.rrl_addAdress);
        lv_adress = (ListView) findViewById(R.id.lv_adress);
    }

    private void setlistener() {
        imgv_back.setOnClickListener(this);
        rrl_addAdress.setOnClickListener(this);
        lv_adress.setOnItemClickListener(this);
        lv_adress.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back:
                finish();
                break;
            case R.id.rrl_addAdress:
                Intent intent = new Intent(context, AddAdressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the tapped address to the caller with RESULT_OK under the extra adress, tagged cate
     * edit, then finishes. position indexes adresslist directly, and the adapter is built from
     * that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("id", adresslist.get(position).getId());
        bundle.putString("name", adresslist.get(position).getName());
        bundle.putString("village", adresslist.get(position).getCommunity());
        System.out.println("getCommunity()===2"+adresslist.get(position).getCommunity());
        bundle.putString("phone", adresslist.get(position).getPhoneNum());
        bundle.putString("privince", adresslist.get(position).getProvince());
        bundle.putString("city", adresslist.get(position).getCity());

        bundle.putString("country", adresslist.get(position).getCounty());
        bundle.putString("addr", adresslist.get(position).getAdress());
        bundle.putString("postcode", adresslist.get(position).getPostcode());
        bundle.putString("cate","edit");
        intent.putExtra("adress", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returning false leaves the long press unconsumed; nothing else is done here.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Fills the given dialog with the delete prompt for the row at position and shows it at 70
     * percent of the display width with content height, e.g. 756 pixels on a 1080-pixel display.
     * Tapping outside, pressing back or tapping tv_exit only closes it; tv_njoinvillage sends the
     * delete request.
     */
    public void initselectvillage(Context context, final Dialog Adialogexit,final int position) {
        /**
         * 设置点击外是否可以取消
         */
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.clearshopcartdialog, null);
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        /**
         * 在这直接限定宽度
         */
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        TextView tv_injoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_injoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same del action as message 1, but takes the id straight from the row
                // at position, so no search over the list is needed.
                HashMap<String, String> map = new HashMap<String, String>();
                Futil.AddHashMap(map, context);
                map.put("action", "del");
                map.put("id", adresslist.get(position).getId());
                // the -14 reply removes the entry at removeposition
                removeposition = position;
                Futil.xutils("https://api.mall.example/api/address.php",
                        map, handler, -14);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("是否删除");
        // The cast needs context to be an Activity. Here it is the activity itself, passed in from
        // the -993 branch.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The edited attributes are applied before show so the dialog opens at the computed width.
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }
}
