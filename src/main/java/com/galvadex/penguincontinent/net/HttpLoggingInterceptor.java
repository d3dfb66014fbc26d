/*
 * OkHttp interceptor that passes each call through, sending request and response summaries to
 * log() at a detail chosen by Level, and capturing Set-Cookie values on the way. At NONE,
 * intercept forwards the request untouched. Otherwise logRequest runs before the call goes down
 * the chain, the round trip is timed, and logResponse runs on the result. Since log() drops its
 * text, the lasting effects are two. At HEADERS or BODY the cookie is stored under ApiUrls.HOST in
 * SPUtils. At BODY a text response body is read into memory and replaced.
 */
package com.galvadex.penguincontinent.net;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.app.ApiUrls;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private Logger logger;
    /**
     * volatile so a level set from one thread is seen by OkHttp's call threads; with the default
     * NONE, no timing, logging or cookie capture happens.
     */
    private volatile Level level = Level.NONE;
    private java.util.logging.Level logLevel;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public enum Level {
        NONE,       //不打印log
        BASIC,      //只打印请求首行和响应首行
        HEADERS,    //打印请求和响应的所有Header
        BODY        //所有数据全部打印
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogLevel(java.util.logging.Level level) {
        this.logLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        logRequest(request, chain.connection());
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Elapsed nanoseconds are truncated to whole milliseconds, e.g. 1,999,999 ns becomes 1 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        return logResponse(response, tookMs);
    }


    private void logRequest(Request request, Connection connection) throws IOException {
        boolean logBody = level == HttpLoggingInterceptor.Level.BODY;
        boolean logHeaders = level == Level.BODY || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        // connection may be null, and HTTP/1.1 is then printed as a default.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try {
            log("--> " + request.method() + ' ' + request.url() + ' ' + protocol);
            if (logHeaders) {
                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    String name = headers.name(i);
                    log("\t" + name + ": " + headers.value(i));
                }
                log(" ");
                // The request body is printed only at BODY level and only for text-like content
                // types; multipart/form-data, for example, is skipped.
                if (logBody && hasRequestBody) {
                    if (isTextBody(requestBody.contentType())) {
                        logRequestParams(request);
                    } else {
                        log("\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        } catch (Exception e) {
            com.lzy.okgo.utils.OkLogger.printStackTrace(e);
        } finally {
            log("--> END " + request.method());
        }
    }

    private Response logResponse(Response that, long tookMs) {
        // The copy shares the original body and is only used to read the status, headers and url.
        Response.Builder builder = that.newBuilder();
        Response clone = builder.build();

        ResponseBody responseBody = clone.body();
        boolean logBody = level == HttpLoggingInterceptor.Level.BODY;
        boolean logHeaders = level == HttpLoggingInterceptor.Level.BODY || level == HttpLoggingInterceptor.Level.HEADERS;
        try {
            log("<-- " + clone.code() + ' ' + clone.message() + ' ' + clone.request().url() + " (" + tookMs + "ms）");
            if (logHeaders) {
                Headers headers = clone.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    log("\t" + headers.name(i) + ": " + headers.value(i));

                    // Each Set-Cookie header overwrites the stored value, so with several headers
                    // only the last one remains under ApiUrls.HOST. With no Set-Cookie header the
                    // old value is kept.
                    if(headers.name(i).equalsIgnoreCase("set-cookie")){
                        LogUtils.d("Set-Cookie--------url--------->"+ApiUrls.HOST);

                        SPUtils.getInstance().put(ApiUrls.HOST,headers.value(i));
                    }
                }
                log(" ");
                // HEAD responses and 204/304 replies count as bodiless here and are returned as
                // they are.
                if (logBody && okhttp3.internal.http.HttpHeaders.hasBody(clone)) {
                    if (!isTextBody(responseBody.contentType())) {
                        log("\tbody: maybe [file part] , too large too print , ignored!");
                        // Non-text bodies are never read, so the original response goes back
                        // untouched.
                        return that;
                    }

                    // Reading the stream drains the body, so the bytes are wrapped in a new
                    // ResponseBody and a rebuilt response is returned. Handing back that instead
                    // would leave later code an empty body.
                    byte[] bytes = com.lzy.okgo.utils.IOUtils.toByteArray(responseBody.byteStream());
                    MediaType contentType = responseBody.contentType();
                    String body = new String(bytes, contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8);
                    log("\tbody:" + body);

                    responseBody = ResponseBody.create(responseBody.contentType(), bytes);
                    return that.newBuilder().body(responseBody).build();
                }
            }
        } catch (Exception e) {
            com.lzy.okgo.utils.OkLogger.printStackTrace(e);
        } finally {
            log("<-- END HTTP");
        }
        // At BASIC or HEADERS, or for a bodiless response, the original response is returned.
        return that;
    }

    private static boolean isTextBody(MediaType mediaType) {
        if (mediaType == null) return false;

        if (mediaType.type() != null
                && mediaType.type().equals("text"))
            return true;

        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded")
                    || subtype.contains("json")
                    || subtype.contains("xml")
                    || subtype.contains("html"))
                return true;
        }
        return false;
    }

    /**
     * 只针对于 Request urlencoded 方式
     */
    private void logRequestParams(Request request) {
        try {
            // The body is written into a separate buffer, so the request itself still carries its
            // body for the call.
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            Charset charset = UTF8_CHARSET;
            MediaType contentType = copy.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            String body = buffer.readString(charset);
            // Rewrites form pairs as JSON-like text: a=1&b=2 becomes {"a":"1","b":"2"}.
            // Percent-encoded values stay encoded.
            String tmpBody = body.replaceAll("=", "\":\"");
            tmpBody = tmpBody.replaceAll("&", "\",\"");
            tmpBody = "{\"" + tmpBody + "\"}";
            log("\tRequestParams:" + tmpBody);
        } catch (Exception e) {
            com.lzy.okgo.utils.OkLogger.printStackTrace(e);
        }
    }

    public void log(String info) {
        //日志输出已关闭
    }
}
