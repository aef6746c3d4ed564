/*
 * Holds the palette as a map from color name to a #RRGGBB hex string, filled once by the static
 * block when the class loads.
 */
package com.prirelia.coloringbook.helpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

	public Constants() {

	}

	/**
	 * A LinkedHashMap keeps insertion order, so iterating yields the colors in the order listed
	 * below, from Red to PeachPuff; a plain HashMap would not keep that order.
	 */
	public static Map<String, String> myColors = new LinkedHashMap<>();

	static {
		// Keys are exact, case-sensitive names that Utils.getColor looks up. Each value is #
		// followed by two hex digits each for red, green and blue; Tomato #FF6347 is red 255,
		// green 99, blue 71.
		myColors.put("Red", "#FF0000");
		myColors.put("Yellow", "#FFFF00");
		myColors.put("MediumVioletRed", "#C71585");
		myColors.put("Green", "#008000");
		myColors.put("Fuchsia", "#FF00FF");
		myColors.put("Blue", "#0000FF");
		myColors.put("Maroon", "#800000");
		// Magenta carries the same value as Fuchsia, so these two names give one color.
		myColors.put("Magenta", "#FF00FF");
		myColors.put("Lime", "#00FF00");
		myColors.put("Aqua", "#00FFFF");
		myColors.put("Tomato", "#FF6347");
		myColors.put("DarkOrange", "#FF8C00");
		myColors.put("HotPink", "#FF69B4");
		myColors.put("Purple", "#800080");
		myColors.put("DeepPink", "#FF1493");
		myColors.put("Gold", "#FFD700");
		myColors.put("Orange", "#FFA500");
		myColors.put("RosyBrown", "#BC8F8F");
		myColors.put("Pink", "#FFC0CB");
		myColors.put("Peru", "#CD853F");
		myColors.put("IndianRed", "#CD5C5C");
		myColors.put("DarkSeaGreen", "#8FBC8F");
		myColors.put("MediumSeaGreen", "#3CB371");
		myColors.put("Black", "#000000");
		myColors.put("LightPink", "#FFB6C1");
		myColors.put("Tan", "#D2B48C");
		myColors.put("LightGrey", "#D3D3D3");
		myColors.put("Chocolate", "#D2691E");
		myColors.put("MediumOrchid", "#BA55D3");
		myColors.put("DarkGoldenrod", "#B8860B");
		myColors.put("BurlyWood", "#DEB887");
		myColors.put("OrangeRed", "#FF4500");
		myColors.put("White", "#FFFFFF");
		myColors.put("Silver", "#C0C0C0");
		myColors.put("Teal", "#008080");
		myColors.put("DarkKhaki", "#BDB76B");
		myColors.put("DarkBlue", "#00008B");
		myColors.put("MediumBlue", "#0000CD");
		myColors.put("Navy", "#000080");
		myColors.put("DeepSkyBlue", "#00BFFF");
		myColors.put("SlateBlue", "#6A5ACD");
		myColors.put("OliveDrab", "#6B8E23");
		myColors.put("DarkGreen", "#006400");
		myColors.put("SpringGreen", "#00FF7F");
		myColors.put("LimeGreen", "#32CD32");
		myColors.put("SeaGreen", "#2E8B57");
		myColors.put("DarkSlateGray", "#2F4F4F");
		myColors.put("PeachPuff", "#FFDAB9");
	}
}
