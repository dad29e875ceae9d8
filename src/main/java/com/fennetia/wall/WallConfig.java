/*
 * Holds the image settings for the six surfaces of a room (front, back, left and right walls,
 * ceiling and floor), plus a similarity value. Three methods fill them, each overwriting the same
 * ItemData objects in place: loadLayout walks a layout XML resource, loadPreferences rebuilds the
 * names from saved picks, and setDefaults builds them from names passed in. The getters return the
 * live ItemData objects, so a later load changes what earlier callers already hold.
 */
package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class WallConfig {

	public WallConfig() {
	}

	// Reads the first WallInfo element that follows the current tag.
	private void parseWall(XmlResourceParser xpp, ItemData wallData,
			String pathPrefix) {
		int eventType = XmlPullParser.END_TAG;
		// Any exception is swallowed here, leaving the fields not yet assigned with their previous
		// values.
		try {
			// Each pass advances the parser first, so the tag that triggered the call is skipped;
			// end tags and nameless events such as text are passed over.
			do {
				eventType = xpp.next();
				if (eventType == XmlPullParser.END_TAG)
					continue;

				String name = xpp.getName();
				if (name == null)
					continue;

				if (!name.equals("WallInfo"))
					continue;

				// Example: with prefix walls and bgFile brick_bg.jpg, background becomes
				// walls/brick_bg.jpg.
				wallData.background = pathPrefix
						+ "/" + xpp.getAttributeValue(null, "bgFile");
				// If the bmFile attribute is missing, the value is null, so the equals call below
				// throws and the catch ends this wall with only background set.
				wallData.heightMap = xpp.getAttributeValue(null, "bmFile");
				// An empty bmFile means no height map; otherwise the height map gets the same
				// folder prefix as bgFile.
				if (wallData.heightMap.equals("")) {
					wallData.hasHeightMap = false;
				} else {
					wallData.hasHeightMap = true;
					wallData.heightMap = pathPrefix + "/" + wallData.heightMap;
				}

				wallData.template = xpp.getAttributeValue(null, "template");
				// An empty template means no target; otherwise the template points under
				// templates/.
				if (wallData.template.equals("")) {
					wallData.hasTemplate = false;
				} else {
					wallData.hasTemplate = true;
					wallData.template = "templates/" + wallData.template;
				}
				return;
			} while (eventType != XmlPullParser.END_DOCUMENT);
		} catch (Exception e) {
		}
	}

	public ItemData getBackWall() {
		return backWall;
	}

	/**
	 * Reads the layout XML whose resource id is alleyID; any surface the file does not mention
	 * keeps its previous values.
	 */
	public void loadLayout(Context context, int alleyID) {
		XmlResourceParser xpp = context.getResources().getXml(alleyID);

		try {
			// Starts from the current event, START_DOCUMENT for a fresh parser, and stops at
			// END_DOCUMENT.
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_TAG) {
					eventType = xpp.next();
					continue;
				}

				String name = xpp.getName();
				if (name == null) {
					eventType = xpp.next();
					continue;
				}
				
				if (name.equals("Spray")) {
					// similarity falls back to 0, not the field's initial 90, when the Spray tag
					// lacks the attribute.
					similarity = xpp.getAttributeIntValue(null, "similarity", 0);
				}
				
				if (name.equals("FrontWall")) {
					// Each surface tag is expected to be followed by a WallInfo element, which
					// parseWall consumes; a tag without one lets parseWall run on to the next
					// WallInfo in the file.
					parseWall(xpp, frontWall, "walls");
				}

				if (name.equals("BackWall")) {
					parseWall(xpp, backWall, "walls");
				}

				if (name.equals("LeftWall")) {
					parseWall(xpp, leftWall, "walls");
				}

				if (name.equals("RightWall")) {
					parseWall(xpp, rightWall, "walls");
				}

				if (name.equals("Ceil")) {
					parseWall(xpp, ceilWall, "ceils");
				}

				if (name.equals("Floor")) {
					parseWall(xpp, floorWall, "floors");
				}

				// After a surface tag, this moves past the WallInfo that parseWall stopped on.
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs after the catch, so the parser is closed even when parsing stopped on an
		// exception.
		xpp.close();
	}

	/**
	 * Cuts each saved name at its last underscore and appends _bg.jpg and _bm.jpg; for example,
	 * brick_new2_bg.jpg gives brick_new2_bg.jpg and brick_new2_bm.jpg. All four walls get the same
	 * images, and no surface built here has a template.
	 */
	public void loadPreferences(SharedPreferences wallPrefs, Context context) {
		String fileName = wallPrefs.getString(context
				.getString(R.string.SELECTED_WALL_PREFS), "brick_new2_bg.jpg");
		// A saved name with no underscore makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		fileName = fileName.substring(0, fileName.lastIndexOf('_'));
		frontWall.background = fileName + "_bg.jpg";
		frontWall.heightMap = fileName + "_bm.jpg";
		frontWall.template = "";
		frontWall.hasHeightMap = true;
		frontWall.hasTemplate = false;

		leftWall.background = fileName + "_bg.jpg";
		leftWall.heightMap = fileName + "_bm.jpg";
		leftWall.template = "";
		leftWall.hasHeightMap = true;
		leftWall.hasTemplate = false;

		backWall.background = fileName + "_bg.jpg";
		backWall.heightMap = fileName + "_bm.jpg";
		backWall.template = "";
		backWall.hasHeightMap = true;
		backWall.hasTemplate = false;

		rightWall.background = fileName + "_bg.jpg";
		rightWall.heightMap = fileName + "_bm.jpg";
		rightWall.template = "";
		rightWall.hasHeightMap = true;
		rightWall.hasTemplate = false;

		fileName = wallPrefs.getString(context
				.getString(R.string.SELECTED_FLOOR_PREFS), "floor1_bg.jpg");
		fileName = fileName.substring(0, fileName.lastIndexOf('_'));
		floorWall.background = fileName + "_bg.jpg";
		floorWall.heightMap = fileName + "_bm.jpg";
		floorWall.template = "";
		floorWall.hasHeightMap = true;
		floorWall.hasTemplate = false;

		// The ceiling name is used whole, with no height map.
		fileName = wallPrefs.getString(context
				.getString(R.string.SELECTED_CEIL_PREFS), "ceil4.jpg");
		ceilWall.background = fileName;
		ceilWall.heightMap = "";
		ceilWall.template = "";
		ceilWall.hasHeightMap = false;
		ceilWall.hasTemplate = false;
	}
	
	/**
	 * Uses the same naming rules as loadPreferences, but from the names passed in; neither method
	 * touches similarity, which keeps 90 or the last layout's value.
	 */
	public void setDefaults(String frontName, String ceilName, String floorName) {
		String fileName = frontName.substring(0, frontName.lastIndexOf('_'));
		frontWall.background = fileName + "_bg.jpg";
		frontWall.heightMap = fileName + "_bm.jpg";
		frontWall.template = "";
		frontWall.hasHeightMap = true;
		frontWall.hasTemplate = false;

		leftWall.background = fileName + "_bg.jpg";
		leftWall.heightMap = fileName + "_bm.jpg";
		leftWall.template = "";
		leftWall.hasHeightMap = true;
		leftWall.hasTemplate = false;

		backWall.background = fileName + "_bg.jpg";
		backWall.heightMap = fileName + "_bm.jpg";
		backWall.template = "";
		backWall.hasHeightMap = true;
		backWall.hasTemplate = false;

		rightWall.background = fileName + "_bg.jpg";
		rightWall.heightMap = fileName + "_bm.jpg";
		rightWall.template = "";
		rightWall.hasHeightMap = true;
		rightWall.hasTemplate = false;

		fileName = floorName.substring(0, floorName.lastIndexOf('_'));
		floorWall.background = fileName + "_bg.jpg";
		floorWall.heightMap = fileName + "_bm.jpg";
		floorWall.template = "";
		floorWall.hasHeightMap = true;
		floorWall.hasTemplate = false;

		ceilWall.background = ceilName;
		ceilWall.heightMap = "";
		ceilWall.template = "";
		ceilWall.hasHeightMap = false;
		ceilWall.hasTemplate = false;
	}

	public ItemData getCeilWall() {
		return ceilWall;
	}

	public ItemData getFloorWall() {
		return floorWall;
	}

	public ItemData getFrontWall() {
		return frontWall;
	}

	public ItemData getLeftWall() {
		return leftWall;
	}

	public ItemData getRightWall() {
		return rightWall;
	}
	
	public int getSimilarity() {
		return similarity;
	}

	/**
	 * Each surface object is created once and reused across every load.
	 */
	private ItemData frontWall = new ItemData();
	private ItemData backWall = new ItemData();
	private ItemData leftWall = new ItemData();
	private ItemData rightWall = new ItemData();
	private ItemData ceilWall = new ItemData();
	private ItemData floorWall = new ItemData();
	private int similarity = 90;
}
