/*
 * Lists the book's pictures as drawable resource ids and records which positions already have a
 * saved drawing. The constructor sets the ids and the prefix before scanning storage, because the
 * scan reads both.
 */
package com.prirelia.coloringbook.adapters;

import android.content.Context;
import android.net.Uri;

import com.ralverix.coloringbook.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirelia.coloringbook.helpers.Utils;

import java.io.File;

public class AllImagesAdapter extends ImageAdapter {

	public AllImagesAdapter(Context context, ImageLoader imageLoader) {
		super(context, imageLoader);
		setMThumbIds();
		filePrefix = "Drawing";
		setUpSavedImages();

	}

	/**
	 * Position i pairs with the file named prefix plus i; with prefix Drawing, position 3 looks
	 * for Drawing3. Positions without a file stay out of the map.
	 */
	protected void setUpSavedImages() {
		savedImages.clear();
		for (int i = 0; i < mThumbIds.length; i++) {

			File file = Utils.getFile(filePrefix + i);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				savedImages.put(i, uri.toString());
			}
		}
	}

	@Override
	public void setMThumbIds() {
		// The array index is the number in each saved file name, so reordering entries would
		// attach saved drawings to other pictures.
		mThumbIds = new Integer[] { R.drawable.dinasour1,
				R.drawable.cuteanimal, R.drawable.piggy, R.drawable.tortoise,
				R.drawable.monkey, R.drawable.picture14, R.drawable.picture15,
				R.drawable.circuselephant, R.drawable.babypuppy,
				R.drawable.rose, R.drawable.ship, R.drawable.doggy1,
				R.drawable.dragon3, R.drawable.picture8, R.drawable.picture9,
				R.drawable.picture11, R.drawable.picture12,
				R.drawable.picture18, R.drawable.picture19,
				R.drawable.picture20, R.drawable.tree, R.drawable.mybunny,
				R.drawable.goose, R.drawable.penguin,R.drawable.two_birds,R.drawable.drawing6,
				R.drawable.drawing10, R.drawable.drawing14, R.drawable.blankimage,
				R.drawable.blankimage, R.drawable.blankimage,
				R.drawable.blankimage, R.drawable.blankimage, 
				R.drawable.blankimage, R.drawable.birdy,
				R.drawable.paintboy };
	}

}
