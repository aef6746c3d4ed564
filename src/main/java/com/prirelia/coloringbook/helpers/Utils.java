/*
 * Reads and writes drawing files by bare name in the shared Pictures directory. It also loads a
 * small preview of a saved drawing into an ImageView, renders a DrawingView to a PNG file and
 * turns a palette color name into a color int.
 */
package com.prirelia.coloringbook.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.prirelia.coloringbook.views.DrawingView;

import java.io.File;
import java.io.FileOutputStream;

public class Utils {

	public static File getExternalFile() {
		String root = Environment.getExternalStorageDirectory().toString();
		Log.d("Root:", root);
		File myDir = new File("saved_images");
		myDir.mkdirs();
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

	}

	/**
	 * Returns false when no file exists for the name or when decoding throws. An inSampleSize of
	 * 10 decodes a reduced bitmap, about a tenth of each side or smaller, which is enough for a
	 * thumbnail.
	 */
	public static boolean addSavedDrawingToThumbNail(String drawing,
			ImageView mImageView) {
		
		boolean success = false;
		File file = getFile(drawing);

		try {
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 10;
				Bitmap bitmap = BitmapFactory.decodeFile(file.toString(),
						options);
				mImageView.setImageBitmap(bitmap);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * Prefers the saved file for the drawing and falls back to the original drawable resource.
	 */
	private void addImageToCanvas(int drawingResource, String drawing,
			DrawingView dv) {
		File file = getFile(drawing);

		if (file.exists()) {
			dv.setBitmapFromSavedImage(file.toString());

		} else {
			dv.setBitmapFromDrawable(drawingResource);
		}
	}

	/**
	 * The name is used as given, with no extension, and the directory is created first if it is
	 * absent.
	 */
	public static File getFile(String fileName) {
		File dir = getExternalFile();
		if (dir.mkdirs()) {
			Log.e("Directory: ", "Directory created");

		}
		return new File(dir, fileName);
	}

	/**
	 * Writes the view's drawing cache as PNG. The quality value 80 has no effect on PNG. Returns
	 * false when the file could not be written; errors are printed.
	 */
	public static boolean save(String saveToFile, DrawingView dv) {
		try {
			dv.setDrawingCacheQuality(DrawingView.DRAWING_CACHE_QUALITY_HIGH);
			dv.setDrawingCacheEnabled(true);
			Bitmap myBitmap = dv.getDrawingCache();
			File file = getFile(saveToFile);
			if (!file.exists()) {
				file.createNewFile();
			}

			// FileOutputStream truncates an existing file, so a new save replaces the earlier one.
			FileOutputStream out = new FileOutputStream(file);
			try {
				return myBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			} finally {
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * The name must be a key of Constants.myColors, such as Red, because the hex value found there
	 * is what gets parsed.
	 */
	public static int getColor(String color) {
		String colorHex = Constants.myColors.get(color);
		return Color.parseColor(colorHex);
	}
}
