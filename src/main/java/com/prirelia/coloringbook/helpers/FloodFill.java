/*
 * Copies the bitmap's pixels into an int array and runs a breadth-first search over indexes y *
 * width + x. Each matching neighbour is recoloured as it is queued. The whole array is then
 * written back in one setPixels call, so the bitmap itself changes only once, at the end.
 */
package com.prirelia.coloringbook.helpers;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Fills in place the 4-connected region of one color that holds a point. A queue of pixel
 * indexes, not recursion, since one region of a page can have hundreds of thousands of pixels.
 */
public class FloodFill {

	/**
	 * Does nothing when the two colors are equal or the pixel at node is not targetColor. The
	 * bitmap must be mutable.
	 */
	public void floodFill(Bitmap image, Point node, int targetColor,
			int replacementColor) {
		final int width = image.getWidth();
		final int height = image.getHeight();
		if (targetColor == replacementColor
				|| image.getPixel(node.x, node.y) != targetColor) {
			return;
		}
		// Two arrays of width * height ints are allocated, pixels and queue, so a 1000x1000 page
		// takes two arrays of a million ints each.
		final int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);

		// Each pixel is recolored when queued, so it is queued at most once.
		final int[] queue = new int[width * height];
		int head = 0;
		int tail = 0;
		// Start index, e.g. node (3, 2) on a page 10 wide gives 2 * 10 + 3 = 23.
		queue[tail++] = node.y * width + node.x;
		pixels[queue[0]] = replacementColor;
		// One array for all pixels, so a fill allocates nothing per pixel.
		final int[] neighbours = new int[4];
		while (head < tail) {
			final int index = queue[head++];
			final int x = index % width;
			// Left and right need an x check, or index - 1 at x = 0 would wrap to the last pixel
			// of the row above. Up and down need none, since the bounds test below drops indexes
			// outside the array.
			neighbours[0] = x > 0 ? index - 1 : -1;
			neighbours[1] = x < width - 1 ? index + 1 : -1;
			neighbours[2] = index - width;
			neighbours[3] = index + width;
			for (int next : neighbours) {
				if (next >= 0 && next < pixels.length
						&& pixels[next] == targetColor) {
					pixels[next] = replacementColor;
					queue[tail++] = next;
				}
			}
		}
		image.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
