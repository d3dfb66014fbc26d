package stubserver;

import static stubserver.StubServer.map;

import java.util.Map;

/**
 * Stand-in server, real-name verification: the recognised document with its images, the name and
 * number the user confirms, or a manual submission with three photos. A confirmed or manual
 * submission waits for review: the user's "is_verify" becomes 1 (pending), with their "name" and
 * "id_number". User data: "identity" (what was submitted: name, id_number and the image ids).
 */
public class IdentityApi {

    static void install(StubServer server) {
        // POST OCR_URL name, id_number, card_main_id, [card_oppo_id], card_face_id, face_image_id -> no data
        server.on("POST", "/api/identity/ocr", call -> {
            StubServer.User user = call.user();
            Map<String, Object> identity = map("name", call.param("name", ""), "id_number", call.param("id_number", ""),
                    "card_main_id", image(server, call, "card_main_id"), "card_face_id", image(server, call, "card_face_id"),
                    "face_image_id", image(server, call, "face_image_id"));
            if (call.param("card_oppo_id") != null) identity.put("card_oppo_id", image(server, call, "card_oppo_id"));
            user.data.put("identity", identity);
            return null;
        });

        // POST OCR_NUMBER_URL name, id_number -> no data; pending
        server.on("POST", "/api/identity/number", call -> {
            StubServer.User user = call.user();
            if (!user.data.containsKey("identity")) throw new StubServer.ApiError(10002, "请先上传证件");
            submit(user, call);
            return null;
        });

        // POST IDENTIFY_URL name, id_number, card_main_id, card_oppo_id, card_hand_id -> no data; pending
        server.on("POST", "/api/identity/manual", call -> {
            StubServer.User user = call.user();
            user.data.put("identity", map("name", call.required("name"), "id_number", call.required("id_number"),
                    "card_main_id", image(server, call, "card_main_id"), "card_oppo_id", image(server, call, "card_oppo_id"),
                    "card_hand_id", image(server, call, "card_hand_id")));
            submit(user, call);
            return null;
        });
    }

    private static int image(StubServer server, StubServer.Call call, String name) {
        return MediaApi.upload(server, call.required(name));
    }

    private static void submit(StubServer.User user, StubServer.Call call) {
        String name = call.required("name"), number = call.required("id_number");
        user.data.put("name", name);
        user.data.put("id_number", number);
        user.data.put("is_verify", 1);
        user.data.put("reason", "");
    }
}
