/*
 * Backend stand-in, decoration orders and their WeChat payment (/decoration.html, /domain
 * createOrder). The orders are written by the decoration form, a web page: each record of the list
 * "decorations" holds what it sent (uid, recommend_uid when the user applied for someone else,
 * user_truename, mobile, house_id, room_name, room_address, decoration_style, decoration_money,
 * order_status, pay_status, pay_money) plus its create_date. The order number comes from the day and
 * the place in the list; house and region names from houses.json and json/member_province1.json.
 * createOrder places a WeChat prepay for an order waiting for its fee (order_status "4", not paid)
 * and keeps its prepay_id on the order; nothing here marks an order paid.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Decoration {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String PARTNER_ID = "YOUR_PARTNER_ID";
    private static final String KEY = "standin";

    static void register(Backend b) {
        b.route("/decoration.html", "getOrderList", Centre.orders(b, "decorations", order -> shape(b, order)));
        b.route("/domain", "createOrder", call -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : Centre.records(b, "decorations")) {
                if ("decoration".equals(call.get("type")) && number(b, o).equals(call.get("orderId"))
                        && String.valueOf(o.get("uid")).equals(call.get("uid"))) {
                    order = o;
                }
            }
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            if (!"4".equals(order.get("order_status")) || "1".equals(order.get("pay_status"))) {
                return Backend.fail("该订单无需付款");
            }
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + stamp + call.get("orderId");
            order.put("prepay_id", prepay);
            Map<String, Object> pay = new TreeMap<>();
            pay.put("appid", APP_ID);
            pay.put("noncestr", md5(prepay).substring(0, 16));
            pay.put("package", "Sign=WXPay");
            pay.put("partnerid", PARTNER_ID);
            pay.put("prepayid", prepay);
            pay.put("timestamp", stamp);
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> e : pay.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            pay.put("sign", md5(signed + "key=" + KEY).toUpperCase());
            return Backend.ok(pay);
        });
    }

    /** An order as the decoration lists read it. */
    static Map<String, Object> shape(Backend b, Map<String, Object> order) {
        Map<String, Object> row = new LinkedHashMap<>(order);
        Map<String, Object> house = Centre.house(order.get("house_id"));
        row.put("order_id", number(b, order));
        row.put("order_time", order.get("create_date"));
        row.put("house_name", house.get("house_name"));
        row.putIfAbsent("order_status", "0");
        row.putIfAbsent("pay_status", "0");
        for (JsonElement p : Backend.data("json/member_province1.json").getAsJsonObject().getAsJsonArray("data")) {
            if (p.getAsJsonObject().get("province_id").getAsString().equals(house.get("house_province"))) {
                row.put("province_name", p.getAsJsonObject().get("province_name").getAsString());
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                    if (c.getAsJsonObject().get("city_id").getAsString().equals(house.get("house_city"))) {
                        row.put("city_name", c.getAsJsonObject().get("city_name").getAsString());
                        row.put("district_name", house.get("district_name"));
                    }
                }
            }
        }
        return row;
    }

    /** The order number: ZX, the day it was made and its place among all orders. */
    static String number(Backend b, Map<String, Object> order) {
        List<Map<String, Object>> all = Centre.records(b, "decorations");
        return "ZX" + String.valueOf(order.get("create_date")).substring(0, 10).replace("-", "")
                + String.format("%04d", all.indexOf(order) + 1);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
