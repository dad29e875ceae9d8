package com.fennetia.wall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Saves the tapped level and starts the game loader.
 */
class StartLevelClickListener implements View.OnClickListener {
    final SprayPainterMenu activity; // Host menu activity that receives the level selection

    StartLevelClickListener(SprayPainterMenu menu) { this.activity = menu; } // Store the activity reference used to dismiss the level dialog and start gameplay

    public void onClick(View view) { // Handle the level button click that starts the game
        // The flag is set before dismissDialog so that the dismiss listener does not refresh a
        // menu that is about to close.
        this.activity.selectionState = 1; // Mark that a selection was made
        activity.dismissDialog(SprayPainterMenu.DIALOG_LEVELS); // Close the level dialog
        SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences(this.activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE); // Open the shared preferences
        SharedPreferences.Editor editor = preferences.edit(); // Obtain the editor used to save gameplay launch settings
        editor.putInt(this.activity.getString(R.string.PLAY_MODE_PREFS), 0); // Persist level-play mode
        // The button's view id is the level number, so button ids must match level indices.
        editor.putInt(this.activity.getString(R.string.SELECTED_LEVEL_PREFS), view.getId()); // Persist the tapped button id as the selected level number
        // commit is synchronous, so the game loader reads the new values.
        editor.commit(); // Flush the preference write immediately
        Intent intent = new Intent(activity, GameLoaderActivity.class); // Create the loader activity intent for the game
        // menuActive is cleared before the activity starts and finishes.
        activity.menuActive = false;
        activity.startActivity(intent); // Launch the gameplay loader activity
        activity.finish(); // Close the menu activity
    }
}
