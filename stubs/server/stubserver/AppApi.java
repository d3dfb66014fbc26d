package stubserver;

import static stubserver.StubServer.map;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server, the app's own endpoints: the update check and the share keys. The server's data
 * holds "version" (the latest release: version, version_code, content, force; at first the installed
 * 1.2.2, code 15) and "share_keys" (version and the weixin, qq and weibo app_key/app_secret pairs;
 * without them the fetch fails). The release's APK is a package the server builds and serves itself.
 */
public class AppApi {

    static void install(StubServer server) {
        server.data.put("version", new LinkedHashMap<>(map("version", "1.2.2", "version_code", 15,
                "content", "企鹅大陆 1.2.2", "force", false)));
        server.data.put("share_keys", map("version", "1",
                "weixin", map("app_key", "wx-stand-in", "app_secret", "wx-stand-in-secret"),
                "qq", map("app_key", "qq-stand-in", "app_secret", "qq-stand-in-secret"),
                "weibo", map("app_key", "weibo-stand-in", "app_secret", "weibo-stand-in-secret")));

        // GET UPGRADE_URL -> data {version, version_code, content, force, size, url}
        server.on("GET", "/api/app/upgrade", call -> {
            Map<String, Object> answer = new LinkedHashMap<>(version(server));
            int apk = apk(server);
            answer.put("size", String.format("%.1fKB", server.uploads.get(apk).bytes.length / 1024.0));
            answer.put("url", call.host() + "/uploads/" + apk);
            return answer;
        });

        // GET SHARE_KEY_URL -> data {version, weixin, qq, weibo}
        server.on("GET", "/api/app/share_key", call -> {
            Object keys = server.data.get("share_keys");
            if (keys == null) throw new StubServer.ApiError(10002, "暂无分享配置");
            return keys;
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> version(StubServer server) {
        return (Map<String, Object>) server.data.get("version");
    }

    /** The upload id of the latest release's APK, built on first use for each version code. */
    static int apk(StubServer server) {
        Map<String, Object> version = version(server);
        return (Integer) server.data.computeIfAbsent("apk:" + version.get("version_code"),
                key -> server.store(new StubServer.Part("penguin-" + version.get("version") + ".apk", build(version))));
    }

    /** A package holding the manifest of the release: its package name, version code and name. */
    private static byte[] build(Map<String, Object> version) {
        // The zip holds only this plain-text manifest and no signature, so, unlike a real release,
        // Android's package installer will not install it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"com.galvadex.penguincontinent\" android:versionCode=\"" + version.get("version_code")
                    + "\" android:versionName=\"" + version.get("version") + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
