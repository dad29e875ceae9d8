package com.fennetia.wall;

/**
 * The styleable AssetGalleryAdapter reads its item frame from (index 0).
 */
final class GalleryStyleable {
	static final int[] HelloGallery = { android.R.attr.galleryItemBackground };
}
