/*
 * Persists OkHttp cookies for OkGo's cookie jar. saveCookie writes or removes one entry per
 * cookie. loadCookie parses every entry and returns the live ones that match the request URL.
 * clear wipes the whole preference file.
 */
package com.galvadex.penguincontinent.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * OkGo的cookie存储：cookie保存在SharedPreferences里，每个cookie一项，键为 域名|路径|名称。
 * Every instance reads the same preferences, so one made only to clear them empties the client's too.
 */
public class ActivityCookieStore implements CookieStore {

    private SharedPreferences preferences;

    public ActivityCookieStore(Context context) {
        preferences = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // The same domain, path and name overwrite the earlier entry, so a new "sid" cookie
            // for "/" replaces the old one.
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            // 已过期的cookie（如退出登录时下发的）直接删除
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            // Parsing against a URL on the stored domain lets the Domain check pass. Text that
            // cannot be parsed gives null and is skipped.
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(), (String) entry.getValue());
            // Expiry is checked again because time has passed since saving; matches then filters
            // by domain, path and secure flag.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * 清除所有cookie（退出登录或登录失效时）
     */
    public void clear() {
        // Empties the whole okgo_cookie file, for every domain.
        preferences.edit().clear().apply();
    }
}
