/*
 * Shows a picture bitmap that the user colors by touch, in one of two modes. In fill mode a tap
 * flood-fills the touched region of mBitmap with the paint color, changing the pixels themselves.
 * In stroke mode touches build Paths, each kept with a copy of its Paint in pathMap and drawn over
 * the bitmap on every onDraw. A picture must be set through setBitmapFromDrawable or
 * setBitmapFromSavedImage first, since drawing and fill taps read mBitmap.
 */
package com.prirelia.coloringbook.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralverix.coloringbook.R;
import com.prirelia.coloringbook.helpers.FloodFill;

import java.util.LinkedHashMap;
import java.util.Map;

public class DrawingView extends View implements View.OnTouchListener {

	Bitmap mBitmap;
	/**
	 * Reused for every fill tap; undo and redo refill from it, so it must still hold the last
	 * tap's position.
	 */
	final Point fillPoint = new Point();
	private Paint paint;
	private Path path;
	private static final float TOUCH_TOLERANCE = 4;
	float mX, mY;
	private int previousColor;
	private float dotSize;
	Paint dotPaint;
	private boolean mDrawPoint;
	Point lastPoint = new Point();
	/**
	 * True selects fill mode and false selects stroke mode; undo, redo and onTouch all branch on
	 * it.
	 */
	private boolean colorFill = true;
	private boolean blankImage = false;
	/**
	 * Insertion-ordered, so strokes draw oldest first and the last entry is the newest stroke,
	 * which undo removes.
	 */
	Map<Path, Paint> pathMap = new LinkedHashMap<>();
	Map<Path, Paint> undonePathMap = new LinkedHashMap<>();
	private boolean deleteMode = false;
	ProgressDialog pd;
	/**
	 * Pixel color under the last fill tap and the paint color used for it; 0 in lastTargetColor
	 * means there is no fill to undo yet.
	 */
	int lastSourceColor = 0;
	int lastTargetColor = 0;
	boolean undoneOnce = false;
	boolean redoneOnce = false;
	/**
	 * Set when a drawable is chosen, so the next onDraw can build the blank white bitmap once the
	 * canvas size is known.
	 */
	private boolean loadingImageFirstTime = false;
	Canvas canvas;
	Matrix matrix;

	public DrawingView(Context context, boolean colorFillSelected) {

		super(context);

		colorFill = colorFillSelected;

		setFocusable(true);

		setFocusableInTouchMode(true);

		this.setOnTouchListener(this);

		paint = new Paint();
		paint.setAntiAlias(true);
		pd = new ProgressDialog(context);

		paint.setStrokeWidth(20f);

		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeJoin(Paint.Join.ROUND);

		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		paint.setColor(Color.RED);

		previousColor = Color.RED;
		path = new Path();

		dotPaint = new Paint();
		dotSize = 5f;

		dotPaint.setColor(Color.RED);

		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

	}

	/**
	 * Fill undo is one level deep. It refills from fillPoint, turning the new color back into the
	 * old one. undoneOnce blocks a second undo until the next tap clears it.
	 */
	public void undo() {
		if (!colorFill) {
			if (pathMap.size() > 0) {
				Path lastPath = null;
				Paint lastPaint = null;
				// The map gives no direct access to its last entry, so the loop walks to it.
				for (Map.Entry<Path, Paint> entry : pathMap.entrySet()) {
					lastPath = entry.getKey();
					lastPaint = entry.getValue();

				}
				pathMap.remove(lastPath);
				undonePathMap.put(lastPath, lastPaint);
				invalidate();
			}
		}
		// Example: a tap painted a white area red, so this call finds red from fillPoint and turns
		// it back to white.
		if (colorFill && !undoneOnce && lastTargetColor != 0) {
			FloodFill f = new FloodFill();
			f.floodFill(mBitmap, fillPoint, lastTargetColor, lastSourceColor);
			undoneOnce = true;
			redoneOnce = false;
			invalidate();
		}

	}

	public void redo() {
		if (!colorFill) {
			if (undonePathMap.size() > 0) {
				Path lastUndonePath = null;
				Paint lastUndonePaint = null;
				for (Map.Entry<Path, Paint> entry : undonePathMap.entrySet()) {
					lastUndonePath = entry.getKey();
					lastUndonePaint = entry.getValue();

				}
				undonePathMap.remove(lastUndonePath);
				pathMap.put(lastUndonePath, lastUndonePaint);
				invalidate();
			}
		}
		// Allowed only right after a fill undo; it replays the fill by turning the old color back
		// into the painted one.
		if (colorFill && undoneOnce && !redoneOnce) {
			FloodFill f = new FloodFill();
			f.floodFill(mBitmap, fillPoint, lastSourceColor, lastTargetColor);
			redoneOnce = true;
			undoneOnce = false;
			invalidate();
		}

	}

