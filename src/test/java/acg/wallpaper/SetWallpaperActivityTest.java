/*
 * Drives SetWallpaperActivity through Robolectric and checks what the user would see or get. Each
 * test first gives the wallpaper manager a size hint, then builds the activity, picks a gallery
 * position and clicks its buttons. It then checks the switcher's image, the bitmap the wallpaper
 * shadow stores, the saved file, the last broadcast and the newest alert dialog. The size hint
 * lives in static fields of the wallpaper shadow, so a later start in the same test replaces it.
 */
package acg.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acg.wallpaper.w006.R;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
	/**
	 * The hint is given before buildActivity().setup() runs create, start and resume, so the
	 * activity already sees the new size while it starts.
	 */
	private SetWallpaperActivity start(int desiredWidth, int desiredHeight) {
		wallpaperManager().suggestDesiredDimensions(desiredWidth, desiredHeight);
		return Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
	}

	private static WallpaperManager wallpaperManager() {
		return WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Running the UI thread's queued and delayed tasks lets whatever the new selection triggers
	 * finish before the caller asserts.
	 */
	private static void pick(SetWallpaperActivity activity, int position) {
		((Gallery) activity.findViewById(R.id.gallery)).setSelection(position);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	private static Bitmap image(int id) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
	}

	/**
	 * Matches by pixels with sameAs against a freshly decoded resource. It is true if any child
	 * holds that image, shown or not, and it expects every child to be an ImageView.
	 */
	private static boolean switcherShows(SetWallpaperActivity activity, int id) {
		ViewGroup switcher = activity.findViewById(R.id.switcher);
		Bitmap expected = image(id);
		for (int i = 0; i < switcher.getChildCount(); i++) {
			ImageView child = (ImageView) switcher.getChildAt(i);
			if (child.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) child.getDrawable()).getBitmap().sameAs(expected)) {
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

		// Draws the whole decor view into an ARGB bitmap and writes it as a PNG at quality 100.
		// The path is relative to the working directory, so the target folder must already exist
		// or FileOutputStream throws.
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void pickingAThumbnailShowsItsFullImage() {
		SetWallpaperActivity activity = start(600, 800);
		// Gallery positions count from 0 while image names count from 1, so position 4 is
		// img00005.
		pick(activity, 4);

		assertTrue(switcherShows(activity, R.drawable.img00005));
	}

	@Test
	public void setsThePickedImageAsWallpaperFittedToTheDesiredSize() {
		SetWallpaperActivity activity = start(600, 800);
		pick(activity, 2);
		activity.findViewById(R.id.setwallpaper).performClick();

		// sameAs demands equal size as well as pixels, so with a 600 by 800 hint the picture is
		// set unchanged.
		assertTrue(shadowOf(wallpaperManager()).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(image(R.drawable.img00003)));
		assertTrue(activity.isFinishing());

		// A second start in the same test replaces the static hint, and the same picture must then
		// come out at exactly 960 by 800.
		activity = start(960, 800);
		pick(activity, 2);
		activity.findViewById(R.id.setwallpaper).performClick();

		Bitmap wallpaper = shadowOf(wallpaperManager()).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(960, wallpaper.getWidth());
		assertEquals(800, wallpaper.getHeight());
		assertEquals(image(R.drawable.img00003).getPixel(0, 0), wallpaper.getPixel(480, 400));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsTheCurrentWallpaperAtStart() {
		SetWallpaperActivity activity = start(600, 800);
		pick(activity, 6);
		activity.findViewById(R.id.setwallpaper).performClick();

		// A fresh activity reads the wallpaper the first one set; the shadow's getDrawable wraps
		// the stored FLAG_SYSTEM bitmap, so position 6 shows img00007.
		ImageView current = start(600, 800).findViewById(R.id.imageview);
		assertTrue(((BitmapDrawable) current.getDrawable()).getBitmap().sameAs(image(R.drawable.img00007)));
	}

	@Test
	public void savesThePickedImageAndReportsAFolderThatCannotBeMade() throws Exception {
		SetWallpaperActivity activity = start(300, 400);
		pick(activity, 1);
		File folder = new File(Environment.getExternalStorageDirectory(), "AicookieImages/w006");
		// The file name follows the picked position: position 1 gives img00002.jpg.
		File file = new File(folder, "img00002.jpg");

		activity.findViewById(R.id.save).performClick();
		// With the resize box unchecked, the image keeps its own width, 600 here, although the
		// hint is 300 by 400.
		assertEquals(600, decode(file).getWidth());

		((CheckBox) activity.findViewById(R.id.resize)).setChecked(true);
		activity.findViewById(R.id.save).performClick();
		Bitmap saved = decode(file);
		assertEquals(300, saved.getWidth());
		assertEquals(400, saved.getHeight());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so the media scan must be the final broadcast the
		// save sends.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file), scan.getData());
		assertDialog("Saved", "The image was saved to " + file.getPath());

		// The file is removed first because File.delete does not remove a folder that still holds
		// files. A plain file then takes the folder's path, so the folder cannot be made and the
		// save has to fail.
		file.delete();
		folder.delete();
		assertTrue(folder.createNewFile());
		activity.findViewById(R.id.save).performClick();
		assertDialog("Save failed", "The image could not be saved.");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void showsTheReadme() {
		SetWallpaperActivity activity = start(600, 800);
		activity.findViewById(R.id.readme).performClick();

		assertDialog("Readme", activity.getString(R.string.readmeText));
	}

	/**
	 * decodeStream returns null for a file that is not an image, so a caller's getWidth would then
	 * throw.
	 */
	private static Bitmap decode(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * Only the newest dialog is read, so this must follow the click that opens the dialog being
	 * checked.
	 */
	private static void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}
}
