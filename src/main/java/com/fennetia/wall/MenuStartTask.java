/*
 * Sprite event handler that, while holding menuLock, sets menu state 1 and schedules a
 * ViewRefreshTask, which asks menuView to render again.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

class MenuStartTask implements SpriteListener {
	MenuStartTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		Tween manager = menu.scene.getTween();
		KeyframeSet effect = manager.getKeyframes();
		// The delay equals the duration of the scene tween's keyframes.
		int timeOut = effect.getDuration();
		// postDelayed counts in milliseconds, so a duration of 500 runs the refresh half a second
		// later.
		menu.handler.postDelayed(new ViewRefreshTask(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
