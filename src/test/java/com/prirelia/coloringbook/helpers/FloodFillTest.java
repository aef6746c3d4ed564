/*
 * Checks FloodFill on small hand-built bitmaps. It covers 4-connectivity, both early returns, and
 * a fill of a 1000x1000 region, which the queue handles without recursion.
 */
package com.prirelia.coloringbook.helpers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest {

	/** A white 3x3 page whose corner (0, 0) touches the rest only diagonally, past black (1, 0) and (0, 1). */
	private static Bitmap page() {
		Bitmap page = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		page.setPixel(1, 0, Color.BLACK);
		page.setPixel(0, 1, Color.BLACK);
		return page;
	}

	@Test
	public void fillsOnlyTheFourConnectedRegionOfTheTargetColour() {
		Bitmap page = page();
		// Starting at (2, 2), the fill reaches (1, 1) and the far corners, but not (0, 0), whose
		// only links are black pixels or a diagonal.
		new FloodFill().floodFill(page, new Point(2, 2), Color.WHITE, Color.RED);

		assertEquals(Color.RED, page.getPixel(1, 1));
		assertEquals(Color.RED, page.getPixel(2, 0));
		assertEquals(Color.RED, page.getPixel(0, 2));
		assertEquals(Color.BLACK, page.getPixel(1, 0));
		assertEquals(Color.WHITE, page.getPixel(0, 0));
	}

	@Test
	public void leavesThePageWhenTheColoursAreEqualOrTheNodeIsNotTheTarget() {
		Bitmap page = page();
		// Equal colours return before any pixel is read.
		new FloodFill().floodFill(page, new Point(2, 2), Color.WHITE, Color.WHITE);
		// (1, 0) is black, not the white target, so nothing is filled even though white lies next
		// to it.
		new FloodFill().floodFill(page, new Point(1, 0), Color.WHITE, Color.RED);

		assertEquals(Color.WHITE, page.getPixel(2, 2));
		assertEquals(Color.BLACK, page.getPixel(1, 0));
		assertEquals(Color.WHITE, page.getPixel(2, 0));
	}

	@Test
	public void fillsARegionOfAMillionPixels() {
		// One white region of a million pixels; blue in two opposite corners shows the fill
		// crossed all of it.
		Bitmap page = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		new FloodFill().floodFill(page, new Point(500, 500), Color.WHITE, Color.BLUE);

		assertEquals(Color.BLUE, page.getPixel(0, 999));
		assertEquals(Color.BLUE, page.getPixel(999, 0));
	}
}
