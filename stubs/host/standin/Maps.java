/*
 * Backend stand-in, maps part: the map search's markers (/houseSearch.app searchHousesByMap: a
 * city's districts with their house counts, or its houses inside the visible box), the house card
 * of a marker (getsimpleHouseInfo), a development's 720° panoramas by category (getHouse720Category,
 * getHouse720) and the map service's nearby place search (/ws/place/v1/search, answered in its own
 * envelope: status 0 and data). Houses come from houses.json, panoramas from panoramas.json and
 * places from facilities.json; every house filter is the general search's (Houses.matches).
 */
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Home.str;

public class Maps {
    private static final String PATH = "/houseSearch.app";
    private static final Pattern NEARBY = Pattern.compile("nearby\\((-?[0-9.]+),(-?[0-9.]+),([0-9]+)\\)");

    static void register(Backend b) {
        b.route(PATH, "searchHousesByMap", call -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement house : Home.houses(call.get("house_city", ""))) {
                if (Houses.matches(house, call) && inside(house, call)) {
                    found.add(house);
                }
            }
            // level 3 marks each house; the others mark each district, at its houses' mean position
            boolean one = "3".equals(call.get("maplevel"));
            Map<String, List<JsonElement>> groups = new LinkedHashMap<>();
            for (JsonElement house : found) {
                groups.computeIfAbsent(str(house, one ? "id" : "house_district"), k -> new ArrayList<>()).add(house);
            }
            List<Map<String, String>> markers = new ArrayList<>();
            for (List<JsonElement> group : groups.values()) {
                JsonElement first = group.get(0);
                Map<String, String> marker = new LinkedHashMap<>();
                marker.put("id", str(first, one ? "id" : "house_district"));
                marker.put("name", str(first, one ? "house_name" : "district_name"));
                marker.put("count", String.valueOf(group.size()));
                marker.put("lat", String.valueOf(group.stream().mapToDouble(h -> Double.parseDouble(str(h, "lat"))).average().getAsDouble()));
                marker.put("lng", String.valueOf(group.stream().mapToDouble(h -> Double.parseDouble(str(h, "lng"))).average().getAsDouble()));
                for (String key : new String[]{"h3d_count", "h_720count", "icon_status"}) {
                    marker.put(key, one ? str(first, key) : "");
                }
                markers.add(marker);
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", markers);
            answer.put("housecount", String.valueOf(found.size()));
            return answer;
        });
        b.route(PATH, "getsimpleHouseInfo", call -> {
            JsonElement house = HouseDetail.house(call.get("id"));
            if (house == null) {
                return Backend.fail("该楼盘不存在");
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", house);
            return answer;
        });
        b.route(PATH, "getHouse720Category", call -> {
            Map<String, Map<String, String>> categories = new LinkedHashMap<>();
            for (JsonElement row : panoramas(call.get("house_id", ""), "")) {
                categories.put(str(row, "category_id"), Map.of("id", str(row, "category_id"), "category_name", str(row, "category_name")));
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", new ArrayList<>(categories.values()));
            return answer;
        });
        b.route(PATH, "getHouse720", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", panoramas(call.get("house_id", ""), call.get("category_id", "")));
            return answer;
        });
        b.route("/ws/place/v1/search", null, call -> {
            Matcher nearby = NEARBY.matcher(call.get("boundary", ""));
            String keyword = call.get("keyword", "");
            // The pattern accepts only nearby(lat,lng,radius), so a region or rectangle boundary,
            // or a nearby boundary with a trailing auto-extend flag, gets status 310 here, while
            // the map service's place search accepts them.
            if (!nearby.matches() || keyword.isEmpty()) {
                return Map.of("status", 310, "message", "请求参数信息有误");
            }
            String[] at = {nearby.group(1), nearby.group(2)};
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement place : Backend.data("facilities.json").getAsJsonArray()) {
                if ((str(place, "category").equals(keyword) || str(place, "title").contains(keyword))
                        && Home.km(at, place) * 1000 <= Integer.parseInt(nearby.group(3))) {
                    found.add(place);
                }
            }
            found.sort(Comparator.comparingDouble(p -> Home.km(at, p)));
            List<Map<String, Object>> data = new ArrayList<>();
            // Always page 1: page_index is ignored, unlike the map service, which returns the page
            // that page_index names.
            for (JsonElement place : Backend.page(found, 1, call.getInt("page_size", 10))) {
                data.add(Map.of("title", str(place, "title"), "category", str(place, "category"),
                        "location", Map.of("lat", Double.parseDouble(str(place, "lat")), "lng", Double.parseDouble(str(place, "lng"))),
                        "_distance", Math.round(Home.km(at, place) * 1000)));
            }
            return Map.of("status", 0, "message", "query ok", "count", found.size(), "data", data);
        });
    }

    /** Inside the visible box when a level 3 request names one; districts are all marked. */
    private static boolean inside(JsonElement house, Backend.Call call) {
        if (call.get("eastnorthlat") == null || !"3".equals(call.get("maplevel"))) {
            return true;
        }
        double lat = Double.parseDouble(str(house, "lat")), lng = Double.parseDouble(str(house, "lng"));
        return lat <= Double.parseDouble(call.get("eastnorthlat")) && lat >= Double.parseDouble(call.get("westsouthlat"))
                && lng <= Double.parseDouble(call.get("eastnorthlng")) && lng >= Double.parseDouble(call.get("westsouthlng"));
    }

    /** The panoramas of a house (all houses when none is named), of one category when one is named. */
    private static List<JsonElement> panoramas(String house, String category) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : Backend.data("panoramas.json").getAsJsonArray()) {
            if ((house.isEmpty() || house.equals(str(row, "house_id"))) && (category.isEmpty() || category.equals(str(row, "category_id")))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
