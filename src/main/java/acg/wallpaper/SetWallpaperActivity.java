/*
 * Shows a gallery of bundled drawables, previews the chosen one, and either sets it as the system
 * wallpaper or saves it to external storage as a JPEG. onCreate builds two lists of drawable ids
 * by field-name prefix: thumbnails for the Gallery, and full images for the preview, wallpaper and
 * save paths. A Gallery position indexes both lists, so they must hold matching images in the same
 * order. When a decoded image's size differs from the wallpaper manager's desired minimum size,
 * AlterImage crops it to that aspect ratio and scales it to fit.
 */
package acg.wallpaper;

import acg.wallpaper.tools.AlterImage;
import acg.wallpaper.w006.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import dalvik.system.VMRuntime;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class SetWallpaperActivity extends Activity implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	private AdView adView;

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * Target wallpaper size, filled in onCreate from the WallpaperManager; both the set and save
	 * paths compare decoded bitmaps against it.
	 */
	private int winWidth = 0;
	private int winHeight = 0;

	/**
	 * mThumbIds sizes and fills the Gallery; mImageIds is read with the same position, so both
	 * lists need equal length and order.
	 */
	private ArrayList<Integer> mThumbIds = null;
	private ArrayList<Integer> mImageIds = null;
	private ImageSwitcher mSwitcher;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * 8 * 1024 * 1024 is an 8 MiB heap floor.
	 */
	private static final int MIN_HEAP_SIZE = 8 * 1024 * 1024;

	private static final String ALBUM_PATH = "/AicookieImages/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Heap settings are applied before setContentView and any bitmap decoding.
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);

		setContentView(R.layout.main);
		this.setTitle(getResources().getString(R.string.app_name));

		addSpotAD();

		// --------------载入要用到的图片

		mThumbIds = getImages(getResources().getString(R.string.thumb_prefix));
		// Both lists are loaded before initGallery, because the adapter reads mThumbIds for its
		// count and views.
		mImageIds = getImages(getResources().getString(R.string.image_prefix));

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(SetWallpaperActivity.this);
		winWidth = wallpaperManager.getDesiredMinimumWidth();
		winHeight = wallpaperManager.getDesiredMinimumHeight();
		System.out.println("winWidth:" + winWidth + " winHeight:"
				+ winHeight);

		displayWallpaperNow(wallpaperManager);

		initWallpaperButton(wallpaperManager);

		// The switcher is set up before the gallery, so mSwitcher exists when gallery selection
		// calls onItemSelected.
		initSwitcher();

		initGallery();
	}

	private void initSwitcher() {
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
	}

	private void initGallery() {
		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(this));
		g.setOnItemSelectedListener(this);
	}

	private void initWallpaperButton(final WallpaperManager wallpaperManager) {
		Button readme = (Button) findViewById(R.id.readme);
		readme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showMessageBox(getResources().getString(R.string.readme),
						getResources().getString(R.string.readmeText));
			}
		});

		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveImage();
			}
		});

		Button setWallpaper = (Button) findViewById(R.id.setwallpaper);
		setWallpaper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {

					mSwitcher.setDrawingCacheEnabled(true);

					Gallery g = (Gallery) findViewById(R.id.gallery);
					// The full image is taken from the Gallery's current selection, the same
					// position the preview shows.
					int id = mImageIds.get(g.getSelectedItemPosition());
					System.gc();

					Bitmap newWallpaper = null;
					// On OutOfMemoryError, decoding is retried once after a garbage collection.
					try {
						newWallpaper = BitmapFactory.decodeResource(
								getResources(), id);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
						newWallpaper = BitmapFactory.decodeResource(
								getResources(), id);
					}
					// A mismatch in either dimension sends the bitmap through AlterImage; an image
					// already at the target size is used as is.
					if (newWallpaper.getHeight() != winHeight
							|| newWallpaper.getWidth() != winWidth) {
						newWallpaper = new AlterImage().alterImage(newWallpaper,
								winWidth, winHeight);
					}
					// setBitmap can throw IOException, which skips finish() and leaves the
					// activity open.
					wallpaperManager.setBitmap(newWallpaper);

					finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Decodes the selected full image, optionally resizes it, and writes it as a JPEG under
	 * external storage; an out-of-memory decode shows the failure dialog and returns before any
	 * file work.
	 */
	public void saveImage() {
		mSwitcher.setDrawingCacheEnabled(true);

		Gallery g = (Gallery) findViewById(R.id.gallery);
		int id = mImageIds.get(g.getSelectedItemPosition());

		System.gc();

		Bitmap newWallpaper = null;

		try {
			newWallpaper = BitmapFactory.decodeResource(getResources(), id);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			showMessageBox(getResources().getString(R.string.saveFailedTitle),
					getResources().getString(R.string.saveFailed));
			return;
		}

		CheckBox isResize = (CheckBox) findViewById(R.id.resize);
		// Unlike setting the wallpaper, resizing here happens only when the resize checkbox is
		// ticked.
		if (isResize.isChecked()
				&& (newWallpaper.getHeight() != winHeight || newWallpaper.getWidth() != winWidth)) {
			newWallpaper = new AlterImage().alterImage(newWallpaper,
					winWidth, winHeight);
		}

		String sdcardDir = Environment.getExternalStorageDirectory().toString();
		String packageName = this.getPackageName();
		// Keeps only the text after the last dot, so a package named a.b.c saves into a folder
		// named c.
		packageName = packageName.substring(packageName.lastIndexOf(".") + 1);
		File file = new File(sdcardDir + ALBUM_PATH + packageName);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The file is named after the drawable's resource entry name, so saving the same image
		// again targets the same path, and the old file is deleted first.
		String fileName = sdcardDir + ALBUM_PATH + packageName + "/"
				+ getResources().getResourceEntryName(id) + ".jpg";
		File f = new File(fileName);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(f));
			try {
				// JPEG quality 80; the finally block closes the stream even if compress or flush
				// throws.
				newWallpaper.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			} finally {
				bos.close();
			}

			// The media scanner broadcast lets gallery apps list the new file without waiting for
			// a rescan.
			Uri uri = Uri.parse("file://" + fileName);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					uri));

			showMessageBox(
					getResources().getString(R.string.savedTitle),
					getResources().getString(R.string.saved) + fileName);
		} catch (Exception e) {
			// Any exception from file creation, writing or the broadcast ends here with the
			// failure dialog.
			showMessageBox(
					getResources().getString(R.string.saveFailedTitle),
					getResources().getString(R.string.saveFailed));
			e.printStackTrace();
		}
	}

	private void displayWallpaperNow(WallpaperManager wallpaperManager) {
		// Shows the current system wallpaper above the gallery so it can be compared with the
		// preview.
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();

		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		imageView.setDrawingCacheEnabled(true);
		imageView.setImageDrawable(wallpaperDrawable);
	}

	private void addSpotAD() {
		// The banner goes into the AdLayout container, and one ad request is made at startup.
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLayout);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
	}

	/**
	 * Each Gallery item and id is just its position, which onItemSelected and the buttons use to
	 * index mImageIds.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ImageView i = new ImageView(mContext);
				try {
					// If the thumbnail decode runs out of memory, the view is still returned, with
					// the background but no image.
					i.setImageResource(mThumbIds.get(position));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				i.setAdjustViewBounds(true);
				i.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				i.setBackgroundResource(R.drawable.bgstyle);
				convertView = i;
			}

			return convertView;
		}
	}

	/**
	 * Scans R.drawable's fields by reflection and keeps the ids of those whose names start with
	 * prefix, in getDeclaredFields order. With prefix p, fields p1 and p2 match and q1 does not.
	 */
	private ArrayList<Integer> getImages(String prefix) {
		ArrayList<Integer> imgList = new ArrayList<Integer>();

		for (Field field : R.drawable.class.getDeclaredFields()) {
			if (field.getName().startsWith(prefix)) {
				int id = 0;
				try {
					id = field.getInt(R.drawable.class);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

				imgList.add(id);
			}
		}

		return imgList;
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Collects garbage before loading the next full image to lower the chance of
		// OutOfMemoryError; if the load still fails, the error is swallowed and the previous image
		// stays shown.
		System.gc();
		mSwitcher.setDrawingCacheEnabled(true);
		mSwitcher.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		try {
			mSwitcher.setImageResource(mImageIds.get(position));
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * The ImageSwitcher calls this factory for the child views it alternates between. Each child
	 * gets a transparent background and fits the image centered within the width.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return i;
	}

	/**
	 * Any exception from building or showing the dialog is dropped, so callers continue
	 * unaffected.
	 */
	private void showMessageBox(String title, String msg) {
		try {
			new AlertDialog.Builder(SetWallpaperActivity.this)
					.setTitle(title).setMessage(msg).create().show();
		} catch (Exception e) {

		}
	}
}
