package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Stand-in for OkGo 3.x's CookieStore (see com.lzy.okgo.OkGo): where CookieJarImpl keeps cookies. */
public interface CookieStore {
    /**
     * OkGo's CookieStore also gets, removes and lists cookies.
     */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that go with a request to this URL. */
    List<Cookie> loadCookie(HttpUrl url);
}
