package com.fennetia.wall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class CeilItemClickListener implements AdapterView.OnItemClickListener {
	final SprayPainterMenu	activity;

	CeilItemClickListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	// Upon selecting a scene, switch to playing state
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		// Setting selectionState to 1 before dismissing stops the dismiss listener from reopening
		// the menu.
		activity.selectionState = 1;

		SharedPreferences.Editor prefs_editor = activity.getApplicationContext()
				.getSharedPreferences(activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE).edit();
		String level_xml = (String) activity.ceilingAdapter.getItem(position);
		prefs_editor.putString(activity.getString(R.string.SELECTED_CEIL_PREFS), level_xml);
		// Play mode 1 is stored alongside the chosen ceiling; the loader reads both after commit.
		prefs_editor.putInt(activity.getString(R.string.PLAY_MODE_PREFS), 1);
		prefs_editor.commit();

		Intent play_intent = new Intent(activity, GameLoaderActivity.class);

		activity.dismissDialog(SprayPainterMenu.DIALOG_CEILINGS);
		// menuActive is cleared before the activity finishes.
		activity.menuActive = false;
		activity.startActivity(play_intent);
		activity.finish();

	}
}
