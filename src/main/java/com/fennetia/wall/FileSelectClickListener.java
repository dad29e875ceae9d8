package com.fennetia.wall;

import android.view.View;

class FileSelectClickListener implements android.view.View.OnClickListener { // Commit the tapped file row as the active selection
    final FileBrowserAdapter adapter; // Shared adapter state that owns the visible entry list

    FileSelectClickListener(FileBrowserAdapter adapter) { this.adapter = adapter; } // Keep the adapter reference so selection updates the correct list

    public void onClick(View view) { // Handle tap events on file rows
        // The row id equals its position because getView sets it so.
        int position = view.getId(); // Resolve the visible row position from the stored view id
        // The selection is stored before the callback, so the callback can read selectedName.
        adapter.selectedName = ((FileEntry)adapter.entries.get(position)).fileName; // Store the tapped file name as the active selection
        // The image argument is always false here.
        if (this.adapter.callback != null) { this.adapter.callback.onFileSelected(position, this.adapter.selectedName, false); } // Notify the registered selection callback after updating state
    }
}