	public void setBitmapFromDrawable(int mImageId) {
		try {
			// The blank picture gets no bitmap here, because its size depends on the canvas;
			// onDraw creates it.
			if (mImageId == R.drawable.blankimage) {
				blankImage = true;
				
			} else {
				mBitmap = BitmapFactory.decodeResource(getResources(), mImageId);
				blankImage = false;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingImageFirstTime = true;
	}

	public void setBitmapFromSavedImage(String saveToFile) {
		loadingImageFirstTime = false;
		try {
			// The decoded file is copied into a mutable ARGB_8888 bitmap so that flood fill can
			// write its pixels.
			mBitmap = BitmapFactory.decodeFile(saveToFile).copy(
					Bitmap.Config.ARGB_8888, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		try {
			if (loadingImageFirstTime) {
				if (blankImage) {
					mBitmap = Bitmap.createBitmap(canvas.getWidth(),
							canvas.getHeight(), Bitmap.Config.ARGB_8888);
					mBitmap.eraseColor(Color.WHITE);
				}
				loadingImageFirstTime = false;
			}
			// Scaling to the canvas size on every draw keeps bitmap pixels equal to view
			// coordinates. onTouch relies on this when it reads the pixel at the touch point.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, canvas.getWidth(),
					canvas.getHeight(), true);
			if (mDrawPoint) {
				canvas.drawBitmap(mBitmap, 0, 0, dotPaint);
			} else {
				canvas.drawBitmap(mBitmap, 0, 0, paint);
			}
			for (Map.Entry<Path, Paint> entry : pathMap.entrySet()) {
				canvas.drawPath(entry.getKey(), entry.getValue());
			}

		} catch (Exception e) {
			Log.d("Exception in on draw method: ", Log.getStackTraceString(e));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (colorFill) {
				fillPoint.x = (int) x;
				fillPoint.y = (int) y;
				// This makes lastPoint the same object as fillPoint, not a copy, so it follows
				// later taps.
				lastPoint = fillPoint;
				// A new fill re-enables undo for that fill only; the previous fill's colors are
				// overwritten and can no longer be undone.
				undoneOnce = false;

				final int sourceColor = mBitmap.getPixel((int) x, (int) y);
				final int targetColor = paint.getColor();

				lastSourceColor = sourceColor;
				lastTargetColor = targetColor;

				FloodFill f = new FloodFill();
				f.floodFill(mBitmap, fillPoint, sourceColor, targetColor);

				invalidate();
			} else {
				path = new Path();
				path.moveTo(x, y);
				mDrawPoint = true;
				// Returning here keeps the bare down event out of pathMap; the path is stored on
				// move or up.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (!colorFill) {
				path.lineTo(x, y);
				mDrawPoint = false;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			return false;

		}
		// Fill taps leave the strokes alone.
		if (colorFill) {
			return true;
		}
		// Each stroke stores its own copy of the paint, so later color or width changes do not
		// alter strokes already drawn.
		Paint newPaint = new Paint();
		newPaint.set(paint);
		// This is still true on ACTION_UP only when no move followed the down. The tap then
		// becomes a filled circle of radius dotSize at the release point, drawn with the dot
		// paint.
		if (mDrawPoint) {
			path.addCircle(x, y, dotSize, Path.Direction.CW);
			newPaint.set(dotPaint);
			pathMap.put(path, newPaint);
			invalidate();
		}
		// On move events this puts the same path again; a LinkedHashMap keeps its first position
		// and only refreshes the paint copy.
		pathMap.put(path, newPaint);
		return true;
	}

	public void clear() {
		// Fills already written into mBitmap stay; only strokes are removed.
		path.reset();
		pathMap.clear();
		invalidate();
	}

	public int getCurrentPaintColor() {
		return paint.getColor();
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Affects only new strokes; dots use dotSize as their radius instead.
	 */
	public void updatePaintWidth(float progress) {
		paint.setStrokeWidth(progress);

	}

	public void deletePaint() {
		// Keeps the current color in previousColor for restoring later. The eraser paints white
		// strokes and dots in stroke mode.
		setPreviousColor(paint.getColor());
		setDeleteMode(true);
		paint.setColor(Color.WHITE);
		dotPaint.setColor(Color.WHITE);
		colorFill = false;

	}

	public void updatePaintColor(int defaultColor) {
		// Both paints change together so the lines and dots of the next strokes match.
		paint.setColor(defaultColor);
		dotPaint.setColor(defaultColor);

	}

	public void updateDotSize(float progress) {
		dotSize = progress;

	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public void setDotPaint(Paint dotPaint) {
		this.dotPaint = dotPaint;
	}

	public void setPreviousColor(int previousColor) {
		this.previousColor = previousColor;
	}

	public int getPreviousColor() {
		return previousColor;
	}

	/**
	 * Runs the same flood fill off the main thread and redraws when done. Here sc is the color to
	 * find and tc is its replacement, the order floodFill takes in onTouch.
	 */
	class FillTask extends AsyncTask<Void, Integer, Void> {
		Bitmap bmp;

		Point pt;

		int replacementColor, targetColor;

		public FillTask(Bitmap bm, Point p, int sc, int tc) {

			bmp = bm;

			pt = p;

			replacementColor = tc;

			targetColor = sc;
			pd.setMessage("Filling....");

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			FloodFill f = new FloodFill();

			f.floodFill(bmp, pt, targetColor, replacementColor);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			DrawingView.this.invalidate();

		}

	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setColorFill(boolean b) {
		colorFill = b;

	}

}
