/*
 * Sprite event handler that locks menuLock, sets menu state 1 and posts ShowDialog2Task delayed by
 * the scene tween's keyframe duration, so the walls dialog opens afterwards.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

class MenuSwitchTask implements SpriteListener {
	MenuSwitchTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		Tween manager = menu.scene.getTween();
		KeyframeSet effect = manager.getKeyframes();
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new ShowDialog2Task(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
