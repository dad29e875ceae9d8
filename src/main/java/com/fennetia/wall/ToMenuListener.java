package com.fennetia.wall;

import android.content.Intent;
import app.caption.TextureSprite;
import app.caption.TextureSpriteListener;

/**
 * Runs showLoading first, then opens the menu and finishes this screen so it leaves the back stack.
 */
class ToMenuListener implements TextureSpriteListener {
	ToMenuListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(TextureSprite item) {
		activity.showLoading();
		Intent intent = new Intent(activity, SprayPainterMenu.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final SprayPainterActivity activity;
}
