package com.fennetia.wall;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gallery adapter showing the images in an assets folder.
 */
public class AssetGalleryAdapter extends BaseAdapter { // Item source for the asset-backed gallery
	/**
	 * Kept so that getView can create image views.
	 */
	private Context context; // Android context used for styling and assets
	private AssetManager assetManager; // Local asset manager used to open bundled artwork
	private ArrayList imagePaths; // Collected asset paths shown in the gallery
	private int imageWidth; // Thumbnail width applied to each image view
	private int imageHeight; // Thumbnail height applied to each image view
	private int frameResId; // Drawable frame applied to each gallery item

	/**
	 * Constructor
	 * @param context Activity context for the gallery
	 * @param folder Assets directory to scan
	 * @param suffix Optional filename suffix filter
	 */
	public AssetGalleryAdapter(Context context, String folder, String suffix) {
		this.context = context; // Save the provided Android context
		// Only the gallery item background of the styleable is read; 0 means no frame.
		TypedArray attributes = this.context.obtainStyledAttributes(R.styleable.HelloGallery); // Load the gallery styling attributes used for image frames
		this.frameResId = attributes.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0); // Read the frame drawable used by the gallery items
		attributes.recycle(); // Free the typed array
		this.imagePaths = new ArrayList(); // Build the list of asset entries shown in the gallery
		this.assetManager = this.context.getAssets(); // Cache the assets API used later when decoding bitmaps
		try {
			// This is the asset path relative to the assets root; subfolders are returned as names
			// too.
			String[] names = this.assetManager.list(folder); // List the files available in the requested asset folder

			// If the folder is missing, list returns an empty array, so the gallery stays empty.
			int count = names.length; // Number of asset entries found in the folder

			for (int index = 0; index < count; ++index) { // Process each asset entry one by one
				String name = names[index]; // Current asset file name
				// A null suffix accepts every entry, including subfolder names.
				if (suffix == null) { // Accept every asset when no suffix filter was supplied
					// Paths are joined with "/", for example "walls" plus "a.png" gives
					// "walls/a.png", which assetManager.open expects.
					this.imagePaths.add(folder + "/" + name); // Append the asset path to the gallery data source
				} else if (name.endsWith(suffix)) { // Keep only files that match the requested suffix
					this.imagePaths.add(folder + "/" + name); // Append the matching asset path to the gallery data source
				}
			}
		} catch (IOException e) { // Asset listing failures leave the gallery empty
		}

		// 300 by 300 pixels is used unless setImageSize changes it.
		this.imageWidth = 300; // Default gallery thumbnail width
		this.imageHeight = 300; // Default gallery thumbnail height
	}

	/**
	 * Sets the size of each gallery item.
	 * @param width Target width in pixels
	 * @param height Target height in pixels
	 */
	public void setImageSize(int width, int height) {
		// The new size applies only to views built after this call.
		this.imageWidth = width; // Store the requested gallery item width in pixels
		this.imageHeight = height; // Store the requested gallery item height in pixels
	}

	public int getCount() { return this.imagePaths.size(); } // Number of asset images in the gallery

	public Object getItem(int position) { return this.imagePaths.get(position); } // Asset path for the requested gallery cell

	public long getItemId(int position) { return position; } // Use the gallery cell index as the item id

	/**
	 * Builds an image view showing the decoded asset for the given position.
	 * @param position Gallery cell index
	 * @param convertView Recycled view, or null
	 * @param parent Parent view group
	 * @return Configured image view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) { // Create an image view when Android did not provide a recycled one
			imageView = new ImageView(this.context);
		} else { // Reuse the provided view
			imageView = (ImageView)convertView;
		}

		Bitmap bitmap = null; // Decoded thumbnail, stays null on failure

		try {
			String path = (String)this.imagePaths.get(position); // Asset path for the requested gallery cell
			// Each call opens and decodes the full image again; nothing is cached between calls.
			InputStream stream = this.assetManager.open(path); // Open the bundled image file
			bitmap = BitmapFactory.decodeStream(stream); // Decode the asset stream into a bitmap
			// If decodeStream fails it returns null without throwing, and the cell then shows no
			// image.
			stream.close(); // Release the asset stream once decoding completes
		} catch (IOException e) { // Missing assets leave the thumbnail empty
		}

		imageView.setImageBitmap(bitmap); // Attach the decoded bitmap
		imageView.setLayoutParams(new Gallery.LayoutParams(this.imageWidth, this.imageHeight)); // Apply the configured thumbnail dimensions
		imageView.setScaleType(ImageView.ScaleType.FIT_XY); // Scale the bitmap to fill the cell bounds
		imageView.setBackgroundResource(this.frameResId); // Apply the gallery frame drawable behind the thumbnail
		return imageView;
	}
}
