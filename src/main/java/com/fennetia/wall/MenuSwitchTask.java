package com.fennetia.wall;

import app.caption.Sprite;
import app.caption.SpriteListener;

/**
 * Same lock and delay pattern; after the transition, dialog 2 opens.
 */
class MenuSwitchTask implements SpriteListener {
	MenuSwitchTask(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		menu.menuLock.lock();
		menu.setState(1);
		
		SceneManager manager = menu.scene.getManager();
		TransitionAnim effect = manager.getTransition();
		int timeOut = effect.getDuration();
		menu.handler.postDelayed(new ShowDialog2Task(this), timeOut);
		
		menu.menuLock.unlock();
	}

	final SprayPainterMenu menu;
}
