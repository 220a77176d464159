package com.melvetro.loan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.melvetro.loan.activity.Aty_Welcome;
import com.melvetro.loan.fragment.Frg_Main;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as its users start it here (README): the server stand-in, then the launcher screen
 * through to the main screen and its tabs, writing a PNG of each screen under target/screens/.
 * Not one of the tests: `mvn -B test -Dtest=AppRun`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends BeeTest {

	@Test
	public void run() throws Exception {
		System.out.println("server stand-in listening on " + server.getPort());
		Aty_Welcome welcome = Robolectric.buildActivity(Aty_Welcome.class).setup().get();
		snap(welcome, "1-welcome");
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Frg_Main main = Robolectric.buildActivity(Frg_Main.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTab(i);
			main.getSupportFragmentManager().executePendingTransactions();
			Thread.sleep(1000);
			waitFor(() -> true);
			snap(main, "2-main-tab" + (i + 1));
		}
	}

	private static void snap(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
