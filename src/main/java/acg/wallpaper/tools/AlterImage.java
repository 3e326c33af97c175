package acg.wallpaper.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AlterImage {
	public Bitmap alterImage(Bitmap image, int disWidth, int disHeight) {
		int width = image.getWidth();
		int height = image.getHeight();
		// Example: an 800x600 image with a 960x800 target gives tmpWidth 720, so the else branch
		// crops a centered 720x600 region from x=40 and uses scale 1.33.
		int tmpWidth = Math.round(disWidth * height / disHeight);
		int tmpHeight = Math.round(disHeight * width / disWidth);

		if (Math.abs(tmpWidth - disWidth) <= 1) {
			tmpWidth = disWidth;
		}
		if (Math.abs(tmpHeight - disHeight) <= 1) {
			tmpHeight = disHeight;
		}

		int x = 0;
		float scale = 0.0f;
		if ((height > width && tmpHeight <= height)
				|| (height <= width && tmpWidth >= width)) {
			scale = (float) disWidth / width;
			height = tmpHeight;
		} else {
			scale = (float) disHeight / height;
			// center the cropped area horizontally
			x = (width - tmpWidth) / 2;
			width = tmpWidth;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		return Bitmap.createBitmap(image, x, 0, width, height, matrix, true);
	}
}
