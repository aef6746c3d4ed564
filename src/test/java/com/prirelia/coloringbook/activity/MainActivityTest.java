/*
 * Builds the picture grid with Robolectric and checks its count, columns, heading, slot images and
 * click intents. It also holds waitFor, slotCentre, centre and clickSlot, which
 * DrawingPageActivityTest imports statically. Slot images arrive asynchronously through the image
 * loader, so every read of a slot goes through waitFor, which pumps the main looper between short
 * sleeps.
 */
package com.prirelia.coloringbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirelia.coloringbook.ColoringBookApplication;
import com.prirelia.coloringbook.helpers.Utils;
import com.ralverix.coloringbook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@After
	public void releaseImageLoader() {
		// Tears down the singleton the application inits, so the next test's app can init it
		// again.
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until done holds, while the loader's and the app's threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, before giving up.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked once more so a timeout fails here rather than at a later read.
		assertTrue(done.getAsBoolean());
	}

	/** The centre pixel that grid slot i shows, once the image loader has set it. */
	static int slotCentre(MainActivity activity, int slot) throws InterruptedException {
		GridView grid = activity.findViewById(R.id.gridview);
		// Passing null as the convert view means a fresh cell is inflated, and this call starts a
		// new load into it.
		final ImageView picture = grid.getAdapter().getView(slot, null, grid).findViewById(R.id.picture);
		// Waits because the loader sets a BitmapDrawable only once decoding is done.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		return centre(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	static int centre(Bitmap bitmap) {
		// Integer division: a 3x3 bitmap gives (1, 1), a 40x40 one (20, 20).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void startsFromTheManifestWithTheGridFilledAndSendsItsScreenView() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.getApplication() instanceof ColoringBookApplication);
		GridView grid = activity.findViewById(R.id.gridview);
		// 36 slots in 2 columns; after the looper idles, at least one row of cells has been laid
		// out.
		assertEquals(36, grid.getAdapter().getCount());
		assertEquals(2, grid.getNumColumns());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.getChildCount() >= 2);
		// get(0): the grid's screen view must be the first Analytics log line.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Choosing Picture Screen"));
	}

	@Test
	public void headingIsColouredInRobotoAndTheMenuInflates() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView heading = activity.findViewById(R.id.heading);

		assertEquals("My Coloring Book", heading.getText().toString());
		Spanned text = (Spanned) heading.getText();
		// Characters 15 to 16 of "My Coloring Book" fall in "Book", whose span is MediumSeaGreen,
		// and ten colour spans lie across all 16 characters.
		ForegroundColorSpan[] book = text.getSpans(15, 16, ForegroundColorSpan.class);
		assertEquals(Utils.getColor("MediumSeaGreen"), book[0].getForegroundColor());
		assertEquals(10, text.getSpans(0, 16, ForegroundColorSpan.class).length);
		// Only proves that some typeface other than the default was set.
		assertNotEquals(Typeface.DEFAULT, heading.getTypeface());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void eachSlotShowsItsPictureOrItsSavedCopy() throws Exception {
		// A blue 40x40 PNG is written as Drawing3 before the grid is built, so slot 3 must show it
		// instead of its drawable.
		Bitmap saved = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		saved.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(Utils.getFile("Drawing3"))) {
			saved.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);

		for (int slot = 0; slot < 36; slot++) {
			int drawable = (Integer) grid.getAdapter().getItem(slot);
			int expected = slot == 3 ? Color.BLUE
					: centre(BitmapFactory.decodeResource(activity.getResources(), drawable));
			assertEquals("slot " + slot, expected, slotCentre(activity, slot));
		}
	}

	/** The intent that a click on grid slot i sends. */
	static Intent clickSlot(MainActivity activity, int slot) {
		GridView grid = activity.findViewById(R.id.gridview);
		// A null view still reaches the grid's click listener, and the activity it starts is
		// recorded by Robolectric.
		grid.performItemClick(null, slot, slot);
		// Null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void clickOpensTheDrawingPageWithThatSlotsPictureAndFile() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent picture = clickSlot(activity, 2);
		assertEquals(DrawingPageActivity.class.getName(), picture.getComponent().getClassName());
		// Slot 2 is the piggy picture saved as Drawing2 and is not the user's own drawing; slot 30
		// is the blank image and is.
		assertEquals(R.drawable.piggy, picture.getIntExtra("DrawingID", 0));
		assertEquals("Drawing2", picture.getStringExtra("SavedDrawing"));
		assertFalse(picture.getBooleanExtra("MyOwnDrawing", true));

		Intent blank = clickSlot(activity, 30);
		assertEquals(R.drawable.blankimage, blank.getIntExtra("DrawingID", 0));
		assertEquals("Drawing30", blank.getStringExtra("SavedDrawing"));
		assertTrue(blank.getBooleanExtra("MyOwnDrawing", false));
	}
}
