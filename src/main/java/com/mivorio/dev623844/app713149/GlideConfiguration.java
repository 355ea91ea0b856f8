package com.mivorio.dev623844.app713149;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Global Glide setup for the app.
 */
public class GlideConfiguration implements GlideModule {

	@Override
	public final void a(GlideBuilder builder) {

		// Decodes bitmaps at full colour depth.
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
