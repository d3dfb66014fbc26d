/*
 * Runs once at process start. It sets up the utility library and installs one OkHttpClient for all
 * OkGo requests, with a BODY-level logging interceptor and a cookie jar backed by
 * ActivityCookieStore so cookies persist in SharedPreferences. It then restores the saved
 * language.
 */
package com.galvadex.penguincontinent.app;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.galvadex.penguincontinent.net.ActivityCookieStore;
import com.galvadex.penguincontinent.net.HttpLoggingInterceptor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import okhttp3.OkHttpClient;

public class PenguinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the SPUtils call below, which relies on the context set here.
        Utils.init(this);

        // 日志拦截器在BODY级别时会把Set-Cookie保存到SP的ApiUrls.HOST下
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .cookieJar(new CookieJarImpl(new ActivityCookieStore(this)))
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);

        String lang = SPUtils.getInstance().getString("lang");
        // A missing or empty "lang" keeps the default "zh".
        if (!TextUtils.isEmpty(lang)) {
            AppConstants.LANGUAGE = lang;
        }
    }
}
