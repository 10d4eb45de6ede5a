package com.lorvirio.helpers;

import com.bumptech.glide.annotation.GlideModule;

/**
 * Glide's compiler generates GlideApp from this module.
 */
@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
