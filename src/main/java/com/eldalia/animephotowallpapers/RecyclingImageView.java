/*
 * Adds nothing to ImageView; its one constructor is the one layout inflation calls.
 */
package com.eldalia.animephotowallpapers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
