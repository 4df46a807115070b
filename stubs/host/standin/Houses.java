/*
 * Backend stand-in, house lists and search (/houseSearch.app): the general search with every
 * filter the screens send (searchHouses), a city's houses by district and label
 * (findHousesByRegion), recommendations, name suggestions, houses inside a drawn circle and
 * similar houses. Answers come from houses.json, home.json and the filter files under json/.
 */
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Home.str;

public class Houses {
    private static final String PATH = "/houseSearch.app";
    private static final String LATLNG = "-?[0-9.]+,-?[0-9.]+";

    static void register(Backend b) {
        b.route(PATH, "searchHouses", call -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement house : Home.houses(call.get("house_city", ""))) {
                if (matches(house, call)) {
                    found.add(house);
                }
            }
            Map<String, Object> answer = list(Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("housecount", found.size());
            return answer;
        });
        b.route(PATH, "findHousesByRegion", call -> {
            String city = call.get("city_id", "");
            List<Map<String, Object>> regions = new ArrayList<>();
            for (JsonElement district : Backend.data("home.json").getAsJsonObject().getAsJsonArray("districts")) {
                String region = str(district, "district_id");
                List<Map<String, Object>> labels = new ArrayList<>();
                for (JsonElement label : Backend.data("home.json").getAsJsonObject().getAsJsonArray("labels")) {
                    List<JsonElement> houses = str(label, "id").isEmpty() ? List.of() : Home.byLabel(city, str(label, "id"), region);
                    if (city.equals(str(district, "city_id")) && !houses.isEmpty()) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", str(label, "id"));
                        row.put("lable_name", str(label, "lable_name"));
                        // the first label comes with its houses, the others are asked for on a click
                        if (labels.isEmpty()) {
                            row.put("houses", Backend.page(houses, 1, 8));
                        }
                        labels.add(row);
                    }
                }
                if (!labels.isEmpty()) {
                    regions.add(Map.of("id", region, "region_name", str(district, "district_name"), "lable", labels));
                }
            }
            return list(Backend.page(regions, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route(PATH, "getRecommendHouses", call -> list(Backend.page(recommended(b, call.get("ukey", "-"), call.get("user_id", "-")),
                call.getInt("pageno", 1), call.getInt("pagenum", 10))));
        b.route(PATH, "searchByHouseName", call -> {
            String name = call.get("house_name", "");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement house : Home.houses(call.get("house_city", ""))) {
                if (str(house, "house_name").contains(name) || str(house, "house_byname").contains(name)) {
                    found.add(house);
                }
            }
            return list(found);
        });
        b.route(PATH, "searchHouseByCircle", Houses::circle);
        b.route(PATH, "getSameHouses", call -> {
            JsonElement house = HouseDetail.house(call.get("id"));
            if (house == null) {
                return Backend.fail("该楼盘不存在");
            }
            // the same city and kind of house, nearest price first
            double price = HouseDetail.number(house.getAsJsonObject(), "house_avg_price");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement other : Home.houses(str(house, "house_city"))) {
                if (!str(other, "id").equals(str(house, "id")) && str(other, "house_category").equals(str(house, "house_category"))) {
                    found.add(other);
                }
            }
            found.sort(Comparator.comparingDouble(h -> Math.abs(HouseDetail.number(h.getAsJsonObject(), "house_avg_price") - price)));
            return list(Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
    }

    /** Houses sharing a label with those this device or user has opened first, then the others. */
    static List<JsonElement> recommended(Backend b, String ukey, String uid) {
        Set<String> liked = new LinkedHashSet<>();
        List<JsonElement> houses = Home.houses("");
        for (JsonElement house : houses) {
            for (Map<String, Object> view : HouseDetail.views(b, str(house, "id"))) {
                if (view.get("ukey").equals(ukey) || view.get("uid").equals(uid)) {
                    liked.addAll(Arrays.asList(str(house, "lable_ids").split(",")));
                }
            }
        }
        liked.remove("");
        houses.sort(Comparator.comparing(h -> Arrays.stream(str(h, "lable_ids").split(",")).noneMatch(liked::contains)));
        return houses;
    }

    /** The city's houses within radius metres of lat,lng, nearest first, with their count. */
    static Map<String, Object> circle(Backend.Call call) {
        String[] at = {call.get("lat", ""), call.get("lng", "")};
        double radius = call.getInt("radius", 0) / 1000.0;
        boolean placed = String.join(",", at).matches(LATLNG);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement house : Home.houses(call.get("house_city", ""))) {
            if (placed && Home.km(at, house) <= radius) {
                found.add(house);
            }
        }
        found.sort(Comparator.comparingDouble(h -> Home.km(at, h)));
        Map<String, Object> answer = list(Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        answer.put("housecount", found.size());
        return answer;
    }

    /** Every filter of the general search; an empty value, "0" or a 0 upper bound leaves it open. */
    static boolean matches(JsonElement house, Backend.Call call) {
        String text = call.get("searchtext", "");
        String[] at = call.get("latlng", "").split(",");
        int radius = call.getInt("radius", 0);
        double price = HouseDetail.number(house.getAsJsonObject(), "house_avg_price");
        int maxPrice = call.getInt("maxprice", 0), maxArea = call.getInt("maxroomarea", 0);
        String icons = str(house, "icon_status") + "000000";
        return ("1".equals(call.get("house3D")) ? HouseDetail.number(house.getAsJsonObject(), "h3d_count") > 0 : true)
                && ("1".equals(call.get("house720")) ? HouseDetail.number(house.getAsJsonObject(), "h_720count") > 0 : true)
                && ("1".equals(call.get("house_preferential")) ? icons.charAt(5) == '1' && !str(house, "house_preferential").isEmpty() : true)
                && open(call, "house_district", str(house, "house_district"))
                && open(call, "salestatus", str(house, "sale_status"))
                && open(call, "decoration_model", str(house, "decoration_model"))
                && (open(call, "houselable", "") || Arrays.asList(str(house, "lable_ids").split(",")).contains(call.get("houselable")))
                && (open(call, "house_circle", "") || name("json/circle.json", "circle_id", call.get("house_circle"), "circle_name").equals(str(house, "house_circle")))
                && (open(call, "housetype", "") || name("json/roomtype1.json", "id", call.get("housetype"), "room_type").equals(str(house, "house_category")))
                && (open(call, "roommodel", "") || Arrays.asList(str(house, "room_model").split(",")).contains(name("json/roommodel1.json", "id", call.get("roommodel"), "room_model")))
                && (open(call, "housesubway", "") || name("home.json", "subway_id", call.get("housesubway"), "subway_content").equals(str(house, "metro_station")))
                && price >= call.getInt("minprice", 0) && (maxPrice == 0 || price <= maxPrice)
                && HouseDetail.number(house.getAsJsonObject(), "max_room_area") >= call.getInt("minroomarea", 0) && (maxArea == 0 || HouseDetail.number(house.getAsJsonObject(), "min_room_area") <= maxArea)
                && (text.isEmpty() || (str(house, "house_name") + str(house, "house_byname") + str(house, "district_name")
                + str(house, "house_circle") + str(house, "house_address")).contains(text))
                && (radius <= 0 || !call.get("latlng", "").matches(LATLNG) || Home.km(at, house) * 1000 <= radius);
    }

    /** Whether the filter named is unset, or equals value. */
    private static boolean open(Backend.Call call, String filter, String value) {
        String wanted = call.get(filter, "0");
        return "0".equals(wanted) || wanted.equals(value);
    }

    /** The name that an id stands for in a filter file: the first row anywhere in it whose key field is id. */
    private static String name(String file, String key, String id, String field) {
        List<JsonElement> rows = new ArrayList<>(List.of(Backend.data(file)));
        while (!rows.isEmpty()) {
            JsonElement row = rows.remove(0);
            if (row.isJsonArray()) {
                row.getAsJsonArray().forEach(rows::add);
            } else if (row.isJsonObject()) {
                if (id.equals(str(row, key))) {
                    return str(row, field);
                }
                row.getAsJsonObject().entrySet().forEach(e -> rows.add(e.getValue()));
            }
        }
        return "";
    }

    static Map<String, Object> list(List<?> rows) {
        Map<String, Object> answer = Backend.ok(null);
        answer.put("list", rows);
        return answer;
    }
}
