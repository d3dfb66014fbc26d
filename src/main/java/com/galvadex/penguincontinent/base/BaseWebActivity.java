/*
 * Runs a web page inside an activity and bridges it to native screens, sharing and image upload.
 * initView first resolves the URL through initData, then configures the WebView, installs the
 * chrome and bridge clients, syncs the stored login cookie, loads the page and registers the named
 * bridge handlers. The page calls either the @JavascriptInterface methods on the "android" object
 * or the named bridge handlers, and results go back to it through callbackToWeb, which invokes the
 * page's "finish" handler with a JSON object of type and code. A handler stores shareType and
 * missionId before a share starts, and shareListener reads them once the share ends. canRequest
 * keeps share-image fetches from overlapping, while needReload and AppConstants.reloadOnResume
 * decide whether the page reloads on resume.
 */
package com.galvadex.penguincontinent.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.luck.picture.lib.PictureSelector;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.modle.ShareModle;
import com.galvadex.penguincontinent.net.ApiResponseCallback;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.CallActivity;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.activity.RealNameAuthenticationActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ResidencePermitActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ShippingAddressActivity;
import com.galvadex.penguincontinent.ui.mine.activity.uploadPicActivity;
import com.galvadex.penguincontinent.util.Base64Util;
import com.galvadex.penguincontinent.util.BitmapSaver;
import com.galvadex.penguincontinent.util.PictureSelectorUtil;
import com.galvadex.penguincontinent.util.ShareUtil;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.galvadex.penguincontinent.view.NumberProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for web screens. Subclasses must implement createPresenter, and its result is cast
 * to WebViewHolder in initView, so returning any other type throws ClassCastException there.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public abstract class BaseWebActivity extends BaseActivity implements OnRefreshListener {

    private static final String TAG = "BaseWebHandler";
    // Intent extra holding the page address. It may be absolute or a path relative to
    // ApiUrls.HOST.
    public static final String URL_KEY = "url";
    // Name under which this activity itself is exposed to page script, so page code calls
    // window.android.uploadPic(...) and the other annotated methods.
    public static final String JS_INTERFACE_NAME = "android";
    /**
     * 是否需要在onResume方法中重新刷新WebView
     */
    private boolean needReload = false;

    private NumberProgressBar progressBar;
    protected BridgeWebView webView;
    protected String currentUrl;
    private SmartRefreshLayout refreshLayout;
    // Result of createPresenter. It is only stored here.
    private WebViewHolder presenter;
    // Latest mission id sent by the page. The share-image fetch reads it, and after a share
    // succeeds it is used as mission_id or reward_id.
    private String missionId;
    // Tag of the pending page action. It is echoed back as "type" in every callbackToWeb payload
    // and picks the branch in shareListener.onResult. callbackToWeb's acknowledgement clears it.
    private String shareType;
    // Lets only one share-image request run at a time. It becomes false when a fetch starts and
    // true again on success or error.
    private boolean canRequest = true;
    private ShareModle shareModel;
    // True once a right-side title control has been shown for the current page, so the next http
    // navigation knows to hide iv_right.
    private boolean rightButtonVisible;
    // Outcome of the last upload: "0" on success, "1" on failure. It is set to "1" when the page
    // acknowledges a callback.
    private String resultCode;
    private String attachmentId;
    // Image type sent by uploadImg. The value "all" skips the check that the screenshot is from
    // today.
    private String imgType;
    // Local compressed path of the picked image before upload. It is overwritten with the server
    // "path" after a successful upload.
    private String imagePath;

    // Skips both Glide's memory cache and its disk cache, so every share image is downloaded
    // fresh.
    private RequestOptions imageOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

    // Must return a WebViewHolder, since initView casts the result to that type.
    public abstract Object createPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        AppConstants.reloadOnResume = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentUrl = extras.getString(URL_KEY);
            if (!currentUrl.startsWith("http")) {
                currentUrl = ApiUrls.HOST + currentUrl;
            }
        }
    }

    // Order matters here. initData must run first because the cookie sync and the load need
    // currentUrl, and the clients and the JS interface are installed before loadUrl so the first
    // page already has them.
    @Override
    protected void initView() {
        initData();
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressbar);
        refreshLayout = findViewById(R.id.refreshLayout);

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends an app marker and the version name to the default user agent, so the page can
        // tell it runs inside this app.
        webView.getSettings().setUserAgentString(userAgent + " pet_android v" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        //支持缓存
        webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, even though the app cache is
        // configured above.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //让webview支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置视图窗口适合手机窗口
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Copies the page title into the activity title. Empty titles and titles equal to
                // or containing the fixed strings checked here are ignored, so the current title
                // stays.
                if (!TextUtils.isEmpty(title) && !title.equals("示例应用")
                        && !title.contains("203.0.113.7")
                        && !title.contains("m.site.example")) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is visible and shows progress while progress is below 100, and it is
                // hidden once progress reaches 100.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        setupWebViewClient();
        presenter = (WebViewHolder) createPresenter();
        // Exposes every @JavascriptInterface method of this activity to page script under
        // JS_INTERFACE_NAME.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        if (!TextUtils.isEmpty(currentUrl)) {
            // The cookie is synced before loadUrl so the first request can carry the stored login
            // cookie.
            syncCookie(this, currentUrl);
            webView.loadUrl(currentUrl);
        }

        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        // Pull-down reloads the page through onRefresh, and load-more is disabled.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        //注册js交互
        registerJsHandlers();
    }

    // Steps back through the WebView history when possible. While currentUrl contains "fill_code",
    // or when there is no history, the activity finishes instead.
    private void goBackOrFinish() {
        if (webView.canGoBack() && !currentUrl.contains("fill_code")) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void setupWebViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("二级跳转页面--------->" + url);
                // Only URLs containing "http" update currentUrl, so bridge-scheme URLs leave it
                // alone. Hiding iv_right here keeps a share button from one page from carrying
                // over to the next.
                if (url.contains("http")) {
                    currentUrl = url;
                    if (rightButtonVisible && iv_right != null) {
                        rightButtonVisible = false;
                        iv_right.setVisibility(View.GONE);
                    }
                }
                // The bridge client's own handling runs for every URL, which is how bridge
                // messages from the page are picked up.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh animation after any load, whether a refresh started it
                // or not.
                refreshLayout.finishRefresh(true);
                updateTitleButtons(url);
            }
        });
    }

    // Chooses title-bar controls by URL substring, and the first match wins. rightButtonVisible
    // becomes true unconditionally, so the next http navigation hides iv_right. On the
    // confirmation page the left button is hidden, which also makes onKeyDown swallow the back
    // key.
    private void updateTitleButtons(String url) {
        rightButtonVisible = true;
        if (url.contains("/childQlandPage/reward/taskRecord")) {
            //朋友返利页面
            showRightText(getString(R.string.friends_rebate), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseWebActivity.this, CommonWebActivity.class);
                    intent.putExtra(URL_KEY, ApiUrls.FRIEND_REBATE_URL);
                    startActivity(intent);
                }
            });
        } else if (url.contains("/childQlandPage/reward/gift_exchange")) {
            //兑换记录
            showRightText(getString(R.string.record_of_exchange), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseWebActivity.this, CommonWebActivity.class);
                    intent.putExtra(URL_KEY, ApiUrls.EXCHANGE_RECORD_URL);
                    startActivity(intent);
                }
            });
        } else if (url.contains("/childQlandPage/index/confirm_sucess")) {
            showRightText(getString(R.string.finish), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTv.setVisibility(View.GONE);
                    // Two goBack calls move two entries back in the WebView history, skipping the
                    // step before the confirmation page.
                    webView.goBack();
                    webView.goBack();
                }
            });
            getLeftButton().setVisibility(View.GONE);
        } else {
            // Any page that does not match restores the left button, which re-enables the back
            // key.
            getLeftButton().setVisibility(View.VISIBLE);
        }
    }

    // Makes the back key mirror the left button. When the button is visible, back does the same as
    // tapping it. When it is gone, back is consumed and does nothing, so on the confirmation page
    // the user has to tap Finish.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getLeftButton().getVisibility() == View.VISIBLE) {
            goBackOrFinish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && getLeftButton().getVisibility() == View.GONE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the color argument and always applies the same status bar color.
        super.setStatusBarColor(R.color.color_90415269);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, and clearCache(true) also deletes its
        // disk cache files. webView is set to null afterwards.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 将保存的登录cookie同步给页面和WebView
     *
     * @param context
     * @param url     要设置cookie的WebView URL
     */
    public void syncCookie(Context context, final String url) {
        // The login cookie string is read from SPUtils under the key ApiUrls.HOST and is empty
        // when nothing is stored.
        final String cookieString = SPUtils.getInstance().getString(ApiUrls.HOST, "");
        // Calls the page's global setLogin function with the cookie. JSONObject.quote turns the
        // cookie into a valid JavaScript string literal, so quotes or backslashes cannot break the
        // javascript: URL.
        webView.loadUrl("javascript:setLogin(" + JSONObject.quote(cookieString) + ")");
        // Logs only whether a cookie exists, never its value.
        LogUtils.d("cookie----------->" + (TextUtils.isEmpty(cookieString) ? "empty" : "set"));

        // createInstance must run before CookieSyncManager.getInstance at the end, which is how
        // cookies are flushed on devices older than API 21.
        CookieSyncManager.createInstance(context);
        // 设置可以接受cookie
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From API 21 session-cookie removal is asynchronous, so setCookie runs in the callback,
        // after removal, and the removal cannot wipe the new cookie. Older versions remove
        // synchronously and then set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 移除会话cookie，5.0起是异步的，移除完成后再设置
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(url, cookieString);
                }
            });
        } else {
            // 移除会话cookie
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, cookieString);
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            webView.reload();
            needReload = false;
        }
        if (AppConstants.reloadOnResume) {
            webView.reload();
        }
    }

    // Called from page script as window.android.uploadPic(id), on the WebView's JavaScript thread
    // rather than the main thread. The id is passed on as the "id" extra.
    @android.webkit.JavascriptInterface
    public void uploadPic(String id) {
        LogUtils.d("id----------->" + id);
        startActivity(new Intent(this, uploadPicActivity.class).putExtra("id", id));
    }

    // Page script can call setLogin with a status, which is forwarded as the "status" extra, or
    // without arguments through the overload below. It is separate from the page's global setLogin
    // function that syncCookie calls.
    @android.webkit.JavascriptInterface
    public void setLogin(int status) {
        startActivity(new Intent(this, PhoneActivity.class).putExtra("status", status));
    }

    @android.webkit.JavascriptInterface
    public void setLogin() {
        startActivity(new Intent(this, PhoneActivity.class));
    }

    @android.webkit.JavascriptInterface
    public void setName() {
        startActivity(new Intent(this, ResidencePermitActivity.class));
    }

    @android.webkit.JavascriptInterface
    public void setLucky(String product_id) {
        LogUtils.d("product_id---------->" + product_id);
        // Passes the page's product_id on to the address screen as an extra.
        startActivity(new Intent(this, ShippingAddressActivity.class).putExtra("product_id", product_id));
    }

    // Sets needReload so the page reloads when the user comes back from the authentication screen.
    @android.webkit.JavascriptInterface
    public void getName() {
        startActivity(new Intent(this, RealNameAuthenticationActivity.class));
        needReload = true;
    }

    @android.webkit.JavascriptInterface
    public void toInvitation() {
        startActivity(new Intent(this, InviteActivity.class));
    }

    @android.webkit.JavascriptInterface
    public void callArms() {
        startActivity(new Intent(this, CallActivity.class));
    }

    // Named handlers the page calls through the bridge with a JSON string in data. Only
    // checkAppExist answers through function. The others report later, if at all, through
    // callbackToWeb.
    private void registerJsHandlers() {
        //goWechat
        webView.registerHandler("goWechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("data------>" + data);
                // Records the action type so shareListener reports "goWechat". If imgUrl or
                // mission_id is missing, getString throws, the error is only logged and nothing is
                // shared.
                shareType = "goWechat";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String imgUrl = jsonObject.getString("imgUrl");
                    missionId = jsonObject.getString("mission_id");
                    // The image is downloaded as a bitmap, and the share starts only once Glide
                    // delivers it.
                    Glide.with(BaseWebActivity.this)
                            .asBitmap()
                            .load(imgUrl)
                            .apply(imageOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    ShareUtil.getInstance().shareBitmapToWeixin(BaseWebActivity.this, resource, shareListener);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //goFriendCircle
        webView.registerHandler("goFriendCircle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("data------>" + data);
                // Same flow as goWechat, except the bitmap goes to shareBitmapToWeixinCircle and
                // the reported type is "goFriendCircle".
                shareType = "goFriendCircle";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String imgUrl = jsonObject.getString("imgUrl");
                    missionId = jsonObject.getString("mission_id");
                    Glide.with(BaseWebActivity.this)
                            .asBitmap()
                            .load(imgUrl)
                            .apply(imageOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    ShareUtil.getInstance().shareBitmapToWeixinCircle(BaseWebActivity.this, resource, shareListener);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //uploadImg
        webView.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data clears imgType, so the picked image must pass the today check.
                if (TextUtils.isEmpty(data)) {
                    imgType = "";
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        imgType = jsonObject.getString("imgType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The picker opens even if parsing failed, and imgType then keeps its earlier
                // value.
                openImagePicker();
            }
        });

        //goShareAll
        webView.registerHandler("goShareAll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    shareType = "goShareAll";
                    // mission_id is optional here. Without it, the previous missionId is sent with
                    // the request.
                    if (new JSONObject(data).has("mission_id")) {
                        missionId = new JSONObject(data).getString("mission_id");
                    }
                    // While a fetch is in flight, further calls are dropped and the page gets no
                    // reply.
                    if (canRequest) {
                        canRequest = false;
                        OkGo.<JSONObject>get(ApiUrls.MISSION_SHARE_IMAGE_URL).tag(BaseWebActivity.this)
                                .params("mission_id", missionId)
                                .execute(new ApiResponseCallback<JSONObject>(null) {
                                    @Override
                                    public void onSuccess(Response<JSONObject> response) {
                                        JSONObject resObject = response.body();
                                        // The server returns the share image as base64 in "data".
                                        // It is decoded to a bitmap and handed to the generic
                                        // share with shareListener.
                                        String base64 = resObject.optString("data");
                                        Bitmap bitmap = decodeBase64Image(base64);
                                        ShareUtil.getInstance().shareBitmap(BaseWebActivity.this, bitmap, shareListener);
                                        canRequest = true;
                                    }

                                    @Override
                                    public void onError(Response<JSONObject> response) {
                                        super.onError(response);
                                        canRequest = true;
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //goExange
        webView.registerHandler("goExange", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    shareType = "goExange";
                    // Unlike goShareAll, mission_id is required here. After a successful share it
                    // is sent as reward_id.
                    missionId = new JSONObject(data).getString("mission_id");
                    if (canRequest) {
                        canRequest = false;
                        OkGo.<JSONObject>get(ApiUrls.MISSION_SHARE_IMAGE_URL).tag(BaseWebActivity.this)
                                .params("mission_id", missionId)
                                .execute(new ApiResponseCallback<JSONObject>(null) {
                                    @Override
                                    public void onSuccess(Response<JSONObject> response) {
                                        JSONObject resObject = response.body();
                                        String base64 = resObject.optString("data");
                                        Bitmap bitmap = decodeBase64Image(base64);
                                        ShareUtil.getInstance().shareBitmap(BaseWebActivity.this, bitmap, shareListener);
                                        canRequest = true;
                                    }

                                    @Override
                                    public void onError(Response<JSONObject> response) {
                                        super.onError(response);
                                        canRequest = true;
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //设置标题
        webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("setTitle-------->" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "title" key throws, and the title then stays unchanged.
                    String title = jsonObject.getString("title");
                    setTitle(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //返回上一级
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                goBackOrFinish();
                // Goes back, and also sets the global flag so the web screen underneath reloads
                // when it resumes.
                AppConstants.reloadOnResume = true;
            }
        });

        //返回根目录
        webView.registerHandler("backRoot", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                // Closes this screen, and sets the global flag so the web screen underneath
                // reloads.
                AppConstants.reloadOnResume = true;
            }
        });

        //刷新当前页面
        webView.registerHandler("refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reloads only this page and sets no flag, unlike refreshAll below.
                webView.reload();
            }
        });

        //刷新当前页面
        webView.registerHandler("refreshAll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webView.reload();
                // Reloads this page and also sets the global flag so other web screens reload when
                // they resume.
                AppConstants.reloadOnResume = true;
            }
        });

        //复制口令
        webView.registerHandler("copyCommand", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Fetches the "passwd" text from the server and shares it as plain text with no
                // listener, so the page receives no callback.
                OkGo.<JSONObject>get(ApiUrls.SHARE_REGISTER_URL)
                        .execute(new LoadingRequest<JSONObject>(BaseWebActivity.this, null) {
                            @Override
                            public void onSuccess(Response<JSONObject> response) {
                                JSONObject resObject = response.body();
                                String passwd = resObject.optString("passwd");
                                ShareUtil.getInstance().shareText(BaseWebActivity.this, passwd, null);
                            }
                        });
            }
        });

        //返回上一级
        webView.registerHandler("backNoRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same as back, but without setting the reload flag.
                goBackOrFinish();
            }
        });

        //返回根目录
        webView.registerHandler("backRootNoRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same as backRoot, but without setting the reload flag.
                finish();
            }
        });

        //返回上一级，恢复时刷新
        webView.registerHandler("backRefreshCurrent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sets needReload so this activity reloads the page on its next resume.
                goBackOrFinish();
                needReload = true;
            }
        });

        //返回根目录并发送刷新事件
        webView.registerHandler("backRootRefreshCurrent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                // Finishes and sends an EventBus event with code 65552 to its subscribers.
                EventBusUtil.sendEvent(new EventMessage(65552));
            }
        });

        //检查是否安装app
        webView.registerHandler("checkAppExist", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Uses packageName from data when present, otherwise the built-in default, and an
                // empty value also falls back to the default. It replies at once through the
                // bridge callback with {"code":1} when the app is installed and {"code":0}
                // otherwise.
                int code = 0;
                try {
                    String packageName = "com.hufu.qianbao";
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("packageName")) {
                            packageName = jsonObject.getString("packageName");
                        }
                    }
                    if (BitmapSaver.isAppInstalled(BaseWebActivity.this,
                            TextUtils.isEmpty(packageName) ? "com.hufu.qianbao" : packageName)) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //启动app
        webView.registerHandler("startApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // packageName and className each default independently. For example, data
                    // {"packageName":"a.b"} targets a.b with the default class name.
                    String packageName = "com.hufu.qianbao";
                    String className = "com.hufu.qianbao.ui.home.LaunchActivity";
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("packageName")) {
                            packageName = jsonObject.getString("packageName");
                        }
                        if (jsonObject.has("className")) {
                            className = jsonObject.getString("className");
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClassName(TextUtils.isEmpty(packageName) ? "com.hufu.qianbao" : packageName,
                            TextUtils.isEmpty(className) ? "com.hufu.qianbao.ui.home.LaunchActivity" : className);
                    ComponentName component = intent.getComponent();
                    // A target inside this app's own package is launched only if its manifest
                    // exports it. Components in other packages are started directly.
                    if (component != null && getPackageName().equals(component.getPackageName())
                            && !isExportedActivity(component)) {
                        return;
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //分享
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // All four keys are required. If one is missing, parsing stops at the exception,
                // and the model may already be replaced even though no share button appears.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        shareModel = new ShareModle();
                        shareModel.shareUrl = jsonObject.getString("url");
                        shareModel.title = jsonObject.getString("title");
                        shareModel.description = jsonObject.getString("content");
                        shareModel.icon = jsonObject.getString("thumb_image");
                        LogUtils.d("data----------->" + data);
                        // Marks the right button as shown so the next http navigation hides it.
                        // Tapping it opens the share dialog with the stored model.
                        rightButtonVisible = true;
                        showRightButton(R.mipmap.share_icon, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtil.getInstance().showShareDialog(BaseWebActivity.this, shareModel);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //打开浏览器下载
        webView.registerHandler("openBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // download_url is required. Parse errors are swallowed, and the browser is not
                    // opened.
                    String url = jsonObject.getString("download_url");
                    openBrowser(url);
                } catch (JSONException e) {
                }
            }
        });
    }

    // Sends the result object to the page's "finish" handler. A null object sends nothing. When
    // the page acknowledges, shareType is cleared and resultCode becomes "1".
    private void callbackToWeb(final JSONObject object) {
        if (object == null) {
            return;
        }
        webView.callHandler("finish", object.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                shareType = "";
                resultCode = "1";
            }
        });
    }

    // A component the package manager cannot find counts as not exported, so startApp does not
    // launch it either.
    private boolean isExportedActivity(ComponentName component) {
        try {
            return getPackageManager().getActivityInfo(component, 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Decodes the base64 text with Base64Util and then the image bytes. BitmapFactory returns null
    // when the bytes are not a decodable image.
    private Bitmap decodeBase64Image(String base64) {
        byte[] decode = Base64Util.decodeBase64(base64);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    // Reports a completed share for the mission to the server. The page gets the same callback
    // object on success and on error, so it always learns the share result.
    private void postMissionResult(String missionId, final JSONObject object) {
        OkGo.<JSONObject>post(ApiUrls.MISSION_SHARE_URL)
                .tag(this)
                .params("mission_id", missionId)
                .execute(new ApiResponseCallback<JSONObject>(null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject resObject = response.body();
                        LogUtils.d("response----------->" + resObject);
                        callbackToWeb(object);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        callbackToWeb(object);
                    }
                });
    }

    // Shared by every share path. It reports type shareType with code "0" for success, "1" for
    // error and "10" for cancel.
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_success));
            final JSONObject object = new JSONObject();
            try {
                object.put("type", shareType);
                object.put("code", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.d(object);
            // For goExange, a successful share also claims the reward. On success the returned
            // "card" is sent to the page in params. On error the exception message is parsed as
            // JSON and tagged with the type, and a message that is not JSON means the page gets no
            // callback.
            if (shareType.equals("goExange")) {
                OkGo.<JSONObject>post(ApiUrls.MISSION_REWARD_URL)
                        .tag(BaseWebActivity.this)
                        .params("reward_id", missionId)
                        .execute(new LoadingRequest<JSONObject>(BaseWebActivity.this, null) {
                            @Override
                            public void onSuccess(Response<JSONObject> response) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    JSONObject resObject = response.body();
                                    String card = resObject.getString("card");
                                    JSONObject params = new JSONObject();
                                    params.put("card", card);
                                    jsonObject.put("code", "0");
                                    jsonObject.put("type", "goExange");
                                    jsonObject.put("params", params);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LogUtils.d("goExange-------->" + jsonObject.toString());
                                callbackToWeb(jsonObject);
                            }

                            @Override
                            public void onError(Response<JSONObject> response) {
                                super.onError(response);
                                String message = response.getException().getMessage();
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    jsonObject.put("type", "goExange");
                                    callbackToWeb(jsonObject);
                                    LogUtils.d(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                // goShareAll first reports the share through postMissionResult, which then calls
                // back. All other types call back directly.
                if (shareType.equals("goShareAll")) {
                    postMissionResult(missionId, object);
                } else {
                    callbackToWeb(object);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_fail));
            JSONObject object = new JSONObject();
            try {
                object.put("type", shareType);
                object.put("code", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackToWeb(object);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_cancel));
            // A cancelled goExange share also reloads the page before reporting code "10".
            if ("goExange".equals(shareType)) {
                webView.reload();
            }
            JSONObject object = new JSONObject();
            try {
                object.put("type", shareType);
                object.put("code", "10");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackToWeb(object);
        }
    };

    // Only results with request code 188 and RESULT_OK are handled here. The first selected item's
    // compressed path is uploaded, and its original path is used for the date check.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == 188) {
            imagePath = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
            String realPath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            if (!TextUtils.isEmpty(imgType) && imgType.equals("all")) {
                //类型为all时不校验截图日期
                uploadScreenshot();
                imgType = "";
            } else {
                // Compares the file's modification date with today's date, formatted the same way
                // in the device time zone. A screenshot modified earlier today is uploaded, while
                // one from yesterday only shows a toast.
                long lastModified = new File(realPath).lastModified();
                String lastModifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lastModified));
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (lastModifiedDate.equals(currentDate)) {
                    uploadScreenshot();
                } else {
                    ToastUtils.showShort("上传失败，需上传今天的截图");
                }
            }
        }
        // Every result is also forwarded to UMShareAPI, whatever the request code, so the share
        // library receives its own results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // Posts the image in imagePath with t=3. On success the page receives imgId and imgUrl in
    // params, with type shareType and code "0". On error resultCode becomes "1", and the exception
    // message is parsed as JSON and forwarded with the type.
    private void uploadScreenshot() {
        OkGo.<JSONObject>post(ApiUrls.ATTACHMENT_URL)
                .params("t", 3)
                .params("file", new File(imagePath))
                .execute(new LoadingRequest<JSONObject>(BaseWebActivity.this, null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        LogUtils.d("response-------->" + response.body());
                        try {
                            attachmentId = response.body().getString("attachment_id");
                            imagePath = response.body().getString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        resultCode = "0";
                        JSONObject object = new JSONObject();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("imgId", attachmentId);
                            params.put("imgUrl", imagePath);
                            object.put("params", params);
                            object.put("type", shareType);
                            object.put("code", resultCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callbackToWeb(object);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        resultCode = "1";
                        String message = response.getException().getMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            jsonObject.put("type", shareType);
                            callbackToWeb(jsonObject);
                            LogUtils.d(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Pull-down reloads the page, and onPageFinished then stops the refresh animation.
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        webView.reload();
    }

    /***
     * 打开图片选择器
     */
    private void openImagePicker() {
        shareType = "uploadImg";
        PictureSelectorUtil.getInstance().openPickerChecked(this, false);
    }

    // Opens the URL in an external app able to handle a browsable VIEW intent, usually a browser.
    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
