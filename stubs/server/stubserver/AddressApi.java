package stubserver;

import static stubserver.StubServer.map;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Stand-in server, shipping addresses: the regions (a tree of provinces, cities and areas read from
 * regions.txt beside this class), each user's addresses (list, add, edit, delete) and the address a
 * prize goes to. User data: "addresses" (id, name, phone, address, area_id), "awards" (product_id to
 * address_id).
 */
public class AddressApi {
    /** Region code to {name, parent code ("" for a province), level 1 to 3}, in the file's order; read only once loaded. */
    private final Map<String, Object[]> regions = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();

    static void install(StubServer server) {
        AddressApi api = new AddressApi();
        api.load();

        // GET ADDRESS_URL [province_id | city_id] -> data [{id, name}]: provinces, a province's cities or a city's areas
        server.on("GET", "/api/region", call -> {
            String parent = call.param("province_id", call.param("city_id", ""));
            return api.regions.entrySet().stream().filter(e -> e.getValue()[1].equals(parent))
                    .map(e -> map("id", e.getKey(), "name", e.getValue()[0])).collect(Collectors.toList());
        });

        // GET USER_ADDRESS_URL -> data [{id, name, phone, address, location {province_id, province_name, city_id,
        //   city_name, area_id, area_name}}]
        server.on("GET", "/api/user/addresses", call -> addresses(call.user()).stream()
                .map(a -> map("id", a.get("id"), "name", a.get("name"), "phone", a.get("phone"),
                        "address", a.get("address"), "location", api.location((String) a.get("area_id"))))
                .collect(Collectors.toList()));

        // POST USER_ADDRESS_LIST_URL name, phone, area_id, address, is_first -> no data
        server.on("POST", "/api/user/address", call -> {
            StubServer.User user = call.user();
            Map<String, Object> address = api.fill(map(), call);
            address.put("id", String.valueOf(api.nextId.incrementAndGet()));
            addresses(user).add(address);
            return null;
        });

        // PUT USER_ADDRESS_LIST_URL address_id, name, phone, area_id, address, is_first -> no data
        server.on("PUT", "/api/user/address", call -> {
            api.fill(find(call.user(), call.required("address_id")), call);
            return null;
        });

        // DELETE USER_ADDRESS_ALT_URL address_id -> no data
        server.on("DELETE", "/api/user/address", call -> {
            StubServer.User user = call.user();
            addresses(user).remove(find(user, call.required("address_id")));
            return null;
        });

        // POST AUCTION_AWARD_URL product_id, address_id -> no data
        server.on("POST", "/api/auction/award", call -> {
            StubServer.User user = call.user();
            String product = call.required("product_id");
            find(user, call.required("address_id"));
            @SuppressWarnings("unchecked")
            Map<String, String> awards = (Map<String, String>) user.data.computeIfAbsent("awards", k -> new ConcurrentHashMap<>());
            awards.put(product, call.param("address_id"));
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> addresses(StubServer.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent("addresses", k -> new CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> find(StubServer.User user, String id) {
        return addresses(user).stream().filter(a -> a.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new StubServer.ApiError(10002, "地址不存在"));
    }

    private Map<String, Object> fill(Map<String, Object> address, StubServer.Call call) {
        String area = call.required("area_id");
        Object[] region = regions.get(area);
        if (region == null || (Integer) region[2] != 3) throw new StubServer.ApiError(10002, "地区不存在");
        Map<String, Object> values = map("name", call.required("name"), "phone", call.required("phone"),
                "address", call.required("address"), "area_id", area);
        address.putAll(values);
        return address;
    }

    private Map<String, Object> location(String area) {
        String city = (String) regions.get(area)[1];
        String province = (String) regions.get(city)[1];
        return map("province_id", province, "province_name", regions.get(province)[0], "city_id", city,
                "city_name", regions.get(city)[0], "area_id", area, "area_name", regions.get(area)[0]);
    }

    private void load() {
        String[] parents = new String[4];
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AddressApi.class.getResourceAsStream("regions.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isBlank() || line.startsWith("#")) continue;
                int level = (line.length() - line.stripLeading().length()) / 2 + 1;
                String[] codeName = line.trim().split(" ", 2);
                parents[level] = codeName[0];
                regions.put(codeName[0], new Object[] {codeName[1], level == 1 ? "" : parents[level - 1], level});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
