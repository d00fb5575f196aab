/*
 * Edits the user's nickname. The field starts with the locally saved nickname, and saving sends
 * the trimmed text to the member endpoint with reply code -6. On success the nickname returned by
 * the server replaces the saved one and the screen closes. On failure the server's message is
 * shown and the user can try again.
 */
package com.sellenex.bymylove.activity;

import android.app.Activity;
import android.content.Context;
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

public class AlternickNameActivity extends Activity implements View.OnClickListener{
    private RelativeLayout imgv_back,rrl_save;
    private EditText edt_nickname;
    private Context context;
    private HashMap<String, String> map;
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==-6){
                JSONObject jsonObject=(JSONObject) msg.obj;
                try {
                    Object state=jsonObject.get("state");
                    // state comes back as an Object and is compared with equals, so only the
                    // string "1" counts as success.
                    if(state.equals("1")){
                        Futil.showMessage(context, "修改成功");
                        try {
                            String return_data=jsonObject.getString("return_data");
                            // Saving return_data means the prefill in initview shows the server's
                            // value the next time this screen opens.
                            Futil.saveValue(context, "nickname", return_data, Futil.STRING);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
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
        setContentView(R.layout.alter_nickname);
        DemoApplication.getInstance().addActivity(this);
        initview();
        setlistener();
    }
    private void initview(){
        // context must be set before the getValue call below, which reads the saved nickname
        // through it.
        context=this;
        edt_nickname=(EditText) findViewById(R.id.edt_nickname);
        imgv_back=(RelativeLayout) findViewById(R.id.imgv_back);
        rrl_save=(RelativeLayout) findViewById(R.id.rrl_save);
        edt_nickname.setText(Futil.getValue(context, "nickname", Futil.STRING).toString());
    }
    private void setlistener(){
        imgv_back.setOnClickListener(this);
        rrl_save.setOnClickListener(this);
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
                map.put("opt", "nickname");
                map.put("did", "2");
                map.put("val", edt_nickname.getText().toString().trim());
                // The reply comes back to the handler's -6 branch. Repeated taps each send their
                // own request.
                Futil.xutils("https://api.mall.example/api/member.php", map, handler, -6);
                break;

            default:
                break;
        }

    }

}
