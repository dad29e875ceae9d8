/*
 * Saves the settings dialog: it closes the dialog, reads the stored GL10 flag, writes the four
 * checkbox states into the shared preferences in one commit, then finishes the menu if the GL10
 * choice changed and finally returns the menu to state 0.
 */
package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class SaveSettingsListener implements View.OnClickListener {
	final SprayPainterMenu	activity;
	
	
	SaveSettingsListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	public void onClick(View v) {
		
		activity.dismissDialog(SprayPainterMenu.DIALOG_SETTINGS);
		
		SharedPreferences settings = activity.getApplicationContext()
				.getSharedPreferences(activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE);
		
		// Read before the editor writes, so the old value can be compared with the checkbox
		// afterwards; false is the default when the key was never saved.
		boolean gl10_previously_enabled =
				settings.getBoolean(activity.getString(R.string.ENABLE_GL10_PREFS), false);
		// Update settings
		SharedPreferences.Editor editor = settings.edit();

		CheckBox swap_check = activity.settingsDialog.findViewById(R.id.chkSwapControllers);
		// Both branches just store the checkbox state, the same as putting isChecked directly.
		if (swap_check.isChecked()) editor.putBoolean(activity.getString(R.string.SPRAY_JOY_LEFT_PREFS), true);
		else editor.putBoolean(activity.getString(R.string.SPRAY_JOY_LEFT_PREFS), false);

		CheckBox sfx_check = activity.settingsDialog.findViewById(R.id.chkEnableSfx);
		editor.putBoolean(activity.getString(R.string.ENABLE_SFX_PREFS), sfx_check.isChecked());

		CheckBox scale_check = activity.settingsDialog.findViewById(R.id.chkScaleControllers);
		editor.putBoolean(activity.getString(R.string.SCALE_CONTROLLERS), scale_check.isChecked());

		CheckBox use_gl10_check = activity.settingsDialog.findViewById(R.id.chkUseGL10);
		editor.putBoolean(activity.getString(R.string.ENABLE_GL10_PREFS), use_gl10_check.isChecked());
		// commit writes synchronously, so every new value is stored before finish or setState
		// runs.
		editor.commit();
		
		

		// Switching the renderer needs a restart, so the menu finishes when the GL10 option
		// changes; setState still runs afterward.
		if (gl10_previously_enabled != use_gl10_check.isChecked()) activity.finish();

		
		activity.setState(0);
		
	}
}
