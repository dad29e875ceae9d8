/*
 * Sprite event handler that, while holding menuLock, sets menu state 1 and posts a
 * DeferredDialogRunnable to run after the scene tween's keyframe duration.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

class MenuDelayTask implements SpriteListener {
	MenuDelayTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);

		Tween manager = menu.scene.getTween();
		KeyframeSet effect = manager.getKeyframes();
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new DeferredDialogRunnable(this), timeOut);

		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
