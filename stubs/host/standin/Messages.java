/*
 * Backend stand-in, messages part: the message centre (/news.app getMessages,
 * updateMessageByType) from messages.json, news labels and news pages (/news.app getNewsLabels,
 * getNews) from news.json, and feedback (/houseSearch.app addAdVise). Read marks and feedback are
 * kept while the stand-in runs.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Messages {

    static void register(Backend b) {
        b.route("/news.app", "getMessages", call -> {
            String uid = call.get("uid", "");
            if (uid.isEmpty()) {
                return Backend.fail("请先登录");
            }
            Set<String> read = read(b, uid);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject m : messagesFor(uid)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : m.keySet()) {
                    if (!"uid".equals(key)) {
                        row.put(key, m.get(key).getAsString());
                    }
                }
                row.put("message_status", read.contains(m.get("message_id").getAsString()) ? "1" : "0");
                list.add(row);
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("message_create_date")).reversed());
            return Backend.ok(Backend.page(list, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/news.app", "updateMessageByType", call -> {
            String uid = call.get("uid", "");
            String id = call.get("message_id", "");
            for (JsonObject m : uid.isEmpty() ? new ArrayList<JsonObject>() : messagesFor(uid)) {
                if (m.get("message_id").getAsString().equals(id)) {
                    read(b, uid).add(id);
                    return Backend.ok(null);
                }
            }
            return Backend.fail("消息不存在");
        });
        b.route("/news.app", "getNewsLabels", call -> {
            List<JsonObject> labels = new ArrayList<>();
            for (JsonElement e : Backend.data("news.json").getAsJsonObject().getAsJsonArray("labels")) {
                if ("1".equals(e.getAsJsonObject().get("label_status").getAsString())) {
                    labels.add(e.getAsJsonObject());
                }
            }
            return Backend.ok(Backend.page(labels, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/news.app", "getNews", call -> {
            String label = call.get("label", "");
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : Backend.data("news.json").getAsJsonObject().getAsJsonArray("news")) {
                if (label.isEmpty() || label.equals(e.getAsJsonObject().get("label").getAsString())) {
                    news.add(e.getAsJsonObject());
                }
            }
            news.sort(Comparator.comparing((JsonObject n) -> n.get("news_date").getAsString()).reversed());
            return Backend.ok(Backend.page(news, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
        });
        b.route("/houseSearch.app", "addAdVise", call -> {
            String content = call.get("advise_content", "").trim();
            String phone = call.get("mobile_phone", "");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Backend.fail("请输入正确的手机号码");
            }
            if (content.length() < 5 || content.length() > 500) {
                return Backend.fail("反馈字数应为5到500字");
            }
            Map<String, String> advice = new LinkedHashMap<>();
            advice.put("uid", call.get("uid", "0"));
            advice.put("ukey", call.get("ukey", ""));
            advice.put("mobile_phone", phone);
            advice.put("advise_content", content);
            advice(b).add(advice);
            return Backend.ok(null);
        });
    }

    /** The feedback received, in order. */
    public static List<Map<String, String>> advice(Backend b) {
        return b.kept("advice", ArrayList::new);
    }

    /** The ids of the messages that user has read. */
    public static Set<String> read(Backend b, String uid) {
        Map<String, Set<String>> all = b.kept("messages.read", LinkedHashMap::new);
        return all.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** The messages of messages.json sent to everyone (uid "0") or to this user. */
    private static List<JsonObject> messagesFor(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.data("messages.json").getAsJsonArray()) {
            String to = e.getAsJsonObject().get("uid").getAsString();
            if ("0".equals(to) || to.equals(uid)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
