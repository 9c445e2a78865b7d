/*
 * An ImageView with only the constructor that layout inflation calls, adding no behaviour.
 */
package com.eldalia.animephotowallpapers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewFavorite extends ImageView {
	public ImageViewFavorite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
