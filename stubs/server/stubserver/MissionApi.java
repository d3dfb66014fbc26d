package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, missions and sharing: the share poster (a PNG the server draws), a mission marked
 * shared, a reward's exchange card, and the invitation text to share. User data: "shared" (mission
 * ids), "cards" (reward_id to card).
 */
public class MissionApi {

    @SuppressWarnings("unchecked")
    static void install(StubServer server) {
        // GET MISSION_SHARE_IMAGE_URL [mission_id] -> data: the poster, a base64 PNG
        server.on("GET", "/api/mission/share_image", call -> {
            StubServer.User user = call.user();
            return Base64.getEncoder().encodeToString(MediaApi.png(poster(call.param("mission_id", ""),
                    (String) user.data.get("invite_code"))));
        });

        // POST MISSION_SHARE_URL mission_id -> no data
        server.on("POST", "/api/mission/share", call -> {
            StubServer.User user = call.user();
            ((Set<String>) user.data.computeIfAbsent("shared", k -> ConcurrentHashMap.newKeySet()))
                    .add(call.required("mission_id"));
            return null;
        });

        // POST MISSION_REWARD_URL reward_id -> card (the same card for the same reward)
        server.on("POST", "/api/mission/reward", call -> {
            StubServer.User user = call.user();
            Map<String, String> cards = (Map<String, String>) user.data.computeIfAbsent("cards", k -> new ConcurrentHashMap<>());
            call.fields.put("card", cards.computeIfAbsent(call.required("reward_id"),
                    k -> UUID.randomUUID().toString().substring(0, 13).toUpperCase()));
            return null;
        });

        // GET SHARE_REGISTER_URL -> passwd: the invitation text with the user's invite code and the app's link
        server.on("GET", "/api/share/register", call -> {
            StubServer.User user = call.user();
            call.fields.put("passwd", "【企鹅大陆】我的邀请码 " + user.data.get("invite_code") + "，下载企鹅大陆一起领养企鹅："
                    + call.host() + "/uploads/" + AppApi.apk(server));
            return null;
        });
    }

    /**
     * A 240 x 300 poster, its ground coloured by the mission, with a white card that carries the invite
     * code as blocks: one column a character, one block a bit.
     */
    private static BufferedImage poster(String mission, String inviteCode) {
        BufferedImage image = new BufferedImage(240, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((mission.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 240, 300);
        g.setColor(Color.WHITE);
        g.fillRoundRect(30, 60, 180, 180, 16, 16);
        g.setColor(new Color(0x223344));
        for (int column = 0; column < inviteCode.length(); column++) {
            for (int bit = 0; bit < 8; bit++) {
                if ((inviteCode.charAt(column) >> bit & 1) == 1) g.fillRect(48 + column * 24, 78 + bit * 18, 20, 16);
            }
        }
        g.dispose();
        return image;
    }
}
