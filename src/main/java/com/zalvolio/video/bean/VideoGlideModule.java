package com.zalvolio.video.bean;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp and GlideRequest in this package from this
 * module; Glide's defaults are kept.
 */
@GlideModule
public final class VideoGlideModule extends AppGlideModule {
}
