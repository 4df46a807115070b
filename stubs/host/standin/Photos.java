/*
 * Backend stand-in, photo part (/houseSearch.app): the album's picture categories, and a house's
 * property facts with its layout pictures. A house's pictures are its "imgmap" in houses.json,
 * grouped by category. The facts request names no house: the stand-in answers for the house whose
 * details the app asked for last (getHouseInfo), the page that opens the facts page.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class Photos {
    /** The category of layout pictures (户型图), the ones the facts page shows. */
    private static final String LAYOUTS = "4";
    private static final String[] FACTS = {"fix_model", "final_date", "property_category", "property_nature",
            "property_management", "management_fee", "house_opening_date_str", "house_developer", "presale_name",
            "age_limit", "parking_space", "floor_area_ratio", "green_present"};

    static void register(Backend b) {
        b.route("/houseSearch.app", "getImgCategory", call -> Backend.ok(Backend.data("photo_categories.json")));
        b.route("/houseSearch.app", "getHousePropertyInfo", call -> {
            JsonObject house = HouseDetail.house(lastHouse(b));
            if (house == null) {
                return Backend.fail("暂无楼盘资料");
            }
            JsonObject info = new JsonObject();
            for (String fact : FACTS) {
                info.add(fact, house.get(fact));
            }
            info.addProperty("room_total_number", String.valueOf(Math.round(house.get("room_total_number").getAsDouble())));
            info.addProperty("building_area", squareMetres(house.get("building_area")));
            info.addProperty("land_area", squareMetres(house.get("land_area")));
            JsonArray layouts = new JsonArray();
            for (JsonElement group : house.getAsJsonArray("imgmap")) {
                if (LAYOUTS.equals(group.getAsJsonObject().get("c_id").getAsString())) {
                    layouts.add(group);
                }
            }
            info.add("imglist", layouts);
            return Backend.ok(info);
        });
    }

    /** The id of the house whose details were asked for last, or null. */
    private static String lastHouse(Backend b) {
        for (int i = b.calls.size() - 1; i >= 0; i--) {
            if ("getHouseInfo".equals(b.calls.get(i).get("do"))) {
                return b.calls.get(i).get("id");
            }
        }
        return null;
    }

    /** An area as the facts page shows it before its unit 平方米: "11万㎡" gives "110000". */
    private static String squareMetres(JsonElement area) {
        if (area == null) {
            return "暂无资料";
        }
        String number = area.getAsString().replace("㎡", "");
        if (number.endsWith("万")) {
            return new BigDecimal(number.substring(0, number.length() - 1)).scaleByPowerOfTen(4).toBigInteger().toString();
        }
        return number;
    }
}
