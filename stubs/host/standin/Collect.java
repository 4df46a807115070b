/*
 * Backend stand-in, favourites and compare (/houseSearch.app): a user's favourite houses, paged,
 * and their removal; the recently browsed houses by id; houses side by side for the compare
 * screen. Favourites are the ones HouseDetail keeps (HouseDetail.favourites); each favourite gets a
 * record id the first time it is listed, which the removal names. Houses come from houses.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Collect {
    /** The favourite's fields that its row shows, as the house has them. */
    private static final String[] ROW = {"house_name", "house_address", "house_feature", "house_avg_price",
            "contraction_pic", "icon_status", "h3d_count", "h_720count", "house_preferential", "price_unit", "house_status"};

    static void register(Backend b) {
        b.route("/houseSearch.app", "getshoucang", call -> {
            if (Member.byUid(b, call.get("uid")) == null) {
                return Backend.fail("请先登录");
            }
            List<String> ids = new ArrayList<>(HouseDetail.favourites(b, call.get("uid")));
            Collections.reverse(ids);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : Backend.page(ids, call.getInt("pageno", 1), call.getInt("pagenum", 10))) {
                Map<String, Object> row = row(HouseDetail.house(id));
                row.put("id", record(b, call.get("uid"), id));
                row.put("house_id", id);
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        b.route("/houseSearch.app", "quxiaoshoucang", call -> {
            List<String> records = records(b);
            int at = call.getInt("id", 0) - 1;
            if (at < 0 || at >= records.size()) {
                return Backend.fail("该收藏不存在");
            }
            String[] record = records.get(at).split(",");
            Set<String> kept = HouseDetail.favourites(b, record[0]);
            if (!kept.remove(record[1])) {
                return Backend.fail("该收藏不存在");
            }
            Map<String, Object> user = Member.byUid(b, record[0]);
            if (user != null) {
                user.put("f_num", String.valueOf(kept.size()));
            }
            return Backend.ok(null);
        });
        b.route("/houseSearch.app", "findHousesByIds", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : call.get("ids", "").split(",")) {
                JsonObject house = HouseDetail.house(id);
                if (house != null) {
                    Map<String, Object> row = row(house);
                    row.put("id", id);
                    rows.add(row);
                }
            }
            return Backend.ok(rows);
        });
        b.route("/houseSearch.app", "searchByHouseIds", call -> {
            Map<String, Object> answer = Backend.ok(null);
            int count = 0;
            for (String id : call.get("houseids", "").split(",")) {
                JsonObject house = HouseDetail.house(id);
                if (house != null && count < 4) {
                    answer.put("house" + ++count, house);
                }
            }
            answer.put("housecount", count);
            return answer;
        });
    }

    /** A house as a favourite or browsed row; house_district is the district's name. */
    private static Map<String, Object> row(JsonObject house) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : ROW) {
            row.put(field, HouseDetail.text(house, field));
        }
        row.put("house_district", HouseDetail.text(house, "district_name"));
        return row;
    }

    /** The record id of a user's favourite house, given when it is first listed. */
    private static String record(Backend b, String uid, String houseId) {
        List<String> records = records(b);
        String key = uid + "," + houseId;
        if (!records.contains(key)) {
            records.add(key);
        }
        return String.valueOf(records.indexOf(key) + 1);
    }

    /** "uid,house_id" of each favourite listed so far; its place from 1 is its record id. */
    private static List<String> records(Backend b) {
        return b.kept("favouriteRecords", ArrayList::new);
    }
}
