/*
 * Backend stand-in, home part: the home tab's labels, house carousel and daily special
 * (/common.app getIndex), houses by label, guess-you-like, activities and recommendations
 * (/houseSearch.app), the city list and a city's filter attributes (/common.app getCityList,
 * findByCity). Answers come from houses.json, cities.json and home.json.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Home {

    static void register(Backend b) {
        b.route("/common.app", "getIndex", call -> {
            String city = call.get("city_id", "");
            List<JsonElement> labels = new ArrayList<>();
            for (JsonElement label : home().getAsJsonArray("labels")) {
                String id = str(label, "id");
                if (id.isEmpty() || !byLabel(city, id, "").isEmpty()) {
                    labels.add(label);
                }
            }
            List<Map<String, String>> hdsls = new ArrayList<>();
            for (JsonElement house : houses(city)) {
                hdsls.add(Map.of("house_id", str(house, "id"), "img_url", str(house, "img_url")));
            }
            String special = "";
            for (JsonElement activity : kind("activity")) {
                if ("1".equals(str(activity, "is_recommend"))) {
                    special = str(activity, "title");
                    break;
                }
            }
            Map<String, Object> answer = Backend.ok(labels);
            answer.put("cityCount", Backend.data("cities.json").getAsJsonArray().size());
            answer.put("dailySpecial", special);
            answer.put("hdsls", hdsls);
            return answer;
        });
        b.route("/houseSearch.app", "findHouseByLable", call -> {
            List<JsonElement> houses = byLabel(call.get("city_id", ""), call.get("lable_id", ""), call.get("region_id", ""));
            return list(Backend.page(houses, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/houseSearch.app", "guessYouLike", call -> {
            List<String> seen = Arrays.asList(call.get("ids", "").split(","));
            List<String> liked = new ArrayList<>();
            List<JsonElement> houses = houses("");
            for (JsonElement house : houses) {
                if (seen.contains(str(house, "id"))) {
                    liked.addAll(Arrays.asList(str(house, "lable_ids").split(",")));
                }
            }
            liked.remove("");
            String[] at = call.get("latLng", "").split(",");
            Comparator<JsonElement> order = Comparator.comparing(h -> Arrays.stream(str(h, "lable_ids").split(",")).noneMatch(liked::contains));
            if (at.length == 2) {
                order = order.thenComparingDouble(h -> km(at, h));
            }
            houses.sort(order);
            return list(Backend.page(houses, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/houseSearch.app", "getActivities", call -> activities("activity", call));
        b.route("/houseSearch.app", "getRecommends", call -> activities("recommend", call));
        b.route("/common.app", "getCityList", call -> {
            List<Map<String, String>> cities = new ArrayList<>();
            Map<String, String> here = null;
            for (JsonElement city : Backend.data("cities.json").getAsJsonArray()) {
                Map<String, String> bean = Map.of("city_id", str(city, "id"), "city_name", str(city, "name"),
                        "city_sort", String.valueOf(cities.size() + 1), "city_status", "1");
                cities.add(bean);
                if (bean.get("city_name").equals(call.get("city_name"))) {
                    here = bean;
                }
            }
            Map<String, Object> answer = Backend.ok(cities);
            answer.put("city", here);
            return answer;
        });
        b.route("/common.app", "findByCity", call -> {
            String city = call.get("city_id", "");
            Map<String, Object> answer = Backend.ok(null);
            answer.put("district", ofCity("districts", city));
            List<JsonElement> labels = new ArrayList<>();
            for (JsonElement label : home().getAsJsonArray("labels")) {
                if (!str(label, "id").isEmpty()) {
                    labels.add(label);
                }
            }
            answer.put("lable", labels);
            answer.put("price", home().getAsJsonArray("prices"));
            answer.put("subway", ofCity("subways", city));
            return answer;
        });
    }

    private static JsonObject home() {
        return Backend.data("home.json").getAsJsonObject();
    }

    /** Houses of a city, all cities when city is empty. */
    static List<JsonElement> houses(String city) {
        List<JsonElement> houses = new ArrayList<>();
        for (JsonElement house : Backend.data("houses.json").getAsJsonArray()) {
            if (city.isEmpty() || city.equals(str(house, "house_city"))) {
                houses.add(house);
            }
        }
        return houses;
    }

    /** Houses of a city carrying a label, in one district when region is given. */
    static List<JsonElement> byLabel(String city, String label, String region) {
        List<JsonElement> houses = new ArrayList<>();
        for (JsonElement house : houses(city)) {
            if (Arrays.asList(str(house, "lable_ids").split(",")).contains(label)
                    && (region.isEmpty() || region.equals(str(house, "house_district")))) {
                houses.add(house);
            }
        }
        return houses;
    }

    private static List<JsonElement> kind(String kind) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : home().getAsJsonArray("activities")) {
            if (kind.equals(str(row, "kind"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> activities(String kind, Backend.Call call) {
        return Backend.ok(Backend.page(kind(kind), call.getInt("pageno", 1), call.getInt("pagenum", 10)));
    }

    private static List<JsonElement> ofCity(String key, String city) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : home().getAsJsonArray(key)) {
            if (city.equals(str(row, "city_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> list(List<JsonElement> houses) {
        Map<String, Object> answer = Backend.ok(null);
        answer.put("list", houses);
        return answer;
    }

    /** Distance in km from lat,lng to a house. */
    static double km(String[] at, JsonElement house) {
        double la1 = Math.toRadians(Double.parseDouble(at[0])), la2 = Math.toRadians(Double.parseDouble(str(house, "lat")));
        double dLng = Math.toRadians(Double.parseDouble(str(house, "lng")) - Double.parseDouble(at[1]));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static String str(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
