/*
 * Static lookup tables of resource ids and names. The four colour arrays list the same nine
 * colours in the same order, red first and gray last, so one index selects the same colour in each
 * and their orders must stay aligned. levelXmls maps a zero-based level index to its layout XML
 * across 32 entries; index 0 is lvl1 and index 31 is lvl32.
 */
package com.fennetia.wall;

public class WallResources {
	public final static int[] colorButtons = {
		R.drawable.red_btn,
		R.drawable.purple_btn,
		R.drawable.blue_btn,
		R.drawable.lightblue_btn,
		R.drawable.green_btn,
		R.drawable.yellow_btn,
		R.drawable.black_btn,
		R.drawable.white_btn,
		R.drawable.gray_btn
	};

	/**
	 * Full-size spray images, one per colour index.
	 */
	public final static int[] sprayFullImages = {
		R.raw.spray_red,
		R.raw.spray_purple,
		R.raw.spray_blue,
		R.raw.spray_lightblue,
		R.raw.spray_green,
		R.raw.spray_yellow,
		R.raw.spray_black,
		R.raw.spray_white,
		R.raw.spray_gray
	};
	
	/**
	 * Small spray images, matching sprayFullImages entry by entry.
	 */
	public final static int[] sprayThumbImages = {
		R.raw.spray_red_small,
		R.raw.spray_purple_small,
		R.raw.spray_blue_small,
		R.raw.spray_lightblue_small,
		R.raw.spray_green_small,
		R.raw.spray_yellow_small,
		R.raw.spray_black_small,
		R.raw.spray_white_small,
		R.raw.spray_gray_small	
	};
	
	/**
	 * Drawable names as strings, matching colorButtons entry by entry.
	 */
	public final static String[] colorNames = {
		"red_btn",
		"purple_btn",
		"blue_btn",
		"lightblue_btn",
		"green_btn",
		"yellow_btn",
		"black_btn",
		"white_btn",
		"gray_btn"
	};
	
	public final static int[] levelXmls = {
		R.xml.lvl1,
		R.xml.lvl2,
		R.xml.lvl3,
		R.xml.lvl4,
		R.xml.lvl5,
		R.xml.lvl6,
		R.xml.lvl7,
		R.xml.lvl8,
		R.xml.lvl9,
		R.xml.lvl10,
		R.xml.lvl11,
		R.xml.lvl12,
		R.xml.lvl13,
		R.xml.lvl14,
		R.xml.lvl15,
		R.xml.lvl16,
		R.xml.lvl17,
		R.xml.lvl18,
		R.xml.lvl19,
		R.xml.lvl20,
		R.xml.lvl21,
		R.xml.lvl22,
		R.xml.lvl23,
		R.xml.lvl24,
		R.xml.lvl25,
		R.xml.lvl26,
		R.xml.lvl27,
		R.xml.lvl28,
		R.xml.lvl29,
		R.xml.lvl30,
		R.xml.lvl31,
		R.xml.lvl32
	};
}
