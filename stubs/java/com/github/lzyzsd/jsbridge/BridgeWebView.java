// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView that passes named messages between the page and native handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A message is the JSON {handlerName, data, callbackId} one way and {responseId, responseData} back.
 * The page sends it through the JS interface "BridgeNative" (handleMessageFromPage); native messages
 * reach the page's WebViewJavascriptBridge._handleMessageFromNative, defined by PAGE_JS, which
 * BridgeWebViewClient puts into each page when it has loaded.
 */
public class BridgeWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "BridgeNative";
    static final String PAGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0,def=null;"
            + "function post(m){" + JS_INTERFACE_NAME + ".handleMessageFromPage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){def=h;},"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='cb_'+(++n)+'_'+Date.now();cbs[m.callbackId]=cb;}post(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);return;}"
            + "var reply=function(r){if(m.callbackId)post({responseId:m.callbackId,responseData:r});};"
            + "var h=hs[m.handlerName]||def;if(h)h(m.data,reply);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message);
    }

    /**
     * The page's way in: a message as the page sends it. Called from JavaScript on the WebView's
     * own thread, it is handled on the main thread.
     */
    @JavascriptInterface
    public void handleMessageFromPage(final String json) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(json);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(json);
                }
            });
        }
    }

    private void dispatch(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId");
        if (!responseId.isEmpty()) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId.isEmpty()) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                sendToPage(response);
            }
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.optString("data"), reply);
        }
    }

    private void sendToPage(JSONObject message) {
        // This stub sends at once, even before a page has the bridge script. JsBridge holds such
        // early messages until onPageFinished and sends them then.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");");
    }
}
