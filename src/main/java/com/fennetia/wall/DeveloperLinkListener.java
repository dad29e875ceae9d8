/*
 * Sprite event handler that opens a fixed Google Play developer page by starting an ACTION_VIEW
 * intent from the menu activity.
 */
package com.fennetia.wall;

import android.content.Intent;
import android.net.Uri;
import app.caption.Sprite;
import app.caption.SpriteListener;

class DeveloperLinkListener implements SpriteListener {
	DeveloperLinkListener(SprayPainterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Sprite item) {
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
		// ACTION_VIEW lets the system pick which installed app opens the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		menu.startActivity(intent);
	}

	final SprayPainterMenu menu;
}
