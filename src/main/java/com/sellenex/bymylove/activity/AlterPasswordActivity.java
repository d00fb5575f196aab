/*
 * Changes the account password. The save button sends the new and old passwords, both trimmed, to
 * the member endpoint, and the handler's -7 branch reads the reply. On success a confirmation and
 * the server's return_data are shown, LoginActivity is started and this screen finishes. On
 * failure only the server's message is shown and the form stays open.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.easemob.easeui.utils.DemoApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends Activity implements View.OnClickListener{
    private Context context;
    private RelativeLayout rrl_save,imgv_back;
    private EditText edit_oldpsw,edt_newpsw;
    private HashMap<String, String> map;
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==-7){
                JSONObject jsonObject=(JSONObject) msg.obj;
                try {
                    // state is compared with equals on the raw value, so success needs the string
                    // "1"; a numeric 1 goes to the else branch.
                    Object state=jsonObject.get("state");
                    if(state.equals("1")){
                        Futil.showMessage(context, "修改成功");
                        try {
                            String return_data=jsonObject.getString("return_data");
                            Futil.showMessage(context, return_data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Calling finish before startActivity does not stop the login screen from
                        // starting. The second finish has no further effect.
                        Intent intent_login =new Intent(context,LoginActivity.class);
                        finish();
                        startActivity(intent_login);
                        finish();
                    }
                    else{
                        Futil.showMessage(context, jsonObject.getString("return_data"));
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
        setContentView(R.layout.alterpassword);
        DemoApplication.getInstance().addActivity(this);
        initview();
        setlistener();
    }
    private void initview(){
        rrl_save=(RelativeLayout) findViewById(R.id.rrl_save);
        imgv_back=(RelativeLayout) findViewById(R.id.imgv_back);
        edit_oldpsw=(EditText) findViewById(R.id.edit_oldpsw);
        edt_newpsw=(EditText) findViewById(R.id.edt_newpsw);
    }
    private void setlistener(){
        // context is set here rather than in initview, so setlistener must run before any click.
        // onClick and the handler both pass context to Futil.
        context=this;
        rrl_save.setOnClickListener(this);
        imgv_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back:
                finish();
                break;
            case R.id.rrl_save:
                map=new HashMap<String, String>();
                Futil.AddHashMap(map, context);
                map.put("action", "edit");
                map.put("opt", "pwd");
                map.put("did", "2");
                // val carries the new password and opwd the old one. An empty field is sent as an
                // empty string, with no check on this side.
                map.put("val", edt_newpsw.getText().toString().trim());//修改内容
                map.put("opwd", edit_oldpsw.getText().toString().trim());
                Futil.xutils("https://api.mall.example/api/member.php", map, handler, -7);
                break;

            default:
                break;
        }


    }

}
