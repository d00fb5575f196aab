/*
 * Starts ShopServer, then resolves the launcher intent of the app's own package. It loads that
 * activity class by name and builds it under Robolectric. It then draws the activity's decor view
 * into a bitmap and saves it as a PNG. screenshot is static and package-visible, so it works on
 * any activity whose window has already been laid out.
 */
package com.sellenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.easemob.easeui.utils.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopServer;

/**
 * The start command: starts the shop stand-in, launches the manifest's launcher activity under
 * Robolectric and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {
	@Test
	public void start() throws Exception {
		ShopServer.start();
		DemoApplication app = DemoApplication.getInstance();
		// getLaunchIntentForPackage reads the launcher entry of the merged manifest; if there were
		// none the intent would be null and the next line would throw.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException when the launcher class is not an Activity; setup()
		// runs create, start, resume and makes the window visible, so the decor view has a size
		// afterwards.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		screenshot(activity, "start");
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size comes from the config qualifiers: 360dp at xhdpi (2 px per dp) gives a 720 px
		// wide bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are only drawn because the class runs in NATIVE graphics mode.
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument 100 is ignored by compress.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
