/*
 * Backend stand-in, magic search (/houseSearch.app): the bubbles of the magic pick (searchByShake,
 * houses like those the user has opened first), the wish (searchByWish, every house, nearest to
 * where the phone is first) and the shake (searchHouseByYaoyiYao, the city's houses around the
 * phone, as the circle search finds them). Voice search asks the general searchHouses.
 */
package standin;

import com.google.gson.JsonElement;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Magic {
    private static final String PATH = "/houseSearch.app";

    static void register(Backend b) {
        b.route(PATH, "searchByShake", call -> page(Houses.recommended(b, "-", call.get("uid", "-")), call));
        b.route(PATH, "searchByWish", call -> {
            List<JsonElement> houses = Home.houses("");
            String[] at = {call.get("lat", "0"), call.get("lng", "0")};
            // 0,0: the phone doesn't know where it is, the houses come as they are
            if (!"0".equals(at[0]) || !"0".equals(at[1])) {
                houses.sort(Comparator.comparingDouble(h -> Home.km(at, h)));
            }
            return page(houses, call);
        });
        b.route(PATH, "searchHouseByYaoyiYao", Houses::circle);
    }

    private static Map<String, Object> page(List<JsonElement> houses, Backend.Call call) {
        Map<String, Object> answer = Houses.list(Backend.page(houses, call.getInt("pageno", 1), call.getInt("pagenum", 7)));
        answer.put("housecount", houses.size());
        return answer;
    }
}
