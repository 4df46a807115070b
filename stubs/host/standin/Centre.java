/*
 * Backend stand-in, member centre: daily sign-in and points, the wallet, my coupons, my red
 * envelopes, my recommendations, my loans and VIP service orders. Points and the wallet
 * (user_money, user_last_money, user_freeze_money) live on the user records of Member; coupons and
 * red envelopes are defined in coupons.json. What users claimed, recommended or ordered is kept in
 * lists of records, each the parameters of the request that wrote it plus its "create_date":
 *   "coupons"    receiveHouseCoupon: house_id, user_mobile, coupon_id
 *   "lucky"      addLuckyUser: house_id, user_mobile, lucky_money_id
 *   "recommends" addRecommend: house_id, house_name, user_truename, user_mobile, yuyue_time,
 *                recommend_type, user_account; yuyue_status once handled
 *   "vipOrders"  saveOderInfo: uid, house_id, true_name, mobile, order_date; currentstepid later
 *   "loans"      the loan form (a web page): uid, house_id, loans_money, loans_term, loans_status
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Centre {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Points for one daily sign-in. */
    static final int SIGN_SCORE = 5;
    private static final String[] STEPS = {"已提交", "顾问已联系", "已看房", "已成交"};
    private static final String[] PROFILE = {"user_avatar", "user_nickname", "user_truename", "user_sex",
            "user_birthday", "user_job", "user_income", "user_edu", "user_province", "user_city", "user_district",
            "buyer_purpose", "buyer_house_price", "buyer_house_date", "buyer_house_category", "buyer_district"};

    static void register(Backend b) {
        b.route("/domain", "addScore", call -> {
            Map<String, Object> user = Member.users(b).get(call.get("account", ""));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            String today = LocalDate.now().toString();
            if (signedOn(b, user, today)) {
                return Backend.fail("今日已签到");
            }
            int rank = 1;
            for (Map<String, Object> other : Member.users(b).values()) {
                rank += signedOn(b, other, today) ? 1 : 0;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            List<Map<String, Object>> log = scores(b, user);
            entry.put("id", String.valueOf(log.size() + 1));
            entry.put("score_num", String.valueOf(SIGN_SCORE));
            entry.put("happen_date", LocalDateTime.now().format(TIME));
            entry.put("content", call.get("content", "签到获取积分"));
            entry.put("channel_id", call.get("channel_id", "2"));
            log.add(0, entry);
            user.put("user_score", String.valueOf(number(user.get("user_score")).intValue() + SIGN_SCORE));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("source", String.valueOf(SIGN_SCORE));
            answer.put("num", String.valueOf(rank));
            return answer;
        });
        b.route("/domain", "scoreLog", call -> {
            Map<String, Object> user = Member.byUid(b, call.get("uid"));
            List<Map<String, Object>> log = user == null ? new ArrayList<>() : scores(b, user);
            return Backend.ok(Backend.page(log, call.getInt("index", 1), call.getInt("pageSize", 20)));
        });
        b.route("/domain", "getMyBilling", call -> {
            Map<String, Object> user = Member.byUid(b, call.get("uid"));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            Map<String, Object> answer = Backend.ok(null);
            for (String key : new String[]{"user_money", "user_last_money", "user_freeze_money"}) {
                answer.put(key, money(number(user.get(key)).doubleValue()));
            }
            return answer;
        });
        b.route("/domain", "deductMoney", call -> {
            Map<String, Object> user = Member.byUid(b, call.get("uid"));
            double pay = number(call.get("pay_money")).doubleValue();
            double last = user == null ? 0 : number(user.get("user_last_money")).doubleValue();
            if (pay <= 0 || pay > last) {
                return Backend.fail("可用金额不足");
            }
            user.put("user_last_money", money(last - pay));
            user.put("user_freeze_money", money(number(user.get("user_freeze_money")).doubleValue() + pay));
            return Backend.ok(null);
        });
        b.route("/houseSearch.app", "getMyCoupon", call -> {
            List<Map<String, Object>> mine = coupons(b, account(b, call.get("account"), call.get("uid")));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(mine, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            return answer;
        });
        b.route("/houseSearch.app", "findMyLucky", call -> Backend.ok(Backend.page(lucky(b, call.get("account", "")),
                call.getInt("pageno", 1), call.getInt("pagenum", 10))));
        b.route("/houseSearch.app", "findMyRecommend", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String type = call.get("recommend_type", "");
            for (Map<String, Object> r : records(b, "recommends")) {
                if (call.get("user_account", "").equals(r.get("user_account"))
                        && (type.isEmpty() || type.equals(r.get("recommend_type")))) {
                    Map<String, Object> row = new LinkedHashMap<>(r);
                    row.put("img", house(r.get("house_id")).get("small_img"));
                    row.putIfAbsent("yuyue_status", "1");
                    if (String.valueOf(row.getOrDefault("yuyue_time", "")).isEmpty()) {
                        row.put("yuyue_time", r.get("create_date"));
                    }
                    rows.add(0, row);
                }
            }
            return Backend.ok(Backend.page(rows, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/houseSearch.app", "getMyLoans", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> loan : records(b, "loans")) {
                if (loan.get("uid").equals(call.get("uid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(loan);
                    Map<String, Object> house = house(loan.get("house_id"));
                    for (String key : new String[]{"house_name", "house_address", "house_avg_price", "district_name", "contraction_pic"}) {
                        row.put(key, house.get(key));
                    }
                    rows.add(0, row);
                }
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", rows);
            return answer;
        });
        b.route("/order.app", "getOrderList", orders(b, "vipOrders", order -> {
            Map<String, Object> row = new LinkedHashMap<>(order);
            int step = number(order.getOrDefault("currentstepid", "1")).intValue();
            row.put("housename", house(order.get("house_id")).get("house_name"));
            row.put("create_date", order.getOrDefault("order_date", order.get("create_date")));
            row.put("currentstepname", STEPS[Math.max(1, Math.min(step, STEPS.length)) - 1]);
            row.put("peoplename", order.get("true_name"));
            row.put("peoplephone", order.get("mobile"));
            return row;
        }));
    }

    /**
     * The orders of the list named key for uid, newest first, each shaped as the screen reads it:
     * isrecommend "1" takes the orders that uid recommended (recommend_uid), otherwise uid's own;
     * orderstatus, when given, keeps that order_status (of the shaped row); pageno/pagenum page them when pagenum is
     * given. The rows go under both "list" and "data".
     */
    public static Backend.Api orders(Backend b, String key, Function<Map<String, Object>, Map<String, Object>> shape) {
        return call -> {
            String owner = "1".equals(call.get("isrecommend")) ? "recommend_uid" : "uid";
            String status = call.get("orderstatus", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : records(b, key)) {
                Map<String, Object> row = shape.apply(order);
                if (String.valueOf(order.get(owner)).equals(call.get("uid"))
                        && (status.isEmpty() || status.equals(row.get("order_status")))) {
                    rows.add(0, row);
                }
            }
            if (call.get("pagenum") != null) {
                rows = Backend.page(rows, call.getInt("pageno", 1), call.getInt("pagenum", 10));
            }
            Map<String, Object> answer = Backend.ok(rows);
            answer.put("list", rows);
            return answer;
        };
    }

    /** What the profile shows of the centre: sign-in state, valid coupons, red envelopes, wallet. */
    static void fill(Backend b, Map<String, Object> profile) {
        for (String key : PROFILE) {
            profile.putIfAbsent(key, "");
        }
        String account = String.valueOf(profile.get("account"));
        profile.put("sign_status", signedOn(b, profile, LocalDate.now().toString()) ? "1" : "0");
        int count = 0;
        for (Map<String, Object> coupon : coupons(b, account)) {
            count += "1".equals(coupon.get("isExpire")) ? 1 : 0;
        }
        profile.put("cp_num", count);
        int amount = 0;
        for (Map<String, Object> lucky : lucky(b, account)) {
            amount += "1".equals(lucky.get("isExpire")) ? number(lucky.get("luck_money")).intValue() : 0;
        }
        profile.put("lucky_amount", amount);
        profile.put("walletCount", money(number(profile.get("user_money")).doubleValue()));
    }

    /** The time of a record, as the app shows it. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The lists of records that other requests write, by name. */
    public static List<Map<String, Object>> records(Backend b, String key) {
        return b.kept(key, ArrayList::new);
    }

    private static List<Map<String, Object>> scores(Backend b, Map<String, Object> user) {
        Map<String, List<Map<String, Object>>> all = b.kept("scores", LinkedHashMap::new);
        return all.computeIfAbsent(String.valueOf(user.get("uid")), k -> new ArrayList<>());
    }

    private static boolean signedOn(Backend b, Map<String, Object> user, String day) {
        for (Map<String, Object> entry : scores(b, user)) {
            if ("2".equals(entry.get("channel_id")) && String.valueOf(entry.get("happen_date")).startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    /** The coupons that account claimed: valid ones (isExpire "1") first, then expired ("0"). */
    private static List<Map<String, Object>> coupons(Backend b, String account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> claim : records(b, "coupons")) {
            JsonObject coupon = defined("coupons", "coupon_id", claim.get("coupon_id"));
            if (coupon != null && account.equals(claim.get("user_mobile"))) {
                Map<String, Object> row = strings(coupon);
                row.put("house_name", house(coupon.get("house_id").getAsString()).get("house_name"));
                row.put("isExpire", past(row.get("end_time")) ? "0" : "1");
                rows.add(0, row);
            }
        }
        rows.sort(Comparator.comparing(row -> "0".equals(row.get("isExpire"))));
        return rows;
    }

    /** The red envelopes that account claimed: valid ones (isExpire "1") first, then expired ("2"). */
    private static List<Map<String, Object>> lucky(Backend b, String account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> claim : records(b, "lucky")) {
            JsonObject lucky = defined("lucky", "id", claim.get("lucky_money_id"));
            if (lucky != null && account.equals(claim.get("user_mobile"))) {
                Map<String, Object> row = strings(lucky);
                row.put("house_byname", house(lucky.get("house_id").getAsString()).get("house_byname"));
                row.put("receive_time", claim.get("create_date"));
                row.put("isExpire", past(row.get("end_date")) ? "2" : "1");
                rows.add(0, row);
            }
        }
        rows.sort(Comparator.comparing(row -> String.valueOf(row.get("isExpire"))));
        return rows;
    }

    private static String account(Backend b, String account, String uid) {
        Map<String, Object> user = Member.byUid(b, uid);
        return account != null ? account : user == null ? "" : String.valueOf(user.get("account"));
    }

    private static JsonObject defined(String kind, String idKey, Object id) {
        for (JsonElement e : Backend.data("coupons.json").getAsJsonObject().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The house of houses.json with that id, as strings; empty when there is none. */
    static Map<String, Object> house(Object id) {
        for (JsonElement e : Backend.data("houses.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id))) {
                return strings(e.getAsJsonObject());
            }
        }
        return new LinkedHashMap<>();
    }

    private static Map<String, Object> strings(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue());
        }
        return map;
    }

    private static boolean past(Object day) {
        return LocalDate.parse(String.valueOf(day)).isBefore(LocalDate.now());
    }

    private static Number number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
