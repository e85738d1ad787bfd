/*
 * Configures the app's Glide instance. The annotation marks it for Glide's processor, manifest
 * module lookup is turned off, and network image loads are rerouted through OkHttp.
 */
package com.xk.span.zutuan;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.xk.span.zutuan.net.OkHttpUtils;

import java.io.InputStream;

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

    /**
     * Pictures are fetched with the app's OkHttp client, so they follow its server setting
     * ("zutuan.server", see net.OkHttpUtils) as the app's requests do.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops Glide's default GlideUrl-to-InputStream loaders and installs the OkHttp
        // one, so every URL load uses the client that getPureOkHttpClient returns.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpUtils.getPureOkHttpClient()));
    }
}
