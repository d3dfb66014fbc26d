package stubserver;

import static stubserver.StubServer.map;

/**
 * Stand-in server, the user: registration (which signs the phone number in), the profile and signing
 * out. A user's data: "created" (seconds), "serial" (order of arrival), "invite_code" (six characters),
 * "inviter" (the phone number of whoever invited them), "device", "country_code"; and the identity that IdentityApi
 * keeps: "name", "id_number", "is_verify" (0 not verified, 1 pending, 2 verified, 3 refused), "reason".
 */
public class UserApi {

    static void install(StubServer server) {
        // POST REGISTER_URL phone, vcode, push_token, device, country_code, [invite_code] -> no data, the session cookie
        server.on("POST", "/api/user/register", call -> {
            String phone = call.required("phone");
            String code = call.param("invite_code", "");
            StubServer.User known = server.users.get(phone);
            boolean first = known == null || !known.data.containsKey("created");
            StubServer.User inviter = null;
            if (first && !code.isEmpty()) {
                inviter = server.users.values().stream()
                        .filter(u -> code.equalsIgnoreCase((String) u.data.get("invite_code"))).findFirst()
                        .orElseThrow(() -> new StubServer.ApiError(10002, "邀请码不存在"));
            }
            StubServer.User user = call.signIn(phone);
            if (first) {
                user.data.put("created", System.currentTimeMillis() / 1000);
                user.data.put("serial", server.users.size());
                user.data.put("invite_code", Integer.toString(60466176 + user.id * 7919, 36).toUpperCase());
                if (inviter != null) {
                    user.data.put("inviter", inviter.phone);
                    PetApi.rewardInvite(server, inviter);
                }
            }
            user.data.put("device", call.param("device", ""));
            user.data.put("country_code", call.param("country_code", ""));
            return null;
        });

        // GET USER_PROFILE_URL -> profile {phone, name, id_number, is_verify, reason}
        server.on("GET", "/api/user/profile", call -> {
            StubServer.User user = call.user();
            call.fields.put("profile", map("phone", user.phone, "name", user.data.getOrDefault("name", ""),
                    "id_number", user.data.getOrDefault("id_number", ""),
                    "is_verify", user.data.getOrDefault("is_verify", 0), "reason", user.data.getOrDefault("reason", "")));
            return null;
        });

        // POST LOGOUT_URL -> no data; the session ends
        server.on("POST", "/api/user/logout", call -> {
            call.signOut();
            return null;
        });
    }
}
