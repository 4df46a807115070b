/*
 * Backend stand-in, house detail part (/houseSearch.app, /order.app): one house with its pictures, layouts,
 * similar-price and nearby houses and latest news; favourites per user; rooms of a house, filtered;
 * coupons; reservations and recommendations; VIP-service orders; the static map picture of a house.
 * Houses, layouts, rooms, news and coupons come from the data files; what requests write is kept
 * while the stand-in runs.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HouseDetail {
    private static final String[] ROOM_FILTERS = {"room_type_id", "room", "room_direction", "room_floor", "room_status", "building_name"};

    static void register(Backend b) {
        b.route("/houseSearch.app", "getHouseInfo", call -> {
            JsonObject house = house(call.get("id"));
            if (house == null) {
                return Backend.fail("该楼盘不存在");
            }
            String id = text(house, "id");
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("ukey", call.get("ukey", ""));
            view.put("uid", call.get("uid", ""));
            view.put("time", System.currentTimeMillis());
            views(b, id).add(view);
            List<JsonObject> types = types(id);
            List<JsonObject> news = news(id);
            house.add("imglist", OtherDetail.imglist(house));
            house.addProperty("newsTitle", news.isEmpty() ? "" : text(news.get(0), "news_title"));
            Map<String, Object> answer = Backend.ok(house);
            answer.put("roomlist", types);
            answer.put("roomCount", String.valueOf(types.size()));
            answer.put("samePrice", samePrice(house));
            answer.put("nearbySame", nearby(house));
            answer.put("news", news.isEmpty() ? null : news.get(0));
            answer.put("newsCount", news.size());
            return answer;
        });
        // Unlike the public static map service, which draws a map around center at the requested
        // size and zoom, this stub answers every request with a PNG made from the center parameter
        // alone and ignores all other parameters.
        b.route("/ws/staticmap/v2/", null, call -> new Backend.Raw(Backend.placeholder(call.get("center", "")), "image/png"));
        b.route("/houseSearch.app", "isFavorite", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("stag", favourites(b, call.get("uid", "")).contains(call.get("house_id", "")) ? "1" : "0");
            return answer;
        });
        b.route("/houseSearch.app", "shoucang", call -> {
            Map<String, Object> user = Member.byUid(b, call.get("uid"));
            if (user == null) {
                return Backend.fail("请先登录");
            }
            if (house(call.get("house_id")) == null) {
                return Backend.fail("该楼盘不存在");
            }
            Set<String> kept = favourites(b, call.get("uid"));
            if ("1".equals(call.get("stag"))) {
                kept.add(call.get("house_id"));
            } else {
                kept.remove(call.get("house_id"));
            }
            user.put("f_num", String.valueOf(kept.size()));
            return Backend.ok(null);
        });
        b.route("/houseSearch.app", "getRooms", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject room : rooms(call.get("id", ""))) {
                boolean fits = true;
                for (String filter : ROOM_FILTERS) {
                    String wanted = call.get(filter, "");
                    fits &= wanted.isEmpty() || matches(filter, wanted, text(room, filter));
                }
                if (fits) {
                    found.add(room);
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("allCount", String.valueOf(found.size()));
            answer.put("count", found.size());
            return answer;
        });
        b.route("/houseSearch.app", "receiveHouseCoupon", call -> {
            Map<String, Object> user = call.get("uid") != null ? Member.byUid(b, call.get("uid")) : null;
            String mobile = user != null ? (String) user.get("account_mobile") : call.get("user_mobile", "");
            if (mobile.isEmpty()) {
                return Backend.fail("请输入手机号");
            }
            List<JsonObject> offered = of(Backend.data("coupons.json").getAsJsonObject().getAsJsonArray("coupons"),
                    "house_id", call.get("house_id", ""));
            List<Map<String, Object>> claims = Centre.records(b, "coupons");
            List<String> wanted = new ArrayList<>();
            for (String id : call.get("coupon_id", "").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                if (offered.stream().noneMatch(c -> text(c, "coupon_id").equals(id))) {
                    return Backend.fail("优惠券不存在");
                }
                if (claims.stream().noneMatch(c -> mobile.equals(c.get("user_mobile")) && id.equals(c.get("coupon_id")))) {
                    wanted.add(id);
                }
            }
            if (wanted.isEmpty()) {
                return Backend.fail("您已领取过该优惠券");
            }
            for (String id : wanted) {
                Map<String, Object> claim = new LinkedHashMap<>();
                claim.put("user_mobile", mobile);
                claim.put("house_id", call.get("house_id"));
                claim.put("coupon_id", id);
                claim.put("create_date", Centre.now());
                claims.add(claim);
            }
            long held = claims.stream().filter(c -> mobile.equals(c.get("user_mobile"))).count();
            Map<String, Object> member = Member.users(b).get(mobile);
            if (member != null) {
                member.put("cp_num", (int) held);
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "领取成功");
            answer.put("cp_num", held);
            return answer;
        });
        b.route("/houseSearch.app", "addRecommend", call -> {
            if (house(call.get("house_id")) == null) {
                return Backend.fail("该楼盘不存在");
            }
            List<Map<String, String>> kept = b.kept("recommends", ArrayList::new);
            for (Map<String, String> earlier : kept) {
                if ("2".equals(call.get("recommend_type")) && "2".equals(earlier.get("recommend_type"))
                        && call.get("house_id").equals(earlier.get("house_id"))
                        && call.get("user_mobile", "").equals(earlier.get("user_mobile"))) {
                    return Backend.fail("该客户已被推荐过");
                }
            }
            Map<String, String> recommend = new LinkedHashMap<>(call.params);
            recommend.put("create_date", Centre.now());
            kept.add(recommend);
            return Backend.ok(null);
        });
        b.route("/order.app", "saveOderInfo", call -> {
            if (house(call.get("house_id")) == null) {
                return Backend.fail("该楼盘不存在");
            }
            b.<List<Map<String, String>>>kept("vipOrders", ArrayList::new).add(new LinkedHashMap<>(call.params));
            return Backend.ok(null);
        });
    }

    /** The house ids that a user keeps as favourites, oldest first. */
    public static Set<String> favourites(Backend b, String uid) {
        return b.<Map<String, Set<String>>>kept("favourites", LinkedHashMap::new).computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** Who opened a house's detail page (ukey, uid, time in ms), in order. */
    public static List<Map<String, Object>> views(Backend b, String houseId) {
        return b.<Map<String, List<Map<String, Object>>>>kept("houseViews", LinkedHashMap::new).computeIfAbsent(houseId, k -> new ArrayList<>());
    }

    static JsonObject house(String id) {
        List<JsonObject> found = of(Backend.data("houses.json"), "id", id == null ? "" : id);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JsonObject> rooms(String houseId) {
        return of(Backend.data("rooms.json").getAsJsonObject().get("rooms"), "house_id", houseId);
    }

    /** The layouts of a house, each with fangyuan_count, the number of its rooms on sale. */
    static List<JsonObject> types(String houseId) {
        List<JsonObject> types = of(Backend.data("rooms.json").getAsJsonObject().get("types"), "house_id", houseId);
        for (JsonObject type : types) {
            type.addProperty("fangyuan_count", String.valueOf(rooms(houseId).stream()
                    .filter(r -> text(r, "room_type_id").equals(text(type, "room_type_id")) && "可售".equals(text(r, "room_status"))).count()));
        }
        return types;
    }

    /** The news of a house, newest first. */
    static List<JsonObject> news(String houseId) {
        List<JsonObject> news = of(Backend.data("house_news.json"), "house_id", houseId);
        news.sort(Comparator.comparing((JsonObject n) -> text(n, "create_time")).reversed());
        return news;
    }

    /**
     * Whether a room's value fits a filter: room_floor asks for a band of floors (1 below the 7th, 2
     * the 7th to the 14th, 3 above), room_direction for one side that the room faces; the rest match
     * as they are.
     */
    private static boolean matches(String filter, String wanted, String value) {
        if ("room_floor".equals(filter)) {
            double floor = number(value);
            return wanted.equals(floor < 7 ? "1" : floor <= 14 ? "2" : "3");
        }
        return "room_direction".equals(filter) ? value.contains(wanted) : wanted.equals(value);
    }

    /** Houses of the same city priced within a fifth of this one, nearest price first, at most four. */
    private static List<JsonObject> samePrice(JsonObject house) {
        double price = number(house, "house_avg_price");
        List<JsonObject> found = others(house);
        found.removeIf(h -> Math.abs(number(h, "house_avg_price") - price) > price / 5);
        found.sort(Comparator.comparingDouble(h -> Math.abs(number(h, "house_avg_price") - price)));
        return found.subList(0, Math.min(4, found.size()));
    }

    /** Houses of the same city within 5 km, nearest first, at most four. */
    static List<JsonObject> nearby(JsonObject house) {
        List<JsonObject> found = others(house);
        found.removeIf(h -> km(house, h) > 5);
        found.sort(Comparator.comparingDouble(h -> km(house, h)));
        return found.subList(0, Math.min(4, found.size()));
    }

    static List<JsonObject> others(JsonObject house) {
        List<JsonObject> found = of(Backend.data("houses.json"), "house_city", text(house, "house_city"));
        found.removeIf(h -> text(h, "id").equals(text(house, "id")));
        return found;
    }

    private static double km(JsonObject a, JsonObject b) {
        return Home.km(new String[]{text(a, "lat"), text(a, "lng")}, b);
    }

    static List<JsonObject> of(JsonElement array, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            if (value.equals(text(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static double number(JsonObject o, String field) {
        return number(text(o, field));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
