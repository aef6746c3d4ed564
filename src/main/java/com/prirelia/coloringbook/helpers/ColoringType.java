/*
 * Names the picture categories: fruits, flowers, animals and all.
 */
package com.prirelia.coloringbook.helpers;

public enum ColoringType {
	FRUITS, FLOWERS, ANIMALS, ALL
	
}
