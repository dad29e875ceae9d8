package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;

/**
 * Same lock and delay pattern; after the transition, the menu view refreshes.
 */
class MenuStartTask implements SpriteListener {
	MenuStartTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		SceneManager manager = menu.scene.getManager();
		TransitionAnim effect = manager.getTransition();
		// The delay equals the transition duration in the scene manager.
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new ViewRefreshTask(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
