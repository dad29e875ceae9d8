/*
 * Click handler that closes the policy screen by finishing its activity.
 */
package com.fennetia.wall;

import android.view.View;

class PolicyCloseListener implements android.view.View.OnClickListener {

	final PolicyViewActivity	activity;

	PolicyCloseListener(PolicyViewActivity activity_) {
		activity = activity_;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
