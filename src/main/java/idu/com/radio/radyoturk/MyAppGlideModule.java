package idu.com.radio.radyoturk;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import dd.w_2;

import e3.a_2;

import g3.h_2;

import app.common.HttpClientFactory;

import java.io.InputStream;

import o2.b_2;

import s2.j_2;

import u2.f_2;

/**
 * Glide setup: memory sizing, decode format and an OkHttp network stack.
 */
public final class MyAppGlideModule extends a_2 {
    public static final int fullWidth = MainApplication.lowRamDevice ? 150 : 300, fullHeight = MainApplication.lowRamDevice ? 150 : 300;
    public static final int thumbWidth = MainApplication.lowRamDevice ? 100 : 150, thumbHeight = MainApplication.lowRamDevice ? 100 : 150;
    public static boolean okHttpRegistered = false;

    @Override
    public void a(Context context, d_2 builder) {
        try {
            // If building this throws, Glide keeps its default memory sizing.
            j_2.a_2 calculatorBuilder = new j_2.a_2(context);
            calculatorBuilder.g = 0.1f;
            calculatorBuilder.f = 0.15f;
            calculatorBuilder.d = 1f;
            j_2 calculator = new j_2(calculatorBuilder);
            builder.j = calculator;
        } catch (Exception ignore) {}

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 300x300 image takes
        // 180,000 bytes instead of 360,000.
        b_2 decodeFormat = b_2.PREFER_RGB_565;

        h_2 options =
                new h_2().j(decodeFormat);

        builder.m = new e_2(builder, options);
    }


    @Override
    public void b(Context context, c_2 glide, Registry registry) {
        final String defaultUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36";
        w_2.b_2 clientBuilder = HttpClientFactory.buildClientBuilder(context, defaultUA);
        w_2 client = new w_2(clientBuilder);

        // Routes all of Glide's InputStream network loads through OkHttp with a desktop-browser
        // user agent.
        registry.j(f_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.b_2.a_2(client));
        // Set only after registration succeeds, and MainApplication.onTrimMemory checks it before
        // touching Glide.
        MyAppGlideModule.okHttpRegistered = true;
    }

}
