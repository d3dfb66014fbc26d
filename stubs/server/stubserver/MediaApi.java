package stubserver;

import static stubserver.StubServer.map;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in server, uploads and the lucky-draw entries. Each uploaded file is kept and served at
 * /uploads/{id}; with t=1 (an avatar) the picture is first cut to the square x, y, w, h. User data:
 * "lucky" (the entries: lucky_id, image_ids, memo).
 */
public class MediaApi {

    static void install(StubServer server) {
        // POST ATTACHMENT_URL t, file (one part or more), [x, y, w, h] -> data [{attachment_id, path}],
        //   attachment_id and path of the first file, ids (all, joined with commas)
        server.on("POST", "/api/attachment", call -> {
            call.user();
            List<StubServer.Part> parts = call.files.get("file");
            if (parts == null || parts.isEmpty()) throw new StubServer.ApiError(10001, "缺少参数 file");
            List<Object> data = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (StubServer.Part part : parts) {
                String id = String.valueOf(server.store("1".equals(call.param("t")) ? crop(part, call) : part));
                ids.add(id);
                data.add(map("attachment_id", id, "path", call.host() + "/uploads/" + id));
            }
            call.fields.put("attachment_id", ids.get(0));
            call.fields.put("path", call.host() + "/uploads/" + ids.get(0));
            call.fields.put("ids", String.join(",", ids));
            return data;
        });

        // POST LUCKY_RANKING_URL lucky_id, image_ids, [memo] -> no data
        server.on("POST", "/api/lucky/ranking", call -> {
            StubServer.User user = call.user();
            String luckyId = call.required("lucky_id");
            List<String> images = Arrays.asList(call.required("image_ids").split(","));
            for (String id : images) upload(server, id);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> lucky = (List<Map<String, Object>>)
                    user.data.computeIfAbsent("lucky", k -> new CopyOnWriteArrayList<>());
            lucky.add(map("lucky_id", luckyId, "image_ids", images, "memo", call.param("memo", "")));
            return null;
        });
    }

    /** The upload with this id, or ApiError 10002. */
    static int upload(StubServer server, String id) {
        try {
            if (server.uploads.containsKey(Integer.valueOf(id.trim()))) return Integer.parseInt(id.trim());
        } catch (NumberFormatException ignored) {
            // not an id
        }
        throw new StubServer.ApiError(10002, "文件不存在 " + id);
    }

    /** The picture cut to the square that x, y, w, h give, kept within its bounds (all of it without w, h), as PNG. */
    private static StubServer.Part crop(StubServer.Part part, StubServer.Call call) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes));
        if (image == null) throw new StubServer.ApiError(10003, "图片无法识别");
        int w = Integer.parseInt(call.param("w", "0")), h = Integer.parseInt(call.param("h", "0"));
        if (w > 0 && h > 0) {
            int x = Math.max(0, Math.min(Integer.parseInt(call.param("x", "0")), image.getWidth() - 1));
            int y = Math.max(0, Math.min(Integer.parseInt(call.param("y", "0")), image.getHeight() - 1));
            image = image.getSubimage(x, y, Math.min(w, image.getWidth() - x), Math.min(h, image.getHeight() - y));
        }
        return new StubServer.Part("avatar.png", png(image));
    }

    static byte[] png(RenderedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
