package stubserver;

import static stubserver.StubServer.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in server, the pet: its profile (GET; POST renames it or sets its avatar) and its card. Each
 * user's pet hatches HATCH hours after they arrive and grows up GROW hours after, less the hours that
 * invitations win. Each of the first INVITE_CAP invitations wins the server's "invite" reward: its fish,
 * and its hours of growth while the pet grows, or its fishing power once grown. The first CREATION
 * residents are creation penguins. User data: "nickname", "avatar" (an upload id; the server's own
 * picture until one is set), "fish", "fishing", "boost" (hours won), "disk".
 */
public class PetApi {
    static final int HATCH = 24, GROW = 72, INVITE_CAP = 10, CREATION = 100;

    static void install(StubServer server) {
        server.data.put("invite", map("fish", 10, "hour", 2, "fishing", 1));
        server.data.put("avatar", server.store(new StubServer.Part("avatar.png", MediaApi.png(avatar()))));

        // GET PET_PROFILE_URL -> pet {serial, nickname, status, hatch_at, avatar, fish, fishing, medal}
        server.on("GET", "/api/pet/profile", call -> {
            StubServer.User user = call.user();
            List<String> medal = new ArrayList<>();
            if (creation(user)) medal.add("创世企鹅");
            if (!invitees(server, user).isEmpty()) medal.add("邀请达人");
            if (num(user, "is_verify", 0) == 2) medal.add("实名居民");
            call.fields.put("pet", map("serial", String.valueOf(user.data.get("serial")),
                    "nickname", user.data.getOrDefault("nickname", ""), "status", status(user),
                    "hatch_at", String.valueOf(hatchAt(user)), "avatar", avatar(server, call, user),
                    "fish", String.valueOf(num(user, "fish", 0)), "fishing", String.valueOf(num(user, "fishing", 1)),
                    "medal", medal));
            return null;
        });

        // POST PET_PROFILE_URL [nickname], [avatar_id] -> no data
        server.on("POST", "/api/pet/profile", call -> {
            StubServer.User user = call.user();
            String avatarId = call.param("avatar_id");
            if (avatarId != null) user.data.put("avatar", MediaApi.upload(server, avatarId));
            String nickname = call.param("nickname");
            if (nickname != null) user.data.put("nickname", nickname);
            return null;
        });

        // GET PET_CARD_URL -> pet {nickname, avatar, serial, invite_code, invite_day, invite_total, life_days,
        //   total, pow_fish, total_disk, rewards, is_creation}, invite {fish, hour, fishing}, down_url, host
        server.on("GET", "/api/pet/card", call -> {
            StubServer.User user = call.user();
            List<StubServer.User> invitees = invitees(server, user);
            LocalDate today = LocalDate.now();
            long now = System.currentTimeMillis() / 1000;
            @SuppressWarnings("unchecked")
            Map<String, String> cards = (Map<String, String>) user.data.getOrDefault("cards", Map.of());
            call.fields.put("pet", map("nickname", user.data.getOrDefault("nickname", ""),
                    "avatar", avatar(server, call, user), "serial", String.valueOf(user.data.get("serial")),
                    "invite_code", user.data.get("invite_code"),
                    "invite_day", String.valueOf(invitees.stream().filter(u -> day((Long) u.data.get("created")).equals(today)).count()),
                    "invite_total", String.valueOf(invitees.size()),
                    "life_days", String.valueOf((now - (Long) user.data.get("created")) / 86400 + 1),
                    "total", String.valueOf(server.users.size()), "pow_fish", String.valueOf(num(user, "fish", 0)),
                    "total_disk", String.valueOf(num(user, "disk", 0)), "rewards", new ArrayList<>(cards.values()),
                    "is_creation", creation(user)));
            call.fields.put("invite", server.data.get("invite"));
            call.fields.put("down_url", call.host() + "/uploads/" + AppApi.apk(server));
            call.fields.put("host", call.host());
            return null;
        });
    }

    /** Rewards the inviter of a new user, for each of the first INVITE_CAP invitations. */
    @SuppressWarnings("unchecked")
    static void rewardInvite(StubServer server, StubServer.User inviter) {
        if (invitees(server, inviter).size() > INVITE_CAP) return;
        Map<String, Integer> invite = (Map<String, Integer>) server.data.get("invite");
        inviter.data.put("fish", num(inviter, "fish", 0) + invite.get("fish"));
        if (status(inviter) < 3) inviter.data.put("boost", num(inviter, "boost", 0) + invite.get("hour"));
        else inviter.data.put("fishing", num(inviter, "fishing", 1) + invite.get("fishing"));
    }

    static List<StubServer.User> invitees(StubServer server, StubServer.User user) {
        return server.users.values().stream().filter(u -> user.phone.equals(u.data.get("inviter")))
                .collect(Collectors.toList());
    }

    /** 1 egg, 2 chick, 3 grown. */
    static int status(StubServer.User user) {
        long now = System.currentTimeMillis() / 1000;
        if (now < hatchAt(user)) return 1;
        return now < (Long) user.data.get("created") + (GROW - num(user, "boost", 0)) * 3600L ? 2 : 3;
    }

    static long hatchAt(StubServer.User user) {
        long created = (Long) user.data.get("created");
        return Math.max(created, created + (HATCH - num(user, "boost", 0)) * 3600L);
    }

    static boolean creation(StubServer.User user) {
        return (Integer) user.data.get("serial") <= CREATION;
    }

    static int num(StubServer.User user, String key, int fallback) {
        return (Integer) user.data.getOrDefault(key, fallback);
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String avatar(StubServer server, StubServer.Call call, StubServer.User user) {
        return call.host() + "/uploads/" + user.data.getOrDefault("avatar", server.data.get("avatar"));
    }

    /** The server's own avatar: a penguin's round head on a pale ground. */
    private static BufferedImage avatar() {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDDEEFF));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0x223344));
        g.fillOval(12, 12, 72, 72);
        g.setColor(Color.WHITE);
        g.fillOval(26, 30, 44, 48);
        g.setColor(new Color(0xFFAA22));
        g.fillOval(42, 48, 12, 8);
        g.dispose();
        return image;
    }
}
