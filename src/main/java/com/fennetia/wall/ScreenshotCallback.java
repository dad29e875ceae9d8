/*
 * Texture sprite listener for the screenshot step: it shows an ad if one is loaded, otherwise
 * requests one and queues an UnlockRunnable on glView.
 */
package com.fennetia.wall;

import app.caption.TextureSprite;
import app.caption.TextureSpriteListener;

class ScreenshotCallback implements TextureSpriteListener {

	final SprayPainterActivity	activity;

	ScreenshotCallback(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onEvent(TextureSprite caller) {
		if (activity.adMgr.isAdLoaded()) {
			activity.adMgr.showAd();
		} else {
			activity.adMgr.loadAd();
			activity.glView.queueEvent(new UnlockRunnable(this));
		}
	}
}
