/*
 * Start screen. It loads a banner ad, requests an interstitial that is shown as soon as it loads,
 * draws a multicolored title, and lists the pictures in a two-column grid. The grid and its
 * adapter are rebuilt on every onResume after the image loader's memory cache is cleared. Tapping
 * a cell opens DrawingPageActivity with the cell's drawable id, a save-file name made from the
 * adapter prefix and the position, and a flag marking the blank page.
 */
package com.prirelia.coloringbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralverix.coloringbook.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.prirelia.coloringbook.ColoringBookApplication;
import com.prirelia.coloringbook.adapters.AllImagesAdapter;
import com.prirelia.coloringbook.adapters.ImageAdapter;
import com.prirelia.coloringbook.helpers.ColoringType;
import com.prirelia.coloringbook.helpers.Fonts;
import com.prirelia.coloringbook.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Kept as a field so the listener can test and show the same ad after it loads.
	 */
	private InterstitialAd interstitial;
	private List<Integer> drawings = new ArrayList<Integer>();
	private ColoringType selectedColoringType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Any failure while setting up the banner is swallowed, so the rest of the screen still
		// builds.
		try {
			AdView adView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);		
		} catch (Exception e) {
			// do nothing
		}

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// This is checked again before showing; the listener only runs after a load
				// completes.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		setHeading();

		Tracker t = ((ColoringBookApplication) getApplication()).getTracker();
		t.setScreenName("Choosing Picture Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ColoringBookApplication myApp = (ColoringBookApplication) getApplication();
		myApp.imageLoader.clearMemoryCache();
		addImagesToGridView(ColoringType.ALL);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void addImagesToGridView(ColoringType coloringType) {
		
		GridView gridview = findViewById(R.id.gridview);
		gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridview.setNumColumns(2);

		ColoringBookApplication myApp = (ColoringBookApplication) getApplication();
		final ImageAdapter imageAdapter = new AllImagesAdapter(this,
				myApp.imageLoader);
		// Each position maps to a fixed save name, for example position 4 gives the prefix
		// followed by "4", so reopening a cell finds the same saved file.
		final String filePrefix = imageAdapter.getFilePrefix();
		gridview.setAdapter(imageAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View v,
					final int position, final long id) {

				Intent intent = new Intent(getApplicationContext(),
						DrawingPageActivity.class);
				// Adapter items are drawable resource ids.
				final Integer drawingId = (Integer) parent.getAdapter().getItem(
						position);
				intent.putExtra("DrawingID", drawingId);
				intent.putExtra("SavedDrawing", filePrefix + position);

				boolean myOwnDrawing = false;
				// The boxed id is unboxed for this comparison, so it compares values, not
				// references.
				if (drawingId == R.drawable.blankimage) {
					myOwnDrawing = true;
				}

				intent.putExtra("MyOwnDrawing", myOwnDrawing);

				startActivity(intent);
			}
		});
	}

	/**
	 * The spans color "My Coloring Book" by character index: 0–1 "M", 1–2 "y", 2–4 " C", 4–6 "ol",
	 * 6–9 "ori", 9–12 "ng ", 12–13 "B", 13–14 "o", 14–15 "o", and 15 to the end "k".
	 */
	private void setHeading(){
		final TextView headingTextView = findViewById(R.id.heading);
		
		final SpannableString text = new SpannableString("My Coloring Book");
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Red")), 0, 1, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Blue")), 1, 2, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Orange")), 2, 4, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("MediumSeaGreen")), 4, 6, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Blue")), 6, 9, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("MediumOrchid")), 9, 12, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Red")), 12, 13, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("Blue")), 13, 14, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("MediumOrchid")), 14, 15, 0);
		text.setSpan(new ForegroundColorSpan(Utils.getColor("MediumSeaGreen")), 15, text.length(), 0);
		
		headingTextView.setText(text, TextView.BufferType.SPANNABLE);
		Fonts.setFontRobotoRegular(this, headingTextView);
	}
}
