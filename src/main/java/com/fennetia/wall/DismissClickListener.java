/*
 * Dialog button handler that closes whichever dialog was clicked; the activity argument is
 * ignored.
 */
package com.fennetia.wall;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(SprayPainterActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
