/*
 * Sprite event handler that opens PolicyViewActivity from the menu without finishing it, so back
 * returns to the menu.
 */
package com.fennetia.wall;

import android.content.Intent;
import app.caption.Sprite;
import app.caption.SpriteListener;

class PolicyClickListener implements SpriteListener {
	PolicyClickListener(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		Intent intent = new Intent(menu, PolicyViewActivity.class);
		menu.startActivity(intent);
	}

	final SprayPainterMenu menu;
}
