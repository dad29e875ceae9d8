package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;

import app.caption.TextureSprite;
import app.caption.TextureSpriteListener;

/**
 * Advances and saves the level, then shows a loaded interstitial or starts loading one.
 */
class PlayLevelCallback implements TextureSpriteListener {
    /**
     * The callback reads and changes this activity's selectedLevel, adMgr and glView.
     */
    final SprayPainterActivity activity; // Host activity holding the level and ad state

    PlayLevelCallback(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    @Override
    public void onEvent(TextureSprite sprite) { // Handle the completion callback

        // The level is incremented before saving, so the stored value is the next level to play.
        ++activity.selectedLevel; // Move to the next level index
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE).edit(); // Open the preferences editor
        editor.putInt(activity.getString(R.string.SELECTED_LEVEL_PREFS), activity.selectedLevel); // Save the updated level number
        // commit writes synchronously, so the new level is on disk before the ad step runs.
        editor.commit(); // Commit the new preference value

        if (activity.adMgr.isAdLoaded() == true) { activity.adMgr.showAd(); } // Show the interstitial if one is loaded
        else {
            activity.adMgr.loadAd(); // Otherwise start loading one
            // CheckLevelRunnable is queued only in this branch; when an ad is shown, nothing is
            // queued here.
            activity.glView.queueEvent(new CheckLevelRunnable(this)); // Continue on the GL thread
        }
    }
}
