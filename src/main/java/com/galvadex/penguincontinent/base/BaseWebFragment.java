/*
 * Hosts a JsBridge WebView in a fragment whose subclass supplies the start address. initView
 * configures the settings and clients, exposes this fragment to page scripts as "android" and
 * registers the bridge handlers. It then syncs the stored login cookie and loads the page. Pages
 * reach native code in two ways: @JavascriptInterface methods that open native screens or play a
 * sound, and bridge handlers for sharing and reloading. The share flow runs from
 * registerJsHandlers through shareListener to sendResult, which share the shareType and missionId
 * fields. Lifecycle methods reload on resume when flagged and release the WebView, dialog and
 * player on destroy.
 */
package com.galvadex.penguincontinent.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.net.ApiResponseCallback;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.CallActivity;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.activity.RealNameAuthenticationActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ResidencePermitActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ShippingAddressActivity;
import com.galvadex.penguincontinent.util.Base64Util;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.util.ShareUtil;
import com.galvadex.penguincontinent.view.NumberProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warnings raised by enabling JavaScript and by exposing this fragment's methods
 * to page scripts.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public abstract class BaseWebFragment extends BaseFragment implements OnRefreshListener {

    // Value returned by getUrl. It is loaded at start, and onNewIntentReceived and refresh use it
    // again as the cookie target.
    protected String url;

    protected BridgeWebView webView;

    private NumberProgressBar progressBar;

    private WebViewHolder bridge;

    private static final String TAG = "BaseWebHandler";
    private MediaPlayer mediaPlayer;
    // One-shot flag. getName sets it before opening real-name authentication, so the next onResume
    // reloads the page once and clears it.
    private boolean needReload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    // Called once, in initView. A null or empty result skips both the cookie sync and the initial
    // load.
    public abstract String getUrl();

    private Dialog loadingDialog;

    // Page scripts reach the @JavascriptInterface methods under this name, for example
    // window.android.setPlay().
    public static final String JS_INTERFACE_NAME = "android";

    @Override
    protected void initView() {
        url = getUrl();
        webView = getConvertView().findViewById(R.id.web_view);
        progressBar = getConvertView().findViewById(R.id.progressbar);
        // The shared layout's title bar is hidden, so only the refreshable web content shows.
        getConvertView().findViewById(R.id.title_bar).setVisibility(View.GONE);
        refreshLayout = getConvertView().findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used. onRefresh reloads the page and onPageFinished ends the
        // refresh animation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends the app marker and version name to the default agent, so pages can detect the
        // app, e.g. "<default agent> pet_android v1.2.0".
        webView.getSettings().setUserAgentString(userAgent + " pet_android v" + com.blankj.utilcode.util.AppUtils.getAppVersionName());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setDomStorageEnabled(true);
        //缓存
        webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
        String cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows the percentage while loading and is hidden once progress reaches
                // 100.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        // The client is installed before loadUrl, so the first navigation already passes through
        // the interception and loading-dialog logic.
        setupWebViewClient();

        bridge = new WebViewHolder(webView);

        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);

        // Cookies are synced before loadUrl so that the first request carries the stored login
        // cookie.
        if (!TextUtils.isEmpty(url)) {
            syncCookies(getActivity(), url);
            webView.loadUrl(url);
        }
        registerJsHandlers();

    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果是加载二级页面，弹出Activity
                LogUtils.d("二级跳转页面--------->" + url);

                // An http(s) URL containing "childQlandPage" opens in a new CommonWebActivity
                // instead of this view. Returning true stops this WebView from loading it. Every
                // other URL goes to BridgeWebViewClient, which also handles the bridge's own
                // messages.
                if (url.startsWith("http") && url.contains("childQlandPage")) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //如果是加载二级页面，弹出Activity
                String requestUrl = request.getUrl().toString();
                LogUtils.d("二级跳转页面--------->" + requestUrl);

                // Same rule as the string overload, used by newer WebView versions. It also
                // scrolls the current page back to the top with pageUp(true).
                if (requestUrl.startsWith("http") && requestUrl.contains("childQlandPage")) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("url", requestUrl);
                    startActivity(intent);
                    webView.pageUp(true);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //  在网页开始加载后弹出dialog
                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.showLoadingDialog(getActivity());
                }
                // It is shown only while the host activity exists and is not finishing. Any
                // exception from show() is printed rather than thrown.
                if (getActivity() == null)
                    return;
                else if (!loadingDialog.isShowing() && !getActivity().isFinishing()) {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh animation whether the load came from a pull or from any
                // other reload.
                refreshLayout.finishRefresh(true);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }

    /**
     * 同步一下cookie
     */
    public void syncCookies(Context context, final String url) {
        // Reads the cookie string stored in SPUtils under the key ApiUrls.HOST, with "" as the
        // default. It hands the string to the page's setLogin function, then replaces the session
        // cookies for url with it.
        LogUtils.d("synCookies---------url-------->" + ApiUrls.HOST);
        final String cookie = SPUtils.getInstance().getString(ApiUrls.HOST, "");
        webView.loadUrl("javascript:setLogin('" + cookie + "')");
        LogUtils.d("cookie----------->" + (TextUtils.isEmpty(cookie) ? "" : "******"));
        CookieSyncManager.createInstance(context);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0起移除是异步的，移除完成后再设置，免得新cookie被删掉
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(url, cookie);
                }
            });
        } else {
            // Before Lollipop, removal is synchronous, so the cookie can be set right after it.
            cookieManager.removeSessionCookie();// 移除
            cookieManager.setCookie(url, cookie);
        }
        // Flushes the cookie changes to persistent storage for the older CookieSyncManager path.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * MainActivity再次启动时回到首页，并同步登录cookie
     */
    public void onNewIntentReceived() {
        syncCookies(getActivity(), url);
        // Loads url rather than calling reload, so the view leaves whatever page it was on.
        webView.loadUrl(url);
    }

    /**
     * 返回键先在网页历史中后退，已在首页时返回false
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 同步登录cookie后刷新页面
     */
    public void refresh() {
        // The cookie is set for url, but reload() reloads the current page, which may be a page
        // navigated to later.
        syncCookies(getActivity(), url);
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy() is called after removeAllViews, and the field is then nulled so later calls
        // see the view is gone.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        // Releases the player that playSound creates lazily.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking under the concrete subclass name; onPause ends it under
        // the same name.
        MobclickAgent.onPageStart(this.getClass().getName());
        // The one-shot flag and the global AppConstants.reloadOnResume are checked separately.
        // When both are set, reload is called twice.
        if(needReload){
            webView.reload();
            needReload = false;
        }
        if (AppConstants.reloadOnResume) {
            webView.reload();
        }
        LogUtils.d("url----------->" + url);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    // Scripts pick between the two setLogin overloads by argument count. Both open PhoneActivity,
    // and this one also passes the status as an extra.
    @JavascriptInterface
    public void setLogin(int status) {
        startActivity(new Intent(getActivity(), PhoneActivity.class).putExtra("status",status));

    }

    @JavascriptInterface
    public void setLogin() {
        startActivity(new Intent(getActivity(), PhoneActivity.class));

    }

    @JavascriptInterface
    public void setName() {
        startActivity(new Intent(getActivity(), ResidencePermitActivity.class));
    }

    @JavascriptInterface
    public void setLucky(String id) {
        // Passes the page's product id to ShippingAddressActivity under the "product_id" extra.
        LogUtils.d("product_id---------->" + id);
        startActivity(new Intent(getActivity(), ShippingAddressActivity.class)
                .putExtra("product_id", id));

    }

    @JavascriptInterface
    public void getName() {
        // Set before startActivity so the page reloads when the user returns from authentication.
        needReload = true;
        startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
    }

    @JavascriptInterface
    public void toInvitation() {
        startActivity(new Intent(getActivity(), InviteActivity.class));
    }

    @JavascriptInterface
    public void callArms() {
        startActivity(new Intent(getActivity(), CallActivity.class));
    }

    @JavascriptInterface
    public void setPlay() {
        // Called by the page to play the shake sound through playSound.
        playSound(getActivity());
    }

    private SmartRefreshLayout refreshLayout;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the current page only; it does not sync cookies again.
        webView.reload();
    }

    /**
     * 播放摇一摇的声音 yaoyiyao
     *
     * @param context
     */
    private void playSound(Context context) {
        // The player is created once from R.raw.yaoyiyao and reused; after playback completes,
        // start() plays it again from the beginning. Any failure, including a null player returned
        // by create, is caught and printed.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, R.raw.yaoyiyao);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerJsHandlers() {
        // Expects JSON with a "mission_id", e.g. {"mission_id":"7"}. It records the type and id
        // for shareListener, reports the mission, fetches a base64 share image, decodes it and
        // shares the bitmap. Malformed JSON is only printed, and the page gets no reply.
        webView.registerHandler("goShareAll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    shareType = "goShareAll";
                    JSONObject jsonObject = new JSONObject(data);
                    missionId = jsonObject.getString("mission_id");
                    postMission(missionId);
                    OkGo.<JSONObject>get(ApiUrls.MISSION_SHARE_IMAGE_URL).tag(getActivity()).params("mission_id", missionId).execute(new ApiResponseCallback<JSONObject>(null) {
                        @Override
                        public void onSuccess(Response<JSONObject> response) {
                            JSONObject dataObject = response.body();
                            String image = dataObject.optString("data");
                            Bitmap bitmap = decodeBitmap(image);
                            ShareUtil.getInstance().shareBitmap(getActivity(), bitmap, shareListener);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Lets the page ask for a reload through the bridge; the data and callback are ignored.
        webView.registerHandler("refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                webView.reload();
            }
        });

    }

    // Reports the mission as shared without waiting for the result. A success is only logged, and
    // errors go to the base callback.
    private void postMission(String missionId) {
        OkGo.<JSONObject>post(ApiUrls.MISSION_SHARE_URL).tag(getActivity()).params("mission_id", missionId).execute(new ApiResponseCallback<JSONObject>(null) {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                LogUtils.d("response----------->" + response.body());
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);

            }
        });

    }

    // On success it reports {"type":shareType,"code":"0"}. When shareType is "goExange", it first
    // claims a reward using missionId as reward_id and reports the returned card instead.
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_success));
            JSONObject obj = new JSONObject();
            try {
                obj.put("type",shareType);
                obj.put("code", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.d(obj);
            if(shareType.equals("goExange")){
                OkGo.<JSONObject>post(ApiUrls.MISSION_REWARD_URL).tag(BaseWebFragment.this.getActivity()).params("reward_id", missionId).execute(new LoadingRequest<JSONObject>(getActivity(),null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject obj = new JSONObject();
                        try {
                            String card = response.body().getString("card");
                            JSONObject param = new JSONObject();
                            param.put("card",card);
                            obj.put("code", "0");
                            obj.put("type",  "goExange");
                            obj.put("params",param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.d(obj.toString());
                        sendResult(obj);
                    }
                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // The error message is parsed as JSON and tagged as "goExange". If it is
                        // not valid JSON, the exception is printed and nothing is sent to the
                        // page.
                        String result = response.getException().getMessage();
                        try {
                            JSONObject obj = new JSONObject(result);
                            obj.put("type", "goExange");
                            sendResult(obj);
                            LogUtils.d(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                sendResult(obj);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_fail));
            JSONObject obj = new JSONObject();
            try {
                obj.put("type", shareType);
                obj.put("code", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(obj);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share only shows a toast; the page receives no result.
            ToastUtils.showShort(OkGo.getInstance().getContext().getText(R.string.share_cancel));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // 准备分享
        }
    };

    // Shared by the share flow: goShareAll sets shareType and missionId, shareListener reads them,
    // and sendResult's acknowledgement clears shareType to "".
    private String shareType;
    private String shareStatus;
    private String missionId;
    // Passes the result to the page's "finish" bridge handler. A null object is ignored, and the
    // page's reply resets shareType and marks shareStatus as "1".
    private void sendResult(JSONObject jsonObject) {
        if(jsonObject == null)return;
        webView.callHandler("finish", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                shareType = "";
                shareStatus = "1";
            }
        });
    }

    // Decodes the base64 text into bytes, then into a Bitmap, for sharing.
    private Bitmap decodeBitmap(String base64) {
        byte[] bitmapArray = Base64Util.decodeBase64(base64);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

}
