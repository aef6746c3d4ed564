/*
 * Backs a grid of picture slots. A subclass fills mThumbIds with drawable ids through
 * setMThumbIds, and may record saved copies in savedImages. getView turns each slot into a URI and
 * hands it to the image loader, which fills the reused cell's ImageView asynchronously.
 */
package com.prirelia.coloringbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralverix.coloringbook.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid slot i shows the saved copy in savedImages at i where there is one, else the drawable
 * mThumbIds[i].
 */
public abstract class ImageAdapter extends BaseAdapter {

	/**
	 * Null until setMThumbIds runs, and getCount, getItem and getView all read it, so they throw
	 * if the grid asks first.
	 */
	protected Integer[] mThumbIds;
	protected String filePrefix;
	/**
	 * Keyed by slot position, not drawable id, and its values are URIs passed unchanged to the
	 * image loader.
	 */
	protected Map<Integer, String> savedImages = new HashMap<Integer, String>();
	private final Context mContext;
	private final ImageLoader imageLoader;

	public ImageAdapter(Context context, ImageLoader imageLoader) {
		mContext = context;
		this.imageLoader = imageLoader;
	}

	public abstract void setMThumbIds();

	public String getFilePrefix() {
		return filePrefix;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuse the recycled cell when the grid offers one; only a fresh one is inflated.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_item, parent, false);
		}
		ImageView imageView = view.findViewById(R.id.picture);
		String uri = savedImages.get(position);
		if (uri == null) {
			uri = "drawable://" + mThumbIds[position];
		}
		// The drawable is set later, once decoding finishes, so code that reads the cell right
		// after this must wait for it.
		imageLoader.displayImage(uri, imageView);
		return view;
	}
}
