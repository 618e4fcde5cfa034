package com.sysatec.wallpaper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor write GlideApp in this package.
 */
@GlideModule
public final class WallpaperGlideModule extends AppGlideModule {
}
