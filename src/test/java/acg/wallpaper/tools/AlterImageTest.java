/*
 * Feeds AlterImage green sources that carry a red band, then checks which part of the band
 * survives the fit to the target size.
 */
package acg.wallpaper.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlterImageTest {
	/** A source of one colour, with a band of another in the given part. */
	private static Bitmap source(int width, int height, int left, int top, int right, int bottom) {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.GREEN);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(image).drawRect(left, top, right, bottom, red);
		return image;
	}

	@Test
	public void fitsATallSourceToAPortraitTargetByCuttingItsFoot() {
		// Halving 600 by 1000 gives 300 by 500. Keeping the top 400 rows drops the scaled red rows
		// 400 to 499, so the bottom sample is green.
		Bitmap result = new AlterImage().alterImage(source(600, 1000, 0, 800, 600, 1000), 300, 400);

		assertEquals(300, result.getWidth());
		assertEquals(400, result.getHeight());
		assertEquals(Color.GREEN, result.getPixel(150, 2));
		assertEquals(Color.GREEN, result.getPixel(150, 397));
	}

	@Test
	public void fitsAWideSourceToALandscapeTargetAcrossTheMiddle() {
		Bitmap image = source(800, 600, 40, 0, 760, 600);
		// Scaling by 800/600 makes the width about 1067, and cropping about 53 from each side
		// keeps the middle 960. The band's scaled edges, 53 and 1013, then land on 0 and 960, so
		// both edge samples are red.
		Bitmap result = new AlterImage().alterImage(image, 960, 800);

		assertEquals(960, result.getWidth());
		assertEquals(800, result.getHeight());
		assertEquals(Color.RED, result.getPixel(2, 400));
		assertEquals(Color.RED, result.getPixel(957, 400));
	}
}
