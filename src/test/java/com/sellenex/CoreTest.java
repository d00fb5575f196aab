/*
 * Tests helpers below the screens: Futil.xutils networking, LoadNetImageView, DianzhuDao and the
 * cart table. post turns the Handler callback of xutils into a return value. It queues replies
 * from the main looper and spins waitFor until one arrives. The login in the first test stores mid
 * and session_key, and later AddHashMap calls read them back.
 */
package com.sellenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnera.httptools.LoadNetImageView;
import com.easemob.easeui.utils.DemoApplication;
import com.sellenex.buymylove.sql.DianzhuBean;
import com.sellenex.buymylove.sql.DianzhuDao;
import com.sellenex.buymylove.sql.LookUpDB;
import com.sellenex.buymylove.sql.SqlHelper;
import com.sellenex.buymylove.util.ViewUtil;
import com.sellenex.control.Futil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoreTest extends AppTestBase {

	private JSONObject post(String url, HashMap<String, String> map, int what) throws Exception {
		final List<Message> replies = new ArrayList<Message>();
		Futil.xutils(url, map, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles a message once handleMessage returns, so a copy is stored.
				replies.add(Message.obtain(msg));
			}
		}, what);
		waitFor(() -> !replies.isEmpty());
		// what is the code the caller passed to xutils; the reply must carry the same one back.
		assertEquals(what, replies.get(0).what);
		return (JSONObject) replies.get(0).obj;
	}

	@Test
	public void xutilsReachesTheServerOverHttpAndHttpsWithTheSessionApplied() throws Exception {
		DemoApplication app = DemoApplication.getInstance();
		HashMap<String, String> map = new HashMap<String, String>();
		// AddHashMap adds the shared request fields. The stale case below shows that it carries
		// the saved session_key.
		Futil.AddHashMap(map, app);
		map.put("account", "13800000000");
		map.put("pwd", "123456");
		// Plain http to one host here, https to another below; ShopServer answers both.
		JSONObject login = post("http://api.mall.example/api/login.php", map, -4);
		assertEquals("1", login.get("state"));
		JSONObject data = login.getJSONObject("return_data");
		Futil.saveValue(app, "mid", data.getString("mid"), Futil.STRING);
		// These are saved so the next AddHashMap call sends the new session.
		Futil.saveValue(app, "session_key", data.getString("session_key"), Futil.STRING);

		HashMap<String, String> ranking = new HashMap<String, String>();
		Futil.AddHashMap(ranking, app);
		ranking.put("action", "ranking");
		JSONObject reply = post("https://api.shop.example/api/member.php", ranking, -31);
		assertEquals("1", reply.getString("state"));
		assertEquals("13800000000", reply.getJSONObject("return_data").getJSONArray("list").getJSONObject(0).getString("account"));

		Futil.saveValue(app, "session_key", "stale", Futil.STRING);
		HashMap<String, String> stale = new HashMap<String, String>();
		Futil.AddHashMap(stale, app);
		stale.put("action", "ranking");
		// With a session key the server does not know, the same request returns state "0".
		assertEquals("0", post("https://api.shop.example/api/member.php", stale, -31).getString("state"));
	}

	@Test
	public void loadNetImageViewShowsTheServedImage() throws Exception {
		final LoadNetImageView view = new LoadNetImageView(DemoApplication.getInstance());
		view.setImageUrl(DemoApplication.getInstance(), "http://api.shop.example/img/apple.png");
		waitFor(() -> view.getDrawable() != null);
		// The served image is 64 px wide, so a drawable of that width came from this URL.
		assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void dianzhuDaoAddsAndReadsBack() throws Exception {
		DianzhuDao dao = DianzhuDao.getInstance(DemoApplication.getInstance());
		dao.add(new DianzhuBean("1"));
		dao.add(new DianzhuBean("0"));
		assertEquals(2, dao.queryAll().size());
		// getCalls("1") matches only the first bean, out of the two added.
		assertEquals(1, dao.getCalls("1").size());
	}

	@Test
	public void cartTableCountAgreesWithLookUp() {
		// Each Robolectric test starts with an empty database, so the count starts at 0.
		assertEquals(0, ViewUtil.getproductcount(DemoApplication.getInstance()));
		SQLiteDatabase db = new SqlHelper().getWritableDatabase();
		for (String[] row : new String[][] { { "7", "2" }, { "9", "3" } }) {
			ContentValues values = new ContentValues();
			values.put("id", row[0]);
			values.put("name", "苹果" + row[0]);
			values.put("number", Integer.parseInt(row[1]));
			values.put("repertory", "10");
			values.put("isselect", "true");
			db.insert("sql_shoppingcar", null, values);
		}
		db.close();
		assertEquals(2, LookUpDB.sql().size());
		assertNotNull(LookUpDB.sql().get(1).getId());
		// The count is the sum of the number column, 2 + 3 = 5, not the number of rows.
		assertEquals(5, ViewUtil.getproductcount(DemoApplication.getInstance()));
	}
}
