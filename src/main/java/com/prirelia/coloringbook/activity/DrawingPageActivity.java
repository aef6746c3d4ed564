/*
 * Runs one coloring page. It reads a drawing id, a save-file name and a blank-page flag from the
 * launching intent, builds a row of color buttons, and puts a DrawingView into the canvas layout.
 * A mode change replaces the view rather than reconfiguring it: updateDrawingView carries paint
 * color and brush width from the old view to a fresh one. updateCanvas first saves the current
 * picture to a "_temp" file on a worker thread, then rebuilds the view and reloads that file on
 * the main thread through a Handler. The listeners read the shared fields drawingView and
 * colorFill when they are clicked, so they always act on the current view and mode.
 */
package com.prirelia.coloringbook.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralverix.coloringbook.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.prirelia.coloringbook.ColoringBookApplication;
import com.prirelia.coloringbook.helpers.Constants;
import com.prirelia.coloringbook.helpers.Utils;
import com.prirelia.coloringbook.views.DrawingView;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DrawingPageActivity extends Activity {

	/**
	 * Reassigned by updateDrawingView on every mode switch or refresh, so code must read this
	 * field at use time instead of keeping its own reference.
	 */
	private DrawingView drawingView;
	private ImageButton eraserButton;
	/**
	 * The color button that is highlighted now, or null before addColors has selected the Red
	 * entry.
	 */
	private ImageButton previousSelectedColor;
	private ImageButton colorFillButton;
	private ImageButton refresh;
	private ImageButton fingerPaintButton;
	private ImageButton saveButton;
	private LinearLayout canvasLayout;

	/**
	 * True means region fill and false means free painting; the two tool buttons switch it, and
	 * updateCanvas copies it before its worker thread starts.
	 */
	private boolean colorFill = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawing_page);

		// MainActivity sets these three extras from the tapped grid cell.
		Bundle b = getIntent().getExtras();
		final int imageId = b.getInt("DrawingID");
		final String savedDrawing = b.getString("SavedDrawing");
		boolean myOwnDrawing = b.getBoolean("MyOwnDrawing");

		// A blank page opens in paint mode, and every other picture opens in fill mode.
		if (myOwnDrawing) {
			colorFill = false;
		} else {
			colorFill = true;
		}

		// Add Colors
		final LinearLayout colorsLayout = findViewById(R.id.colorsRowOne);
		addColors(colorsLayout);

		canvasLayout = findViewById(R.id.paint);
		// This view is not attached. updateDrawingView below uses its default paint color and
		// stroke width as the starting values, then swaps in a fresh view placed at index 0.
		drawingView = createDrawingView(colorFill);

		// This call must come before updateSelectedButton, because it assigns the tool button
		// fields that updateSelectedButton dereferences.
		setUpListeners(savedDrawing, imageId);

		updateDrawingView(colorFill);

		// The picture goes into the view attached by the call above, not the one created at the
		// start.
		addImageToCanvas(imageId, savedDrawing);

		// Set selected buttons
		updateSelectedButton(colorFillButton);
		// The last call decides which tool stays highlighted: the brush for a blank page,
		// otherwise color fill.
		if (myOwnDrawing) {
			updateSelectedButton(fingerPaintButton);
		} else {
			updateSelectedButton(colorFillButton);
		}


		Tracker t = ((ColoringBookApplication) getApplication()).getTracker();
		t.setScreenName("Drawing Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * An existing file for the save name wins over the bundled drawable, so earlier work is
	 * restored when the page reopens.
	 */
	private void addImageToCanvas(final int imageId, final String savedDrawing) {
		// If already saved Drawing, draw that, otherwise draw normal one
		final File file = Utils.getFile(savedDrawing);
		if (file.exists()) {
			drawingView.setBitmapFromSavedImage(file.toString());
		} else {
			drawingView.setBitmapFromDrawable(imageId);
		}
	}

	// Create new DrawingView and configure it suitably
	public DrawingView createDrawingView(final boolean colorFill) {
		final DrawingView drawView = new DrawingView(this, colorFill);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		drawView.setLayoutParams(layoutParams);
		return drawView;
	}

	// Resets Canvas and creates new Mode of Drawing
	public void updateDrawingView(final boolean colorFill) {
		// In delete mode the paint holds the eraser color, so the stored previous color is carried
		// over instead and delete mode is cleared. The stroke width becomes both the line width
		// and the dot size of the new view.
		int color = drawingView.getPaint().getColor();

		/* If already deleted, don't set null color - so check */
		if (drawingView.isDeleteMode()) {
			color = drawingView.getPreviousColor();
			drawingView.setDeleteMode(false);
		}
		final float brushSize = drawingView.getPaint().getStrokeWidth();
		canvasLayout.removeView(drawingView);
		drawingView = createDrawingView(colorFill);

		drawingView.updatePaintWidth(brushSize);
		drawingView.updateDotSize(brushSize);
		drawingView.updatePaintColor(color);

		canvasLayout.addView(drawingView, 0);
	}

	/**
	 * Adds one button per entry of Constants.myColors, in the map's iteration order. Each shared
	 * circle drawable is mutated before MULTIPLY tinting, so one button's tint does not spread to
	 * the others. Color.parseColor throws IllegalArgumentException on a malformed hex value.
	 */
	private void addColors(final LinearLayout colorsLayout) {
		final Iterator<Map.Entry<String, String>> entries = Constants.myColors
				.entrySet().iterator();
		while (entries.hasNext()) {
			final Map.Entry<String, String> entry = entries.next();
			final ImageButton colorButton = new ImageButton(
					getApplicationContext());
			colorButton.setImageResource(R.drawable.circle);
			colorButton
					.setBackgroundColor(Color.TRANSPARENT);

			final String colorHex = entry.getValue();
			final int color = Color.parseColor(colorHex);

			colorButton.setClickable(true);
			colorButton.setPadding(0, 0, 5, 5);
			colorButton.getDrawable().mutate().setColorFilter(color,
					PorterDuff.Mode.MULTIPLY);

			// The key is compared ignoring case, so an entry named "red" also starts highlighted.
			if (entry.getKey().equalsIgnoreCase("Red")) {
				updateSelectedColor(colorButton);
			}

			colorButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg) {
					updateSelectedColor(colorButton);
					drawingView.updatePaintColor(color);
				}
			});

			colorButton.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			colorsLayout.addView(colorButton);
		}
	}

	/**
	 * Clearing the parent detaches drawingView together with every sibling in the canvas layout.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (drawingView != null) {
			final ViewGroup parentViewGroup = ((ViewGroup) drawingView
					.getParent());
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * The dialog is shown on the main thread and Utils.save runs on a worker. The result comes
	 * back as message 0 for success or 1 for failure. The Handler is created on the main thread,
	 * so handleMessage can safely dismiss the dialog and show a toast.
	 */
	private void saveDrawing(final String saveToFile,
			final DrawingView drawingView) {
		final ProgressDialog progressDialog = new ProgressDialog(this,
				R.style.NewDialog);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Saving to "
				+ Utils.getFile(saveToFile).toString() + "...");
		progressDialog.show();

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(final Message m) {
				progressDialog.dismiss();
				if (m.what != 0) {
					Toast.makeText(DrawingPageActivity.this, "Could not save the drawing",
							Toast.LENGTH_LONG).show();
				}
			}
		};

		new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(Utils.save(saveToFile, drawingView) ? 0 : 1);
			}
		}).start();
	}

	/**
	 * Only defers to the default behavior; the on-screen back icon calls this method as well.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * All three tool buttons are cleared, but only the chosen one gets the selector background.
	 */
	private void updateSelectedButton(final ImageButton selectedButton) {
		colorFillButton.setSelected(false);
		fingerPaintButton.setSelected(false);
		eraserButton.setSelected(false);

		selectedButton.setBackgroundResource(R.drawable.buttonselector);
		selectedButton.setSelected(true);
	}

	/**
	 * Keeps a single highlighted color by clearing the previous button before marking the new one.
	 */
	private void updateSelectedColor(final ImageButton selectedColor) {
		if (previousSelectedColor != null) {
			previousSelectedColor.setSelected(false);
		}

		selectedColor.setBackgroundResource(R.drawable.colorselector);
		selectedColor.setSelected(true);
		previousSelectedColor = selectedColor;
	}

	/**
	 * For the save name of grid position 3, the temporary file is the adapter's prefix followed by
	 * "3_temp". The worker saves the old view before the handler replaces it, so the new mode
	 * starts from the current strokes.
	 */
	private void updateCanvas(final int imageId, final String savedDrawing) {
		final ProgressDialog progressDialogSwitching = new ProgressDialog(
				this, R.style.NewDialog);
		progressDialogSwitching.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (colorFill) {
			progressDialogSwitching.setMessage("Switching to Color Fill..");
		} else {
			progressDialogSwitching.setMessage("Switching to Paint..");
		}
		progressDialogSwitching.show();

		// The mode is copied now, so the rebuilt view uses the mode chosen at click time even if
		// colorFill changes before the save completes.
		final boolean isColorFill = colorFill;
		final String fileName = savedDrawing + "_temp";
		final Handler myHandler = new Handler() {
			@Override
			public void handleMessage(final Message m) {
				updateDrawingView(isColorFill);
				// A failed save leaves no current copy: the page starts again from its saved drawing.
				addImageToCanvas(imageId, m.what == 0 ? fileName : savedDrawing);
				progressDialogSwitching.dismiss();
				if (m.what != 0) {
					Toast.makeText(DrawingPageActivity.this, "Could not save the drawing",
							Toast.LENGTH_LONG).show();
				}
			}
		};

		new Thread(new Runnable() {
			public void run() {
				myHandler.sendEmptyMessage(Utils.save(fileName, drawingView) ? 0 : 1);
			}
		}).start();
	}

	private void setUpListeners(final String saveToFile, final int imageId) {
		final ImageButton backButton = findViewById(R.id.backIcon);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg) {
				DrawingPageActivity.this.onBackPressed();
			}
		});

		eraserButton = findViewById(R.id.clear);
		eraserButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg) {
				updateSelectedButton(eraserButton);

				// Only the first eraser press switches the view into delete mode; later presses
				// change only the highlight.
				if (!drawingView.isDeleteMode()) {
					drawingView.deletePaint();
				}
			}
		});

		saveButton = findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				saveDrawing(saveToFile, drawingView);
			}
		});

		refresh = findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				// Keeps the color and brush width but reloads the bundled drawable, so any saved
				// file is ignored.
				updateDrawingView(colorFill);
				drawingView.setBitmapFromDrawable(imageId);
			}
		});

		final ImageButton undo = findViewById(R.id.undo);
		undo.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				drawingView.undo();
			}
		});

		final ImageButton redo = findViewById(R.id.redo);
		redo.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				drawingView.redo();
			}
		});

		colorFillButton = findViewById(R.id.kidscolorfill);
		colorFillButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				updateSelectedButton(colorFillButton);

				// The view is also rebuilt when fill is already active but the eraser was used,
				// which leaves delete mode.
				if (!colorFill || drawingView.isDeleteMode()) {
					colorFill = true;
					updateCanvas(imageId, saveToFile);
					// Runs before the worker's message arrives, so the old view's paint already
					// holds the restored color when updateDrawingView copies it.
					updateColor();
				}
			}
		});

		fingerPaintButton = findViewById(R.id.kidsbrush);
		fingerPaintButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				updateSelectedButton(fingerPaintButton);

				/* If already deleted, don't set null color - so check */
				updateColor();

				// When painting is already active, only the eraser's color is undone and no
				// rebuild happens.
				if (colorFill) {
					colorFill = false;
					updateCanvas(imageId, saveToFile);
				}
			}
		});

		final ImageButton paintSizeIcon = findViewById(R.id.paintSizeIcon);
		paintSizeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				setUpBrushSizeSeekBar();
			}
		});
	}

	/**
	 * Puts back the color from before the eraser and leaves delete mode; outside delete mode it
	 * does nothing.
	 */
	private void updateColor() {
		/*
		 * If already deleted, don't set null color - so check
		 */
		if (drawingView.isDeleteMode()) {
			drawingView.updatePaintColor(drawingView.getPreviousColor());
			drawingView.setDeleteMode(false);
		}
	}

	/**
	 * This popups up the Dialog where user can adjust Brush Size
	 */
	public void setUpBrushSizeSeekBar() {
		final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		final SeekBar seek = new SeekBar(this);
		seek.setMax(150);

		final ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(
				new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null));
		final Paint paint = pgDrawable.getPaint();
		paint.setColor(Color.RED);

		final Drawable progress = new ClipDrawable(pgDrawable,
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		seek.setProgressDrawable(progress);
		seek.setProgressDrawable(getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		seek.setProgress((int) drawingView.getPaint().getStrokeWidth());

		popDialog.setIcon(R.drawable.brushsizes);
		popDialog.setTitle("Brush Size");
		popDialog.setView(seek);

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(final SeekBar seekBar,
					final int progress, final boolean fromUser) {
				drawingView.updatePaintWidth(progress);
				drawingView.updateDotSize(progress);
			}

			public void onStartTrackingTouch(final SeekBar arg0) {
			}

			public void onStopTrackingTouch(final SeekBar seekBar) {
			}
		});

		popDialog.create();
		popDialog.show();
	}
}
