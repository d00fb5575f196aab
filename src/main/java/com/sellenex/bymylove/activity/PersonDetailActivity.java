/*
 * Shows the member's profile and lets the user change their avatar and gender, opening separate
 * screens for nickname and contact. A new avatar goes through three activity results: gallery or
 * camera, then a crop with a generated file name, then compression to a local file and a multipart
 * upload. A successful upload stores the local path under "avatar" and sends message 78 to
 * handler2, which reloads the picture from disk. A gender choice posts an edit request whose JSON
 * reply comes back to handler2 as message -5. changePage runs on every resume and every activity
 * result; it fills the texts from saved values and loads the avatar from the local cache,
 * downloading it when no cached copy exists.
 */
package com.sellenex.bymylove.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.DemoApplication;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.goumylove.R;
import com.sellenex.view.RoundImageView;
import com.easemob.easeui.utils.DemoApplication;
import com.alnera.httptools.GetJSONObjectPostFile;
import com.alnera.httptools.GetJsonListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Rebuilt on each gender tap so that a request never carries parameters from an earlier one.
	 */
	private HashMap<String, String> map;
	/*********** 拍照选源 ************/
	private Button  choose_album, choose_photo;
	private PopupWindow popwindow;
	private Button pop_quxiao;

	/**
	 * photo holds the bitmap returned by the crop; bm holds the latest avatar decoded from the
	 * local image directory.
	 */
	private Bitmap photo, bm;
	private Context context;
	/**
	 * Root of the avatar-source popup, inflated in initview and read by setlistener to find the
	 * popup's buttons.
	 */
	View popView;
	/*** 头像名称 */
	private String portraitName = "";
	// 裁剪头像的绝对路径
	private File file;
	// 图片
	private TextView tv_nickname, tv_sexy, tv_contackphone;
	private RoundImageView img_head;
	// 控件
	private RelativeLayout imgv_back, rrl_headimg, rrl_sexy, rrl_nickname ;
	private RelativeLayout rrl_contact;
	/**
	 * url_image is the last saved "avatar" value and sub is its final path segment, which is used
	 * as the cache file name.
	 */
	private String url_image = "", sub = "";
	/**
	 * Created during construction, so it is bound to the Activity's thread and lets the download
	 * thread in changePage set the image there.
	 */
	private Handler handler = new Handler();
	/**
	 * Receives every result in this screen: 78 reloads the avatar after an upload, 99 starts an
	 * upload, and -5 carries the gender edit reply in msg.obj.
	 */
	private Handler handler2 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// After an upload, "avatar" holds the absolute path of the cropped file, so the file
			// name taken below resolves to that file in the image directory.
			if (msg.what == 78) {
				// 如果系统图片已被更改则重新加载图片
				url_image = (String) Futil.getValue(context, "avatar", Futil.STRING);
				// 获得绝对路径
				if (!url_image.equals("")) {
					// 获得截取头像的名字
					sub = url_image;
					if (sub.contains("/")) {
						// For example, "a/b/x.jpg" becomes "x.jpg", and only that name is looked
						// up under the image directory.
						sub = sub.substring(sub.lastIndexOf("/") + 1);
					}
					bm = BitmapFactory.decodeFile(Command.IMAGE_DIR + File.separator + sub);

					if (bm != null) {
						// 本地有则将原图拷贝并加载
						img_head.setImageBitmap(bm);
					}
				}
			} else if(msg.what==99){
				uploadFileNew();
			}
			else if (msg.what == -5) {
				/** 修改性别结果 **/
				JSONObject object = (JSONObject) msg.obj;
				try {
					// Only state "1" changes anything: the server's return_data becomes both the
					// saved gender and the shown text.
					if (object.getString("state").equals("1")) {
						String return_data = object.getString("return_data");
						Futil.saveValue(context, "gender", return_data, Futil.STRING);
						tv_sexy.setText(return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returning false reports the message as not consumed by this callback.
			return false;
		}
	});

	/**
	 * These three request codes let onActivityResult tell a camera shot, a gallery pick and a
	 * finished crop apart.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private String urlStr = "https://api.shop.example/api/member.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondetail);
		DemoApplication.getInstance().addActivity(this);
		// initview must run before setlistener, because setlistener reads popView and the views
		// found here.
		initview();
		setlistener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume shows edits made in the nickname and contact screens once the
		// user returns.
		changePage();
	}

	/**
	 * 完成组件的初始化.
	 */
	private void initview() {
		// context is used by later callbacks and by changePage, so it is set before anything else.
		context = this;
		// 根据id获得控件
		imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
		rrl_headimg = (RelativeLayout) findViewById(R.id.rrl_headimg);
		rrl_sexy = (RelativeLayout) findViewById(R.id.rrl_sexy);
		rrl_nickname=(RelativeLayout)findViewById(R.id.rrl_nickname);
		rrl_contact=(RelativeLayout)findViewById(R.id.rrl_contact);
		// 图片
		img_head = (RoundImageView) findViewById(R.id.img_head);
		// 姓名
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		// 性别
		tv_sexy = (TextView) findViewById(R.id.tv_sexy);
		//联系人电话
		tv_contackphone= (TextView) findViewById(R.id.tv_contackphone);
		/*********** 拍照选择头像组件popWindow初始化 ************/
		popView = LayoutInflater.from(context).inflate(R.layout.popwindow, null);
		// The popup fills the screen and is focusable; the half-transparent grey background dims
		// the page behind the buttons.
		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root view, rather than one of its buttons,
				// closes the popup; returning false does not consume the event.
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});
	}

	private void setlistener() {
		// 点击事件
		imgv_back.setOnClickListener(this);
		rrl_headimg.setOnClickListener(this);
		rrl_sexy.setOnClickListener(this);
		rrl_nickname.setOnClickListener(this);
		rrl_contact.setOnClickListener(this);
		// 相机选择
		choose_album = (Button) popView.findViewById(R.id.choose_album);
		pop_quxiao = (Button) popView.findViewById(R.id.pop_quxiao);
		choose_photo = (Button) popView.findViewById(R.id.choose_photo);
		// 相册选择
		choose_album.setOnClickListener(this);
		// 调用相机
		choose_photo.setOnClickListener(this);
		// 取消
		pop_quxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回图标 **/
		case R.id.imgv_back:
			finish();
			// The "flag" value "4" is saved so that other screens can read which page the user
			// came back from.
			Futil.saveValue(context, "flag", "4", Futil.STRING);
			break;
		/** 修改头像 **/
		case R.id.rrl_headimg:
			// Opens the avatar-source popup anchored to the bottom of the window.
			popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		/** 编辑昵称 **/
		case R.id.rrl_nickname:
			Intent intent1 = new Intent(context, AlternickNameActivity.class);
			startActivity(intent1);
			break;
		case R.id.rrl_contact:
			startActivity(new Intent(context, AlterContactActivity.class));
			break;
		/** 编辑性别 **/
		case R.id.rrl_sexy:
			initsexyDialog();
			break;
		case R.id.choose_album:
			// 系统常量， 启动相册的Intent
			Intent intentFromGallery =new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			// The gallery result arrives with IMAGE_REQUEST_CODE and is passed on to the crop.
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			// 取消弹出窗口
			popwindow.dismiss();
			break;
		case R.id.choose_photo:
			// 系统常量， 启动相机Intent
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定拍照输出文件
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Command.IMAGE_DIR, "camera.jpg")));
			// The camera writes into camera.jpg in the image directory; onActivityResult falls
			// back to that file when the result Intent is null.
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			// 取消弹出窗口
			popwindow.dismiss();
			break;
		/**** 取消关闭popwindow ********/
		case R.id.pop_quxiao:
			popwindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 选择性别
	 */
	public void initsexyDialog() {
		// Dialog with two choices; each tap sends the same edit request with a different "val" and
		// closes the dialog without waiting for the reply.
		final Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.selectsex, null);
		Adialogexit.setContentView(view);
		// 男
		LinearLayout lly_man = (LinearLayout) view.findViewById(R.id.lly_man);
		lly_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				map = new HashMap<String, String>();
				// Futil.AddHashMap fills in shared request fields before the gender-specific keys
				// are added.
				Futil.AddHashMap(map,context);
				map.put("action", "edit");
				map.put("opt", "gender");
				// 请求类别
				map.put("did", "2");
				// 性别
				map.put("val", "男");
				// The reply reaches handler2 with what -5, where a state of "1" updates the stored
				// and shown gender.
				Futil.xutils(urlStr, map, handler2, -5);
				Adialogexit.dismiss();
			}
		});
		// 女
		LinearLayout lly_woman = (LinearLayout) view.findViewById(R.id.lly_woman);
		lly_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map = new HashMap<String, String>();
				Futil.AddHashMap(map,context);
				map.put("action", "edit");
				map.put("opt", "gender");
				// 请求类别
				map.put("did", "2");
				// 性别
				map.put("val", "女");
				Futil.xutils(urlStr, map, handler2, -5);
				Adialogexit.dismiss();
			}
		});
		WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog takes 60 percent of the display width; for example, a 1080 px wide display
		// gives 648 px.
		params.width = (int) (d.getWidth() * 0.6);
		params.height = LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 300×300 image written to a newly named file, with the
		// bitmap also returned in the result's "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// 随机生成头像名称
		String sj="";
		// Adds four random digits, each from 0 to 8, so two crops within the same second still get
		// different names.
		for(int i=0;i<4;i++){
			 sj+=new Random().nextInt(9);
		}
		final File dir =new File(Command.IMAGE_DIR);
		if(!dir.exists()){
			dir.mkdir();
		}
		// The name has the form "_" + mid + "_" + a 14-digit timestamp + "_" + four digits +
		// ".jpg"; uploadFileNew sends the file under this same name.
		portraitName ="_" + Futil.getValue(context, "mid", Futil.STRING).toString()+"_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+"_"+sj+".jpg";
		file = new File(Command.IMAGE_DIR,portraitName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// getImageToView reads the bitmap from this "data" extra, not from the output file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Shows the cropped bitmap, compresses it to JPEG, overwrites the crop's output file with the
	 * result and uploads it on a new thread.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = (Bitmap) data.getParcelableExtra("data");
			// 显示图片
			img_head.setImageBitmap(photo);
			// 用于获取输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 将Bitmap压缩成字节输出流
			int options = 80;
			// The first pass uses quality 80; when that yields more than 100 KB, the loop below
			// starts over at quality 10.
			photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			while (baos.toByteArray().length / 1024 > 100) {
				// 重置baos即清空baos
				baos.reset();
				// For example, a 150 KB result at quality 80 is discarded and encoded again at
				// quality 10 until it fits within 100 KB.
				photo.compress(Bitmap.CompressFormat.JPEG, 10, baos);
			}
			// A write failure is only printed, and the upload below still runs.
			try {
				// 获取文件输出流对象
				FileOutputStream fos = new FileOutputStream(file);
				// 将文件压缩后的字节流写入输出流
				fos.write(baos.toByteArray());
				// 刷新流
				fos.flush();
				// 关闭文件输出流
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs off the Activity's thread because the upload performs network I/O.
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadFileNew();
				}
			}).start();
		}
	}

	/**
	 * Posts the cropped file with its edit parameters and with mid and session_key read from saved
	 * values; only a state of "1" stores the new avatar path.
	 */
	private void uploadFileNew() {
		if(!file.exists()){
			file.mkdir();
		}
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("action", "edit");
		map1.put("opt", "avatar");
		map1.put("did", "2");
		map1.put("mid", Futil.getValue(DemoApplication.getInstance(),"mid" , Futil.STRING).toString());
		map1.put("session_key", Futil.getValue(DemoApplication.getInstance(),"session_key" , Futil.STRING).toString());
		// The file path is rebuilt from the image directory and portraitName, so it matches the
		// file the crop wrote.
		new GetJSONObjectPostFile(urlStr, map1, Command.IMAGE_DIR+File.separator+portraitName, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String staus = result.getString("state");
					result.getString("return_data");
					// On success the local absolute path is saved as "avatar", so changePage and
					// message 78 then load the picture from disk instead of downloading it.
					if (staus.equals("1")) {
						Futil.saveValue(context, "avatar", file.getAbsolutePath(),
								Futil.STRING);
						result.getString("return_data");
						Message msgs = new Message();
						msgs.what = 78;
						handler2.sendMessage(msgs);
					} else if (staus.equals("0")) {
						Message msgs = new Message();
						msgs.what = 79;
						handler2.sendMessage(msgs);
						result.getString("return_data");
					} else {
						Message msgs = new Message();
						msgs.what = 79;
						handler2.sendMessage(msgs);
						result.getString("return_data");

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailed(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Runs before the result is handled, so the page is refreshed even when the user
			// cancels.
			changePage();
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				// 如果是直接从相册获取
				case IMAGE_REQUEST_CODE:
					// A gallery pick goes straight to the crop, using the content Uri it returned.
					startPhotoZoom(data.getData());
					break;
				// 如果是调用相机拍照时
				case CAMERA_REQUEST_CODE:
					// Some camera apps return an Intent with the image Uri; when data is null, the
					// code uses the file it passed in EXTRA_OUTPUT.
					if (data != null) {
						startPhotoZoom(data.getData());
						break;
					} else {
						file = new File(Command.IMAGE_DIR, "camera.jpg");
						startPhotoZoom(Uri.fromFile(file));
						break;
					}
				// 取得裁剪后的图片
				case RESULT_REQUEST_CODE:
					// A cancelled or empty crop result leaves the avatar unchanged.
					if (data != null) {
						// 加载到界面
						getImageToView(data);
					}
					break;
				default:
					break;
				}
			}
			// Any exception thrown above is swallowed, so a failed step ends the flow without a
			// message to the user.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}

	}
	/**
	 * 更新界面方法
	 */
	public void changePage() {
		// 加载性别
		if (Futil.isLogin(context)) {
			// Gender, nickname, contact and avatar are read from saved values only while
			// Futil.isLogin reports a login.
			tv_sexy.setText(Futil.getValue(context, "gender", Futil.STRING).toString());
		}
		// 加载名字、电话号码和头像地址
		if (Futil.isLogin(context)) {
			// 昵称词条
			tv_nickname.setText(Futil.getValue(context, "nickname", Futil.STRING).toString());
			tv_contackphone.setText(Futil.getValue(context, "contact", Futil.STRING).toString());
			// Used just below: an empty value shows the default logo, anything else is looked up
			// locally by its last path segment.
			url_image = (String) Futil.getValue(context, "avatar", Futil.STRING);
		}
		// 获得绝对路径
		if (!url_image.equals("")) {
			// 获得截取头像的名字
			sub = url_image;
			if (sub.contains("/")) {
				sub = sub.substring(sub.lastIndexOf("/") + 1);
			}
			bm = BitmapFactory.decodeFile(Command.IMAGE_DIR + File.separator + sub);
			// 本地缓存的头像文件
			File f = new File(Command.IMAGE_DIR + File.separator + sub);
			// The cached copy is used only when the file exists and decodes; otherwise the saved
			// value is fetched as a URL.
			if (f.exists()&&bm!=null) {
				// 本地有则将原图拷贝并加载
				img_head.setImageBitmap(bm);
			} else {
				// 自己新起线程
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The URL is read again from saved values inside the thread rather
							// than taken from url_image.
							HttpGet get = new HttpGet(Futil.getValue(context, "avatar", Futil.STRING).toString());
							Log.v("TAG", Futil.getValue(context, "avatar", Futil.STRING).toString());
							DefaultHttpClient client = new DefaultHttpClient();
							HttpResponse res = client.execute(get);
							InputStream in = res.getEntity().getContent();
							// 首先获取到图片
							final Bitmap bm = BitmapFactory.decodeStream(in);
							if (bm != null) {
								// 如果不是第一次保存文件 存到该目录下否则新建该目录
								File dir = new File(Command.IMAGE_DIR);
								if (!dir.exists()) {
									dir.mkdir();
								}
								// The download is cached under the same name that the next
								// changePage call looks for, so later visits read it locally.
								File imageFile = new File(Command.IMAGE_DIR + File.separator + sub);
								// 写文件
								bm.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(imageFile));
								// The ImageView is updated through handler so that the change runs
								// on the Activity's thread.
								handler.post(new Runnable() {

									@Override
									public void run() {
										img_head.setImageBitmap(bm);
									}
								});
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}else{
			// An empty avatar value, which includes logged-out users, shows the default logo.
			img_head.setImageResource(R.drawable.logo);
		}
	}
}
