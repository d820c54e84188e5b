/*
 * Starts HomeGroup on a 360x640dp screen with native graphics, against the shared server. It waits
 * one second of wall time and then one second of looper time for the first replies. It then lays
 * the decor view out again at its own size, prints every visible non-empty text depth first, and
 * draws the tree into target/home.png.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.activity.HomeGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandIn;

/**
 * Starts the app as its host would: the launcher HomeGroup against the stand-in server. Prints
 * the visible texts and writes target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.server();
		HomeGroup home = Robolectric.buildActivity(HomeGroup.class).setup().visible().get();
		// The real sleep gives background threads time to get their replies; the idle then runs
		// what they posted and any timers due within that second.
		Thread.sleep(1000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		View root = home.getWindow().getDecorView();
		// Measuring and laying out again at the window's own size takes in the views changed by
		// the replies before the texts are printed and drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		print(root);
		// createBitmap throws when the width or height is 0, so this relies on the window having
		// been laid out with a size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden or gone view is skipped with all its children, so only what is on screen is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
