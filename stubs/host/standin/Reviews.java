/*
 * Backend stand-in, review part (/review.app): rating categories, tags, the reviews with their
 * counts and votes, the scores per category, writing a review with photos, a user's reviews.
 * The app's review requests name no house, so the stand-in holds one set of reviews (seeded from
 * reviews.json) for whichever house's page asks. Uploaded photos are served back as sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Reviews {
    /** One review as the stand-in keeps it. */
    static class Review {
        String id;
        String house_id;
        String user_id;
        String user_nickname;
        String user_avatar;
        String create_date;
        String content;
        Map<String, Float> scores = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
        Set<String> up = new LinkedHashSet<>();
        Set<String> down = new LinkedHashSet<>();
    }

    static void register(Backend b) {
        b.route("/review.app", "getAllCategory", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", categories());
            return answer;
        });
        b.route("/review.app", "getHouseTab", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("tabList", Backend.data("reviews.json").getAsJsonObject().get("tabs"));
            return answer;
        });
        b.route("/review.app", "getHouseProtalList", call -> {
            List<Map<String, Object>> protals = new ArrayList<>();
            for (JsonElement c : categories()) {
                String cid = c.getAsJsonObject().get("c_id").getAsString();
                float sum = 0;
                int n = 0;
                for (Review r : reviews(b)) {
                    float score = r.scores.getOrDefault(cid, 0f);
                    if (score > 0) {
                        sum += score;
                        n++;
                    }
                }
                if (n > 0) {
                    protals.add(protal(c.getAsJsonObject(), Math.round(sum / n * 10) / 10f));
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("protalList", protals);
            return answer;
        });
        b.route("/review.app", "getReviewByHouse", call -> {
            String category = call.get("review_category", "3");
            List<Map<String, Object>> rows = new ArrayList<>();
            int withPhotos = 0;
            for (Review r : newestFirst(b)) {
                withPhotos += r.images.isEmpty() ? 0 : 1;
                if ("3".equals(category) || category.equals(category(r))) {
                    rows.add(row(r));
                }
            }
            List<Map<String, Object>> votes = new ArrayList<>();
            String uid = call.get("user_id");
            for (Review r : reviews(b)) {
                if (uid != null && (r.up.contains(uid) || r.down.contains(uid))) {
                    Map<String, Object> vote = new LinkedHashMap<>();
                    vote.put("detail_id", r.id);
                    vote.put("up", r.up.contains(uid) ? "1" : "0");
                    vote.put("down", r.down.contains(uid) ? "1" : "0");
                    votes.add(vote);
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("reViewList", Backend.page(rows, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("userUpDownInfo", votes);
            answer.put("reViewCountList", List.of(count("1", withPhotos), count("2", reviews(b).size() - withPhotos)));
            return answer;
        });
        b.route("/review.app", "upOrDownReview", call -> {
            String uid = call.get("user_id");
            if (Member.byUid(b, uid) == null) {
                return Backend.fail("请先登录");
            }
            for (Review r : reviews(b)) {
                if (r.id.equals(call.get("id"))) {
                    Set<String> mine = "1".equals(call.get("type")) ? r.down : r.up;
                    Set<String> other = mine == r.up ? r.down : r.up;
                    if (!mine.remove(uid)) {
                        mine.add(uid);
                        other.remove(uid);
                    }
                    return Backend.ok(null);
                }
            }
            return Backend.fail("该点评不存在");
        });
        b.route("/review.app", "getUserReviewCount", call -> {
            Map<String, Object> answer = Backend.ok(null);
            answer.put("reViewCount", String.valueOf(byUser(b, call.get("uid")).size()));
            return answer;
        });
        b.route("/review.app", "reviewHouse", call -> {
            Map<String, Object> user = Member.byUid(b, call.get("user_id"));
            String content = call.get("content", "");
            if (user == null) {
                return Backend.fail("请先登录");
            }
            if (content.length() < 10 || content.length() > 500) {
                return Backend.fail("点评内容为10到500个字");
            }
            if (!byUser(b, call.get("user_id")).isEmpty()) {
                return Backend.fail("您已对该楼盘点评过");
            }
            Review r = new Review();
            r.id = String.valueOf(reviews(b).size() + 1);
            r.user_id = call.get("user_id");
            r.user_nickname = (String) user.get("user_nickname");
            r.user_avatar = (String) user.get("user_avatar");
            r.create_date = LocalDate.now().toString();
            r.content = content;
            for (JsonElement c : categories()) {
                String cid = c.getAsJsonObject().get("c_id").getAsString();
                String value = call.get("c_score_" + cid, cid + "-0");
                r.scores.put(cid, Float.parseFloat(value.substring(value.indexOf('-') + 1)));
            }
            for (int i = 1; i <= 6; i++) {
                byte[] photo = call.files.get("img_" + i);
                if (photo != null) {
                    String path = "/review/photo/" + r.id + "_" + i + ".jpg";
                    b.route(path, null, get -> new Backend.Raw(photo, "image/jpeg"));
                    r.images.add("http://img.standin.example" + path);
                }
            }
            reviews(b).add(r);
            return Backend.ok(null);
        });
        b.route("/review.app", "getReviewByUserId", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Review r : byUser(b, call.get("user_id"))) {
                rows.add(0, row(r));
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(rows, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            return answer;
        });
    }

    /** All reviews, oldest first: the seeds of reviews.json, then what was written. */
    static List<Review> reviews(Backend b) {
        return b.kept("reviews", () -> b.gson.fromJson(Backend.data("reviews.json").getAsJsonObject().get("reviews"),
                new TypeToken<ArrayList<Review>>() { }.getType()));
    }

    private static List<Review> newestFirst(Backend b) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews(b)) {
            list.add(0, r);
        }
        return list;
    }

    private static List<Review> byUser(Backend b, String uid) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews(b)) {
            if (r.user_id.equals(uid)) {
                list.add(r);
            }
        }
        return list;
    }

    private static JsonArray categories() {
        return Backend.data("reviews.json").getAsJsonObject().getAsJsonArray("categories");
    }

    /** "1": with photos, "2": text only; the app asks for "3", all. */
    private static String category(Review r) {
        return r.images.isEmpty() ? "2" : "1";
    }

    private static Map<String, Object> count(String category, int count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("review_category", category);
        map.put("count", String.valueOf(count));
        return map;
    }

    private static Map<String, Object> protal(JsonObject category, float score) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("c_id", category.get("c_id").getAsString());
        map.put("c_content", category.get("c_content").getAsString());
        map.put("score", score);
        return map;
    }

    /** A review as the lists read it (ReviewBy). */
    private static Map<String, Object> row(Review r) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", r.id);
        row.put("house_id", r.house_id);
        row.put("house_name", houseName(r.house_id));
        row.put("user_nickname", r.user_nickname);
        row.put("user_avatar", r.user_avatar);
        row.put("create_date", r.create_date);
        row.put("content", r.content);
        List<Map<String, Object>> plist = new ArrayList<>();
        float sum = 0;
        for (JsonElement c : categories()) {
            float score = r.scores.getOrDefault(c.getAsJsonObject().get("c_id").getAsString(), 0f);
            plist.add(protal(c.getAsJsonObject(), score));
            sum += score;
        }
        row.put("plist", plist);
        row.put("fraction", String.format(Locale.ROOT, "%.1f", sum / plist.size()));
        row.put("up", String.valueOf(r.up.size()));
        row.put("down", String.valueOf(r.down.size()));
        for (int i = 0; i < r.images.size(); i++) {
            row.put("img_" + (i + 1), r.images.get(i));
        }
        row.put("review_category", category(r));
        row.put("review_status", "1");
        return row;
    }

    private static String houseName(String houseId) {
        for (JsonElement house : Backend.data("houses.json").getAsJsonArray()) {
            if (house.getAsJsonObject().get("id").getAsString().equals(houseId)) {
                return house.getAsJsonObject().get("house_name").getAsString();
            }
        }
        return null;
    }
}
