package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the tapped floor and moves from dialog 3 to dialog 4.
 */
class FloorSelectListener implements AdapterView.OnItemClickListener {
    final SprayPainterMenu activity; // The menu activity that receives the floor click

    FloorSelectListener(SprayPainterMenu menu) { this.activity = menu; } // Store the activity reference so the listener can reuse menu state

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // Handle the floor-choice click from the adapter
        // selectionState is set before the dialog is dismissed so that the dismiss listeners skip
        // their menu refresh.
        this.activity.selectionState = 1; // Mark that a selection was made
        SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences(this.activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE); // Open the shared preferences
        SharedPreferences.Editor editor = preferences.edit(); // Obtain the editor used to save the floor preference
        // The adapter item is the asset path string, so the saved value is that full path.
        editor.putString(this.activity.getString(R.string.SELECTED_FLOOR_PREFS), (String)this.activity.floorAdapter.getItem(position)); // Persist the tapped floor path
        editor.commit(); // Flush the preference write immediately
        // The floor dialog is dismissed before dialog 4 opens, so only one of them shows at a
        // time.
        this.activity.dismissDialog(SprayPainterMenu.DIALOG_FLOORS); // Close the floor dialog
        this.activity.showDialog(SprayPainterMenu.DIALOG_CEILINGS); // Open the next dialog
    }
}
