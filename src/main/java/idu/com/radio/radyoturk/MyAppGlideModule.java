package idu.com.radio.radyoturk;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.e_2;

import okhttp3.OkHttpClient;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import app.common.HttpClientFactory;

import java.io.InputStream;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide setup: memory sizing, decode format and an OkHttp network stack.
 */
public final class MyAppGlideModule extends AppGlideModule {
    public static final int fullWidth = MainApplication.lowRamDevice ? 150 : 300, fullHeight = MainApplication.lowRamDevice ? 150 : 300;
    public static final int thumbWidth = MainApplication.lowRamDevice ? 100 : 150, thumbHeight = MainApplication.lowRamDevice ? 100 : 150;
    public static boolean okHttpRegistered = false;

    @Override
    public void a(Context context, GlideBuilder builder) {
        try {
            // If building this throws, Glide keeps its default memory sizing.
            MemorySizeCalculator.a_2 calculatorBuilder = new MemorySizeCalculator.a_2(context);
            calculatorBuilder.g = 0.1f;
            calculatorBuilder.f = 0.15f;
            calculatorBuilder.d = 1f;
            MemorySizeCalculator calculator = new MemorySizeCalculator(calculatorBuilder);
            builder.j = calculator;
        } catch (Exception ignore) {}

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 300x300 image takes
        // 180,000 bytes instead of 360,000.
        DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;

        RequestOptions options =
                new RequestOptions().j(decodeFormat);

        builder.m = new e_2(builder, options);
    }


    @Override
    public void b(Context context, Glide glide, Registry registry) {
        final String defaultUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36";
        OkHttpClient.b_2 clientBuilder = HttpClientFactory.buildClientBuilder(context, defaultUA);
        OkHttpClient client = new OkHttpClient(clientBuilder);

        // Routes all of Glide's InputStream network loads through OkHttp with a desktop-browser
        // user agent.
        registry.j(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.b_2.a_2(client));
        // Set only after registration succeeds, and MainApplication.onTrimMemory checks it before
        // touching Glide.
        MyAppGlideModule.okHttpRegistered = true;
    }

}
