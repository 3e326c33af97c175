/*
 * The size hint is kept in static fields shared by every WallpaperManager in the run, and reset
 * sets it back to zero. The two getters fall back to the display's larger side while a field is
 * zero or negative. getDrawable wraps whatever bitmap the parent shadow holds for FLAG_SYSTEM.
 */
package acg.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host part: plays the system's wallpaper service, which Robolectric leaves empty. It keeps the
 * launcher's size hint, answers it (the display's larger side for both until one is given), and
 * answers the bitmap last set as the current wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperService extends ShadowWallpaperManager {
	/**
	 * Zero means no hint has been given.
	 */
	private static int desiredWidth;
	private static int desiredHeight;

	@Implementation
	protected void suggestDesiredDimensions(int width, int height) {
		desiredWidth = width;
		desiredHeight = height;
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		// For example, a 480 by 800 display with no hint gives 800 here and 800 for the height.
		return desiredWidth > 0 ? desiredWidth : largerDisplaySide();
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return desiredHeight > 0 ? desiredHeight : largerDisplaySide();
	}

	@Implementation
	protected Drawable getDrawable() {
		Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Null until a wallpaper has been set, so callers must handle a missing drawable.
		return wallpaper == null ? null : new BitmapDrawable(
				RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}

	private static int largerDisplaySide() {
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources()
				.getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	@Resetter
	public static void reset() {
		ShadowWallpaperManager.reset();
		desiredWidth = 0;
		desiredHeight = 0;
	}
}
