/*
 * Sprite event handler that, under menuLock, sets menu state 1 and then posts ShowDialog5Task
 * delayed by the scene tween's keyframe duration, so the settings dialog opens after it.
 */
package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

class MenuPlayTask implements SpriteListener {
	MenuPlayTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		Tween manager = menu.scene.getTween();
		KeyframeSet effect = manager.getKeyframes();
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new ShowDialog5Task(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
