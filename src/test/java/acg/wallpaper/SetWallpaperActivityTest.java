package acg.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import acg.wallpaper.w006.R;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
	private SetWallpaperActivity start(int desiredWidth, int desiredHeight) {
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
				.suggestDesiredDimensions(desiredWidth, desiredHeight);
		return Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
	}

	private static Bitmap image(int id) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
	}

	private static boolean switcherShows(SetWallpaperActivity activity, int id) {
		ViewGroup switcher = activity.findViewById(R.id.switcher);
		for (int i = 0; i < switcher.getChildCount(); i++) {
			ImageView child = (ImageView) switcher.getChildAt(i);
			if (child.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) child.getDrawable()).getBitmap().sameAs(image(id))) {
				return true;
			}
		}
		return false;
	}

	/** The start: the README's start command runs this, and it leaves the screen in target/screen.png. */
	@Test
	public void startsWithItsScreen() throws Exception {
		SetWallpaperActivity activity = start(600, 800);

		assertEquals("ACG Wallpaper", activity.getTitle().toString());
		assertTrue(((LinearLayout) activity.findViewById(R.id.AdLayout)).getChildAt(0) instanceof AdView);
		assertEquals(20, ((Gallery) activity.findViewById(R.id.gallery)).getAdapter().getCount());
		assertTrue(switcherShows(activity, R.drawable.img00001));

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
