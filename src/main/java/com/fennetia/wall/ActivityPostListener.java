/*
 * Sprite event handler that, on each event, queues a DeferredRefreshRunnable on the activity's
 * handler instead of acting inline.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;

class ActivityPostListener implements SpriteListener {
	ActivityPostListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(Sprite item) {
		activity.handler.post(new DeferredRefreshRunnable(this));
	}

	final SprayPainterActivity activity;
}
