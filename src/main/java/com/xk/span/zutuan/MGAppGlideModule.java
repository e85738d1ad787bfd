package com.xk.span.zutuan;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块：Glide 的注解处理器据此在本包生成 GlideApp / GlideRequests / GlideRequest
 */
@GlideModule
public final class MGAppGlideModule extends AppGlideModule {

    /**
     * No library modules are declared in the manifest, so manifest parsing is skipped.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
