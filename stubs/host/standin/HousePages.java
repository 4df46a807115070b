/*
 * Backend stand-in, the sub-pages of a house (/houseSearch.app): layouts on sale, the filters of a
 * house's rooms, one layout and one room, the sales tables and the six-month price trend of all
 * rooms, house news, recent viewers, the coupons of a house and red envelope claims. Layouts and
 * rooms come from rooms.json (a sold room has its sale_date), news from house_news.json, coupons
 * and red envelopes from coupons.json; claims go to the member centre's stores (Centre.records).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static standin.HouseDetail.number;
import static standin.HouseDetail.text;

public class HousePages {
    /** The area bands of the sales table by room type: names and upper bounds (exclusive). */
    private static final String[] BANDS = {"90㎡以下", "90-144㎡", "144㎡以上"};
    private static final double[] BAND_TOPS = {90, 144, Double.MAX_VALUE};

    static void register(Backend b) {
        b.route("/houseSearch.app", "getSaleRooms", call -> {
            JsonObject house = HouseDetail.house(call.get("id"));
            if (house == null) {
                return Backend.fail("该楼盘不存在");
            }
            List<JsonObject> types = HouseDetail.types(text(house, "id"));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(types, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("allCount", String.valueOf(types.size()));
            answer.put("houseInfo", house);
            return answer;
        });
        b.route("/houseSearch.app", "getRoomSearch", call -> {
            TreeSet<String> buildings = new TreeSet<>();
            Map<String, Map<String, String>> models = new TreeMap<>();
            for (JsonObject room : HouseDetail.rooms(call.get("house_id", ""))) {
                buildings.add(text(room, "building_name"));
                models.computeIfAbsent(text(room, "room"), k -> Map.of("type_id", k, "type_name", text(room, "room_model")));
            }
            Map<String, Object> answer = Backend.ok(new ArrayList<>(models.values()));
            answer.put("bnls", new ArrayList<>(buildings));
            return answer;
        });
        b.route("/houseSearch.app", "getRoomDetails", call -> {
            JsonObject type = one("types", "room_type_id", call.get("room_type_id", ""));
            if (type == null) {
                return Backend.fail("该户型不存在");
            }
            JsonObject house = HouseDetail.house(text(type, "house_id"));
            Map<String, Object> answer = flat(type);
            answer.put("house_name", text(house, "house_name"));
            answer.put("house_address", text(house, "house_address"));
            answer.put("huxing_saling", text(type, "room_status"));
            answer.put("u3d_id", text(type, "u3d_url"));
            for (JsonObject counted : HouseDetail.types(text(house, "id"))) {
                if (text(counted, "room_type_id").equals(text(type, "room_type_id"))) {
                    answer.put("fangyuan_count", text(counted, "fangyuan_count"));
                }
            }
            return answer;
        });
        b.route("/houseSearch.app", "getRoomInfo", call -> {
            JsonObject room = one("rooms", "room_id", call.get("room_id", ""));
            return room == null ? Backend.fail("该房源不存在") : flat(room);
        });
        b.route("/houseSearch.app", "getHouseRoomSalesInfo", call -> {
            Map<String, List<JsonObject>> byModel = new TreeMap<>();
            Map<String, List<JsonObject>> byBand = new LinkedHashMap<>();
            for (JsonObject room : all("rooms")) {
                byModel.computeIfAbsent(text(room, "room_model"), k -> new ArrayList<>()).add(room);
                int band = 0;
                while (number(room, "room_area") >= BAND_TOPS[band]) {
                    band++;
                }
                byBand.computeIfAbsent(BANDS[band], k -> new ArrayList<>()).add(room);
            }
            List<Map<String, String>> models = new ArrayList<>();
            byModel.forEach((model, rooms) -> models.add(stock(rooms, "room_model", model)));
            List<Map<String, String>> types = new ArrayList<>();
            for (String band : BANDS) {
                if (byBand.containsKey(band)) {
                    types.add(stock(byBand.get(band), "room_type", band));
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("roomModelList", models);
            answer.put("roomTypeList", types);
            return answer;
        });
        b.route("/houseSearch.app", "getHouseSixMonthPrice", call -> {
            TreeMap<String, List<JsonObject>> months = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject room : all("rooms")) {
                if (!text(room, "sale_date").isEmpty()) {
                    months.computeIfAbsent(text(room, "sale_date").substring(0, 7), k -> new ArrayList<>()).add(room);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            YearMonth first = months.isEmpty() ? null : YearMonth.parse(months.firstKey()).minusMonths(5);
            months.forEach((month, sold) -> {
                if (!YearMonth.parse(month).isBefore(first)) {
                    double area = sold.stream().mapToDouble(r -> number(r, "room_area")).sum();
                    double price = sold.stream().mapToDouble(r -> number(r, "total_price") * 10000).sum();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("month_trans_date", month);
                    row.put("month_trans_count", sold.size());
                    row.put("month_trans_area", area);
                    row.put("month_trans_avgprice", Math.round(price / area));
                    list.add(row);
                }
            });
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", list);
            return answer;
        });
        b.route("/houseSearch.app", "getSameViewUserInfo", call -> {
            Map<String, Long> latest = new LinkedHashMap<>();
            for (JsonElement house : Backend.data("houses.json").getAsJsonArray()) {
                String id = text(house.getAsJsonObject(), "id");
                if (call.get("id") == null || id.equals(call.get("id"))) {
                    for (Map<String, Object> view : HouseDetail.views(b, id)) {
                        latest.merge(String.valueOf(view.get("uid")), (Long) view.get("time"), Math::max);
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            latest.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                Map<String, Object> user = Member.byUid(b, e.getKey());
                if (user != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", e.getKey());
                    row.put("user_nickname", user.get("user_nickname"));
                    row.put("user_avatar", user.getOrDefault("user_avatar", ""));
                    row.put("time", (now - e.getValue()) / 1000);
                    rows.add(row);
                }
            });
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", rows);
            answer.put("num", rows.size());
            return answer;
        });
        b.route("/houseSearch.app", "getHouseNews", call -> {
            int pageno = call.getInt("pageno", 1);
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("page", String.valueOf(pageno));
            list.put("data", Backend.page(HouseDetail.news(call.get("house_id", "")), pageno, call.getInt("pagenum", 9)));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", list);
            return answer;
        });
        b.route("/houseSearch.app", "getHouseCoupon", call -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject house = HouseDetail.house(call.get("house_id"));
            String houseName = house == null ? "" : text(house, "house_name");
            for (JsonObject coupon : HouseDetail.of(offers("coupons"), "house_id", call.get("house_id", ""))) {
                if (!past(text(coupon, "end_time"))) {
                    long claimed = Centre.records(b, "coupons").stream()
                            .filter(c -> text(coupon, "coupon_id").equals(c.get("coupon_id"))).count();
                    coupon.addProperty("getcount", String.valueOf((long) number(coupon, "getcount") + claimed));
                    coupon.addProperty("house_name", houseName);
                    rows.add(coupon);
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", rows);
            return answer;
        });
        b.route("/houseSearch.app", "addLuckyUser", call -> {
            String mobile = call.get("user_mobile", "");
            JsonObject lucky = null;
            for (JsonObject offered : HouseDetail.of(offers("lucky"), "house_id", call.get("house_id", ""))) {
                lucky = text(offered, "id").equals(call.get("lucky_money_id")) ? offered : lucky;
            }
            if (lucky == null) {
                return Backend.fail("红包不存在");
            }
            if (past(text(lucky, "end_date"))) {
                return Backend.fail("红包已过期");
            }
            List<Map<String, Object>> claims = Centre.records(b, "lucky");
            int amount = 0;
            for (Map<String, Object> claim : claims) {
                if (mobile.equals(claim.get("user_mobile"))) {
                    if (text(lucky, "id").equals(claim.get("lucky_money_id"))) {
                        return Backend.fail("您已领取过该红包");
                    }
                    JsonObject held = HouseDetail.of(offers("lucky"), "id", String.valueOf(claim.get("lucky_money_id"))).get(0);
                    amount += past(text(held, "end_date")) ? 0 : (int) number(held, "luck_money");
                }
            }
            Map<String, Object> claim = new LinkedHashMap<>();
            claim.put("user_mobile", mobile);
            claim.put("house_id", call.get("house_id"));
            claim.put("lucky_money_id", text(lucky, "id"));
            claim.put("create_date", Centre.now());
            claims.add(claim);
            Map<String, Object> answer = Backend.ok(null);
            answer.put("lucky_amount", amount + (int) number(lucky, "luck_money"));
            return answer;
        });
    }

    /** One row of a sales table: all rooms (s_), sold (m_), unsold (n_), counts and areas. */
    private static Map<String, String> stock(List<JsonObject> rooms, String key, String name) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put(key, name);
        List<JsonObject> sold = new ArrayList<>(), unsold = new ArrayList<>();
        for (JsonObject room : rooms) {
            ("已售".equals(text(room, "room_status")) ? sold : unsold).add(room);
        }
        Map<String, List<JsonObject>> parts = Map.of("s", rooms, "m", sold, "n", unsold);
        parts.forEach((part, some) -> {
            row.put(part + "_room_count", String.valueOf(some.size()));
            row.put(part + "_room_area", String.valueOf(Math.round(some.stream().mapToDouble(r -> number(r, "room_area")).sum())));
        });
        row.put("min_room_area", String.valueOf(Math.round(rooms.stream().mapToDouble(r -> number(r, "room_area")).min().orElse(0))));
        row.put("max_room_area", String.valueOf(Math.round(rooms.stream().mapToDouble(r -> number(r, "room_area")).max().orElse(0))));
        return row;
    }

    /** A layout or room as the envelope's top-level fields, as its screen reads it. */
    private static Map<String, Object> flat(JsonObject object) {
        Map<String, Object> answer = Backend.ok(null);
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            answer.put(e.getKey(), e.getValue());
        }
        return answer;
    }

    private static List<JsonObject> all(String kind) {
        List<JsonObject> found = new ArrayList<>();
        Backend.data("rooms.json").getAsJsonObject().getAsJsonArray(kind).forEach(e -> found.add(e.getAsJsonObject()));
        return found;
    }

    private static JsonObject one(String kind, String field, String value) {
        List<JsonObject> found = HouseDetail.of(Backend.data("rooms.json").getAsJsonObject().get(kind), field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonElement offers(String kind) {
        return Backend.data("coupons.json").getAsJsonObject().get(kind);
    }

    private static boolean past(String day) {
        return LocalDate.parse(day).isBefore(LocalDate.now());
    }
}
