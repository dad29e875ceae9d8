package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the tapped wall and moves from dialog 2 to dialog 3.
 */
class WallSelectListener implements AdapterView.OnItemClickListener {
    final SprayPainterMenu activity; // The menu activity that receives the wall click

    WallSelectListener(SprayPainterMenu activity) { this.activity = activity; } // Store the activity reference so the listener can reuse menu state

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // Handle the wall-choice click from the adapter
        // This flag stops the dismiss listeners from refreshing the menu after a real choice.
        this.activity.selectionState = 1; // Mark that a selection was made
        SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences(this.activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE); // Open the shared preferences
        SharedPreferences.Editor editor = preferences.edit(); // Obtain the editor used to save the wall preference
        // The stored string is the asset path from AssetGalleryAdapter, for example "folder/name".
        editor.putString(this.activity.getString(R.string.SELECTED_WALL_PREFS), (String)this.activity.wallAdapter.getItem(position)); // Persist the tapped wall path
        editor.commit(); // Flush the preference write immediately
        // The wall dialog is dismissed first, then the floor dialog (3) is shown.
        this.activity.dismissDialog(SprayPainterMenu.DIALOG_WALLS); // Close the wall dialog
        this.activity.showDialog(SprayPainterMenu.DIALOG_FLOORS); // Open the next dialog
    }
}
