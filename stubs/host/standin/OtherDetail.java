/*
 * Backend stand-in, the older detail pages: one house in the form of the older API (/appGetHouses,
 * queryType 1: photos, news, layouts, reviews and nearby houses in one answer), the houses similar
 * to one (same city, nearest price first) and the server's time.
 * Everything comes from houses.json, rooms.json, house_news.json, coupons.json and the reviews kept
 * by the review part.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherDetail {
    static void register(Backend b) {
        b.route("/appGetHouses", "1", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            JsonObject house = HouseDetail.house(call.get("houseId"));
            if (house != null) {
                found.add(yyajHouse(b, house));
            }
            return Backend.ok(Backend.page(found, call.getInt("pageNo", 1), call.getInt("pageSize", 10)));
        });
        b.route("/houseSearch.app", "getSameHouses", call -> {
            JsonObject house = HouseDetail.house(call.get("id"));
            if (house == null) {
                return Backend.fail("该楼盘不存在");
            }
            double price = HouseDetail.number(house, "house_avg_price");
            List<JsonObject> same = HouseDetail.others(house);
            same.sort(Comparator.comparingDouble(h -> Math.abs(HouseDetail.number(h, "house_avg_price") - price)));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(same, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            return answer;
        });
        b.route("/domain", "getdate", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("date", Centre.now());
            return answer;
        });
    }

    /** The pictures of a house: its rendering and its site plan, as type and URL. */
    static List<String[]> photos(JsonObject house) {
        List<String[]> photos = new ArrayList<>();
        photos.add(new String[]{"效果图", HouseDetail.text(house, "img_url")});
        photos.add(new String[]{"规划图", HouseDetail.text(house, "contraction_pic")});
        return photos;
    }

    /** The pictures as the house's imglist (HouseImage). */
    static JsonArray imglist(JsonObject house) {
        JsonArray list = new JsonArray();
        for (String[] photo : photos(house)) {
            JsonObject image = new JsonObject();
            image.addProperty("img_id", String.valueOf(list.size() + 1));
            image.addProperty("img_sort", String.valueOf(list.size() + 1));
            image.addProperty("img_content", photo[0]);
            image.addProperty("high_img_url", photo[1]);
            image.addProperty("medium_img_url", photo[1]);
            image.addProperty("low_img_url", photo[1]);
            image.addProperty("max_img_url", photo[1]);
            list.add(image);
        }
        return list;
    }

    /** One house as YyajHouse reads it. */
    private static Map<String, Object> yyajHouse(Backend b, JsonObject h) {
        String id = HouseDetail.text(h, "id");
        Map<String, Object> y = new LinkedHashMap<>();
        y.put("houseState", (int) HouseDetail.number(h, "sale_status"));
        y.put("averagePrice", HouseDetail.number(h, "house_avg_price"));
        y.put("address", HouseDetail.text(h, "house_address"));
        y.put("houseType", HouseDetail.text(h, "property_category"));
        y.put("openTime", HouseDetail.text(h, "house_opening_date_str") + " 00:00:00");
        y.put("receiveTime", HouseDetail.text(h, "final_date") + " 00:00:00");
        y.put("propertyFee", HouseDetail.text(h, "management_fee"));
        y.put("developer", HouseDetail.text(h, "house_developer"));
        y.put("preSaleCode", HouseDetail.text(h, "presale_name"));
        y.put("rightLife", HouseDetail.text(h, "age_limit") + "年");
        y.put("buildArea", HouseDetail.text(h, "building_area"));
        y.put("coverArea", HouseDetail.text(h, "land_area"));
        y.put("household", String.valueOf((int) HouseDetail.number(h, "room_total_number")));
        y.put("park", HouseDetail.text(h, "parking_space"));
        y.put("buildType", HouseDetail.text(h, "house_category"));
        y.put("fixtureType", "精装修".equals(HouseDetail.text(h, "fix_model")) ? 1 : 0);
        y.put("plotRate", HouseDetail.text(h, "floor_area_ratio"));
        y.put("greenRate", HouseDetail.text(h, "green_present"));
        y.put("propertyCompany", HouseDetail.text(h, "property_management"));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String[] photo : photos(h)) {
            photos.add(row("photoType", photo[0], "photoUrl", photo[1]));
        }
        y.put("appHPhoto", photos);
        List<JsonObject> news = HouseDetail.of(Backend.data("house_news.json"), "house_id", id);
        news.sort(Comparator.comparing((JsonObject n) -> HouseDetail.text(n, "create_time")).reversed());
        List<Map<String, Object>> contents = new ArrayList<>();
        for (JsonObject n : news) {
            contents.add(row("title", HouseDetail.text(n, "news_title"), "description", HouseDetail.text(n, "news_summary")));
        }
        y.put("appContentExt", contents);
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonObject t : HouseDetail.of(Backend.data("rooms.json").getAsJsonObject().get("types"), "house_id", id)) {
            types.add(row("houseType", HouseDetail.text(t, "room_name"), "fixture", HouseDetail.text(t, "huxing_detail"),
                    "district", HouseDetail.text(t, "room_area") + "㎡", "photoUrl", HouseDetail.text(t, "small_img")));
        }
        y.put("appHType", types);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Reviews.Review r : Reviews.reviews(b)) {
            if (id.equals(r.house_id)) {
                double score = r.scores.values().stream().mapToDouble(Float::doubleValue).average().orElse(0);
                Map<String, Object> c = row("updateDate", r.create_date + " 00:00:00",
                        "district", String.format(Locale.ROOT, "%.1f分", score), "content", r.content,
                        "photoUrl", r.images.isEmpty() ? "" : r.images.get(0));
                c.put("updateUId", Integer.parseInt(r.user_id));
                comments.add(0, c);
            }
        }
        y.put("appHComment", comments);
        List<Map<String, Object>> around = new ArrayList<>();
        for (JsonObject n : HouseDetail.nearby(h)) {
            around.add(row("houseName", HouseDetail.text(n, "house_name"), "averagePrice", HouseDetail.text(n, "house_avg_price"),
                    "address", HouseDetail.text(n, "house_address"), "city", HouseDetail.text(n, "district_name"),
                    "housePhotoUrl", HouseDetail.text(n, "small_img")));
        }
        y.put("appHZhouHouse", around);
        return y;
    }

    private static Map<String, Object> row(String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
