/*
 * Applies a Roboto typeface loaded from the app's assets to a view and to every TextView inside
 * it. Each public setter only picks an asset path and hands it to setFontByLocation.
 */
package com.prirelia.coloringbook.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fonts {

	private static Typeface robotoTypeFace;

	public static void setFontRobotoRegular(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Regular.ttf");
	}

	public static void setFontRobotoMedium(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Medium.ttf");
	}

	public static void setFontRobotoThin(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Thin.ttf");
	}

	public static void setFontRobotoLight(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Light.ttf");
	}

	public static void setFontRobotoBold(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Bold.ttf");
	}

	public static void setFontRobotoBlack(Context context, View view) {
		setFontByLocation(context, view, "fonts/Roboto/Roboto-Black.ttf");
	}

	/**
	 * Loads the typeface anew from assets on every call and keeps the latest one in the static
	 * field; the path must name a font file that exists in the assets.
	 */
	public static void setFontByLocation(Context context, View view,
			String fontLocation) {
		robotoTypeFace = Typeface.createFromAsset(context.getAssets(),
				fontLocation);
		setFont(view, robotoTypeFace);
	}

	/**
	 * Walks depth-first. A ViewGroup passes the typeface to each child, a TextView or subclass
	 * such as a Button gets it set, and any other view is left unchanged.
	 */
	private static void setFont(View v, Typeface robotoTypeFace) {
		if (v instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v;
			for (int i = 0; i < parent.getChildCount(); i++)
				setFont(parent.getChildAt(i), robotoTypeFace);
		} else if (v instanceof TextView) {
			// Cast to TextView to set type face
			((TextView) v).setTypeface(robotoTypeFace);
		}
	}

}
