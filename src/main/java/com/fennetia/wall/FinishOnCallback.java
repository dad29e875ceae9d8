/*
 * Sprite listener that finishes the menu activity as soon as the sprite raises its event.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;

class FinishOnCallback implements SpriteListener {

	final SprayPainterMenu activity;

	FinishOnCallback(SprayPainterMenu activity_) {
		activity = activity_;
	}

	@Override
	public void onEvent(Sprite caller) {
		activity.finish();
	}
}
