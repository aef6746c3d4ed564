/*
 * Drives the drawing page through Robolectric with native graphics, opening it from the intent the
 * real grid sends for a slot. Each test then touches, clicks and renders the canvas to check
 * single pixels. render idles the main looper before drawing the current DrawingView into a
 * bitmap, so queued UI work lands first. A mode switch puts a new DrawingView in place, which
 * switchMode waits for.
 */
package com.prirelia.coloringbook.activity;

import static com.prirelia.coloringbook.activity.MainActivityTest.centre;
import static com.prirelia.coloringbook.activity.MainActivityTest.clickSlot;
import static com.prirelia.coloringbook.activity.MainActivityTest.slotCentre;
import static com.prirelia.coloringbook.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirelia.coloringbook.helpers.Constants;
import com.prirelia.coloringbook.helpers.Utils;
import com.prirelia.coloringbook.views.DrawingView;
import com.ralverix.coloringbook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingPageActivityTest {

	/**
	 * Grid slot of a picture page, which opens in fill mode.
	 */
	private static final int PICTURE = 0;
	/**
	 * Grid slot that opens in paint mode and keeps fills across refresh, as the tests below
	 * assert.
	 */
	private static final int BLANK = 28;

	@After
	public void releaseImageLoader() {
		// Each test's application inits the loader singleton, so it is torn down here, letting the
		// next test start with a fresh loader and none of this one's work.
		ImageLoader.getInstance().destroy();
	}

	/** Opens grid slot i on the drawing page, with the intent that the grid sends. */
	private static DrawingPageActivity open(int slot) {
		// setup runs the activity through create, start and resume, so the grid exists before its
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Robolectric.buildActivity(DrawingPageActivity.class, clickSlot(main, slot)).setup().get();
	}

	private static LinearLayout palette(DrawingPageActivity page) {
		return page.findViewById(R.id.colorsRowOne);
	}

	private static DrawingView canvas(DrawingPageActivity page) {
		// The DrawingView is the first child of the paint layout; a mode switch replaces that
		// child, so callers fetch it each time rather than keep one.
		return (DrawingView) ((LinearLayout) page.findViewById(R.id.paint)).getChildAt(0);
	}

	/** What the canvas shows now. */
	private static Bitmap render(DrawingPageActivity page) {
		// Lets pending layout and posted work reach the view before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		DrawingView view = canvas(page);
		// Bitmap.createBitmap throws on a zero size, so the view must be laid out by now; tests on
		// the blank page render once before touching for this reason.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	private static void touch(DrawingPageActivity page, float... points) {
		View view = canvas(page);
		// Pairs are x then y: the first goes down as ACTION_DOWN and the rest as ACTION_MOVE.
		// ACTION_UP then repeats the last pair, so touch(page, 80, 150) is a tap, DOWN then UP at
		// (80, 150).
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i], points[i + 1], 0));
		}
		int last = points.length - 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
	}

	private static void tapCentre(DrawingPageActivity page) {
		Bitmap shown = render(page);
		// Taps the middle of the rendered canvas, the same pixel that centre() reads back.
		touch(page, shown.getWidth() / 2, shown.getHeight() / 2);
	}

	private static void click(DrawingPageActivity page, int button) {
		page.findViewById(button).performClick();
	}

	/** Clicks a mode button and waits for the canvas that replaces the current one. */
	private static void switchMode(DrawingPageActivity page, int button) throws InterruptedException {
		DrawingView old = canvas(page);
		click(page, button);
		// An identity check: it passes once a different DrawingView has replaced the one that was
		// there before the click.
		waitFor(() -> canvas(page) != old);
	}

	@Test
	public void opensInFillModeOnAPictureAndInPaintModeOnTheBlankPage() {
		DrawingPageActivity picture = open(PICTURE);
		assertTrue(picture.findViewById(R.id.kidscolorfill).isSelected());
		assertFalse(picture.findViewById(R.id.kidsbrush).isSelected());

		DrawingPageActivity blank = open(BLANK);
		assertTrue(blank.findViewById(R.id.kidsbrush).isSelected());
		assertFalse(blank.findViewById(R.id.kidscolorfill).isSelected());
	}

	@Test
	public void paletteHoldsTheColoursWithRedSelectedAndAClickSelectsOneAlone() {
		DrawingPageActivity page = open(PICTURE);
		LinearLayout palette = palette(page);
		// One swatch per colour, with the first, red, selected from the start.
		assertEquals(48, palette.getChildCount());
		assertTrue(palette.getChildAt(0).isSelected());
		int i = 0;
		for (String colour : Constants.myColors.values()) {
			Drawable circle = ((ImageButton) palette.getChildAt(i++)).getDrawable();
			Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			circle.setBounds(0, 0, 48, 48);
			circle.draw(new Canvas(shown));
			// Each swatch's drawable, drawn at 48x48, must show its colour at the centre, and the
			// colour name is the failure message.
			assertEquals(colour, Color.parseColor(colour), centre(shown));
		}

		// Child 5 is blue, as the paint check below asserts.
		palette.getChildAt(5).performClick();
		for (i = 0; i < 48; i++) {
			assertEquals(i == 5, palette.getChildAt(i).isSelected());
		}
		assertEquals(Color.BLUE, canvas(page).getPaint().getColor());
	}

	@Test
	public void tapFillsTheRegionAndUndoRedoTakeItBackOnceAndFillAgain() {
		DrawingPageActivity page = open(PICTURE);
		int original = centre(render(page));

		tapCentre(page);
		assertEquals(Color.RED, centre(render(page)));
		click(page, R.id.undo);
		// A second undo after a single fill has nothing left to take back and must leave the
		// original picture, not break it.
		click(page, R.id.undo);
		assertEquals(original, centre(render(page)));
		// Redo brings back the fill that the first undo took away.
		click(page, R.id.redo);
		assertEquals(Color.RED, centre(render(page)));
	}

	@Test
	public void dragDrawsAStrokeAndTapADotWhichUndoAndRedoTakeAndGiveBack() {
		DrawingPageActivity page = open(BLANK);
		render(page);

		// A drag from (20, 50) to (150, 50) crosses (80, 50), which is checked below; the next
		// call is a tap at (80, 150).
		touch(page, 20, 50, 150, 50);
		touch(page, 80, 150);
		assertEquals(Color.RED, render(page).getPixel(80, 50));
		assertEquals(Color.RED, render(page).getPixel(80, 150));

		// Undo removes only the last action, the dot, and leaves the stroke.
		click(page, R.id.undo);
		assertEquals(Color.WHITE, render(page).getPixel(80, 150));
		assertEquals(Color.RED, render(page).getPixel(80, 50));
		click(page, R.id.redo);
		assertEquals(Color.RED, render(page).getPixel(80, 150));
	}

	@Test
	public void eraserPaintsWhiteAndAModeButtonRestoresTheColourBefore() {
		DrawingPageActivity page = open(BLANK);
		render(page);
		palette(page).getChildAt(5).performClick();
		touch(page, 20, 50, 150, 50);
		assertEquals(Color.BLUE, render(page).getPixel(80, 50));

		// R.id.clear is the eraser button; it paints white for both taps and drags.
		click(page, R.id.clear);
		assertTrue(page.findViewById(R.id.clear).isSelected());
		touch(page, 40, 50);
		assertEquals(Color.WHITE, render(page).getPixel(40, 50));
		touch(page, 20, 50, 150, 50);
		assertEquals(Color.WHITE, render(page).getPixel(80, 50));

		// Leaving the eraser through a mode button brings back the blue picked before it, not
		// white and not the default red.
		click(page, R.id.kidsbrush);
		assertEquals(Color.BLUE, canvas(page).getPaint().getColor());
		touch(page, 80, 150);
		assertEquals(Color.BLUE, render(page).getPixel(80, 150));
	}

	@Test
	public void modeButtonsSwitchModeAndKeepTheDrawing() throws Exception {
		DrawingPageActivity page = open(PICTURE);
		tapCentre(page);

		// Blue is picked before the switch so the checks below can show the colour carries across
		// modes.
		palette(page).getChildAt(5).performClick();

		switchMode(page, R.id.kidsbrush);
		// The switch leaves a Drawing0_temp file, and the red fill survives into the new canvas.
		assertTrue(Utils.getFile("Drawing0_temp").exists());
		assertTrue(page.findViewById(R.id.kidsbrush).isSelected());
		assertEquals(Color.RED, centre(render(page)));
		touch(page, 20, 50);
		assertEquals(Color.BLUE, render(page).getPixel(20, 50));

		switchMode(page, R.id.kidscolorfill);
		assertEquals(Color.BLUE, render(page).getPixel(20, 50));
		// A fill over the red region with blue now selected.
		tapCentre(page);
		assertEquals(Color.BLUE, centre(render(page)));
	}

	@Test
	public void refreshPutsTheOriginalPictureBackAndTheBlankPageKeepsItsFills() throws Exception {
		DrawingPageActivity page = open(PICTURE);
		int original = centre(render(page));
		tapCentre(page);

		// On a picture, refresh puts the drawable back and drops the fill.
		click(page, R.id.refresh);
		assertEquals(original, centre(render(page)));

		DrawingPageActivity blank = open(BLANK);
		switchMode(blank, R.id.kidscolorfill);
		click(blank, R.id.refresh);
		// After refresh in fill mode, the blank page still takes a red fill at its centre.
		tapCentre(blank);
		assertEquals(Color.RED, centre(render(blank)));
	}

	@Test
	public void brushSizeDialogShowsTheWidthAndSetsStrokeAndDotSize() {
		DrawingPageActivity page = open(BLANK);
		render(page);

		click(page, R.id.paintSizeIcon);
		// The dialog's custom view is the SeekBar, starting at the default brush width of 20.
		SeekBar seek = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(20, seek.getProgress());
		// The stroke width changes as soon as the progress changes, with no confirm button.
		seek.setProgress(60);
		assertEquals(60f, canvas(page).getPaint().getStrokeWidth(), 0f);
		touch(page, 100, 150);
		// (150, 150) is 50 pixels from the dot's centre, more than half of 60, so it is red only
		// if the dot's radius exceeds 50.
		assertEquals(Color.RED, render(page).getPixel(150, 150));
	}

	@Test
	public void saveWritesThePageThatOpensAgainAndShowsInTheGrid() throws Exception {
		DrawingPageActivity page = open(PICTURE);
		tapCentre(page);

		click(page, R.id.saveButton);
		// The end of the save is marked by its dialog closing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap saved = BitmapFactory.decodeFile(Utils.getFile("Drawing0").getPath(), options);
		// outMimeType shows the file is a PNG, not just some decodable image.
		assertEquals("image/png", options.outMimeType);
		assertEquals(Color.RED, centre(saved));

		// Reopening the slot loads the saved copy instead of the drawable, and the grid slot shows
		// it too.
		assertEquals(Color.RED, centre(render(open(PICTURE))));
		MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Color.RED, slotCentre(grid, PICTURE));

		Utils.getFile("Drawing0").delete();
		// A directory where the file should be makes the write fail, and the page reports that
		// with a toast.
		Utils.getFile("Drawing0").mkdirs();
		click(page, R.id.saveButton);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Could not save the drawing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsToTheGridAndTheScreenViewIsSent() {
		DrawingPageActivity page = open(PICTURE);
		// The screen view shows up as a log line under the Analytics tag that contains the screen
		// name.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("Drawing Screen")));

		click(page, R.id.backIcon);
		assertTrue(page.isFinishing());
	}
}
