/*
 * Configures Glide for the app: applyOptions shrinks the in-memory cache and makes RGB_565 the
 * default decode format, and registerComponents sends every GlideUrl load through an OkHttp client
 * that carries a fixed desktop-browser user agent. Setting okHttpRegistered at the end tells
 * MainApplication.onTrimMemory it may call into Glide. The static image sizes are fixed once, when
 * the class loads.
 */
package idu.com.radio.radyoturk;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import okhttp3.OkHttpClient;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import app.common.HttpClientFactory;

import java.io.InputStream;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import com.bumptech.glide.load.model.GlideUrl;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    /**
     * Evaluated once at class load: 300 for full and 150 for thumbnails normally, 150 and 100 if
     * lowRamDevice is already true; if this class loads before MainApplication.onCreate sets the
     * flag, the larger values stay.
     */
    public static final int fullWidth = MainApplication.lowRamDevice ? 150 : 300, fullHeight = MainApplication.lowRamDevice ? 150 : 300;
    public static final int thumbWidth = MainApplication.lowRamDevice ? 100 : 150, thumbHeight = MainApplication.lowRamDevice ? 100 : 150;
    public static boolean okHttpRegistered = false;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            // Caps the memory cache at one screen's worth of pixels and at 15% of the app's memory
            // class (10% on low-memory devices); if building the calculator throws, Glide keeps
            // its defaults.
            MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
            calculatorBuilder.setLowMemoryMaxSizeMultiplier(0.1f);
            calculatorBuilder.setMaxSizeMultiplier(0.15f);
            calculatorBuilder.setMemoryCacheScreens(1f);
            MemorySizeCalculator calculator = calculatorBuilder.build();
            builder.setMemorySizeCalculator(calculator);
        } catch (Exception ignore) {}

        // RGB_565 uses two bytes per pixel instead of four, so a 300x300 image takes 180,000 bytes
        // rather than 360,000, at the cost of alpha.
        DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;

        RequestOptions options =
                new RequestOptions().format(decodeFormat);

        builder.setDefaultRequestOptions(options);
    }


    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        final String defaultUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36";
        OkHttpClient.Builder clientBuilder = HttpClientFactory.buildClientBuilder(context, defaultUA);
        OkHttpClient client = clientBuilder.build();

        // replace takes the place of Glide's default URL loader, so every GlideUrl request goes
        // through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        MyAppGlideModule.okHttpRegistered = true;
    }

}
