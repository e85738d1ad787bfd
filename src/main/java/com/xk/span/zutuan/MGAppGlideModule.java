package com.xk.span.zutuan;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.xk.span.zutuan.net.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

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
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return new LoadData<>(url, new OkHttpFetcher(url));
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /**
     * One picture request through OkHttpUtils' client.
     */
    private static final class OkHttpFetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private volatile Call call;
        private Response response;

        OkHttpFetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            call = OkHttpUtils.getPureOkHttpClient().newCall(request.build());
            try {
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new HttpException(response.message(), response.code());
                }
                callback.onDataReady(response.body().byteStream());
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
