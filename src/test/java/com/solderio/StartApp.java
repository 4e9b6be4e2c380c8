/*
 * Launches the main activity under Robolectric at a fixed 360x640dp xhdpi screen with native
 * graphics, then waits until the activity list holds data rows and a further two seconds have
 * passed. It then writes each shown, non-empty text in depth-first view order to start.txt, and a
 * PNG render of the whole window to start.png. Both files go in the directory named by the
 * buildDir system property.
 */
package com.solderio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.activity.MainActivity;
import com.valretec.baby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/** Starts the app (README "Start the app"): target/start.txt gets the visible texts, target/start.png the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.Activitys_List)).getRefreshableView();
		// The list counts header and footer views as items, so it only holds data once its count
		// exceeds their sum.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		long end = System.currentTimeMillis() + 2000;// images arrive on the loader's threads
		// No view state shows when the images have arrived, so the whole two seconds is waited
		// out.
		waitFor(() -> System.currentTimeMillis() > end);
		View root = main.getWindow().getDecorView();
		try (PrintWriter out = new PrintWriter(System.getProperty("buildDir") + "/start.txt", "UTF-8")) {
			texts(root, out);
		}
		// The bitmap takes the decor view's laid-out size, which exists only because setup() ran
		// layout; a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(System.getProperty("buildDir") + "/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	static void texts(View v, PrintWriter out) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped as a whole.
		if (!v.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their labels and contents are written as
		// well.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
