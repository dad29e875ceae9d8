package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;

/**
 * Same lock and delay pattern as MenuDelayTask; after the transition, dialog 5 opens.
 */
class MenuPlayTask implements SpriteListener {
	MenuPlayTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		SceneManager manager = menu.scene.getManager();
		TransitionAnim effect = manager.getTransition();
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new ShowDialog5Task(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
