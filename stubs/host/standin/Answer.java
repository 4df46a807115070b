/*
 * Backend stand-in, questions and answers (/answer.app) and the precise-match search
 * (/houseSearch.app do=searchHousesByAnswer). Question types, FAQ and the first questions come
 * from questions.json; questions, answers, supplements, votes and uploaded photos that requests
 * write are kept while the stand-in runs.
 */
package standin;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Answer {
    private static final String PATH = "/answer.app";

    static void register(Backend b) {
        b.route(PATH, "getFaqTabs", call -> list(rows(seed(b).get("tabs"))));
        b.route(PATH, "getCommonFaq", call -> list(Backend.page(rows(seed(b).get("faq")),
                call.getInt("pageno", 1), call.getInt("pagenum", 10))));
        b.route(PATH, "getDefaultQuestions", call -> {
            String text = call.get("text", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> q : questions(b)) {
                if (text.isEmpty() || s(q, "q_subject").contains(text) || s(q, "q_content").contains(text)) {
                    found.add(row(b, q));
                }
            }
            Map<String, Object> answer = list(Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 15)));
            answer.put("count", String.valueOf(found.size()));
            return answer;
        });
        b.route(PATH, "getQuestionInfo", call -> {
            Map<String, Object> q = question(b, call.get("q_id"));
            if (q == null) {
                return Backend.fail("问题不存在");
            }
            List<Map<String, Object>> answers = new ArrayList<>();
            List<Map<String, Object>> tops = new ArrayList<>();
            Set<String> mine = tops(b, call.get("user_id", ""));
            for (Map<String, Object> a : answers(q)) {
                answers.add(answerRow(b, q, a));
                if (mine.contains(s(a, "a_id"))) {
                    Map<String, Object> top = new LinkedHashMap<>();
                    top.put("a_id", s(a, "a_id"));
                    top.put("top", "1");
                    tops.add(top);
                }
            }
            Map<String, Object> answer = list(Backend.page(answers, call.getInt("pageno", 1), call.getInt("pagenum", 20)));
            answer.put("qinfo", row(b, q));
            answer.put("addQuestions", q.computeIfAbsent("adds", k -> new ArrayList<>()));
            answer.put("userTops", tops);
            return answer;
        });
        b.route(PATH, "getSameQuestions", call -> {
            Map<String, Object> q = question(b, call.get("q_id"));
            List<Map<String, Object>> same = new ArrayList<>();
            for (Map<String, Object> other : questions(b)) {
                if (q != null && other != q && s(other, "tab_id").equals(s(q, "tab_id"))) {
                    same.add(row(b, other));
                }
            }
            return list(Backend.page(same, call.getInt("pageno", 1), call.getInt("pagenum", 5)));
        });
        b.route(PATH, "addNewQuestion", call -> {
            String uid = call.get("user_id", "");
            if (Member.byUid(b, uid) == null) {
                return Backend.fail("请先登录");
            }
            if (tabName(b, call.get("tab_id", "")).isEmpty()) {
                return Backend.fail("请选择问题类型");
            }
            if (call.get("subject", "").isEmpty() || call.get("content", "").isEmpty()) {
                return Backend.fail("标题和内容不能为空");
            }
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("q_id", String.valueOf(next(b)));
            q.put("user_id", uid);
            q.put("tab_id", call.get("tab_id"));
            q.put("q_status", "1");
            q.put("q_best", "0");
            q.put("q_solve_status", "1");
            q.put("award_score", call.get("award_score", "0"));
            q.put("q_subject", call.get("subject"));
            q.put("q_content", call.get("content"));
            q.put("q_date", now());
            photos(b, call, q, "question/" + q.get("q_id"));
            q.put("answers", new ArrayList<Map<String, Object>>());
            questions(b).add(0, q);
            return Backend.ok(null);
        });
        b.route(PATH, "answerQuestion", call -> {
            Map<String, Object> q = question(b, call.get("q_id"));
            String uid = call.get("user_id", "");
            if (q == null) {
                return Backend.fail("问题不存在");
            }
            if (Member.byUid(b, uid) == null) {
                return Backend.fail("请先登录");
            }
            if ("9".equals(q.get("q_status"))) {
                return Backend.fail("问题已关闭");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("a_id", String.valueOf(next(b)));
            a.put("user_id", uid);
            a.put("a_content", call.get("a_content", ""));
            a.put("a_date", now());
            a.put("a_up", "0");
            a.put("a_solve_status", "0");
            a.put("anonymous", "1".equals(call.get("anonoymous")) ? "1" : "0");
            photos(b, call, a, "answer/" + a.get("a_id"));
            answers(q).add(a);
            return Backend.ok(null);
        });
        b.route(PATH, "upAnswer", call -> {
            Map<String, Object> a = answer(question(b, call.get("q_id")), call.get("a_id"));
            Set<String> mine = tops(b, call.get("user_id", ""));
            if (a == null || Member.byUid(b, call.get("user_id", "")) == null) {
                return Backend.fail("回答不存在");
            }
            boolean up = "1".equals(call.get("type"));
            if (up ? mine.add(s(a, "a_id")) : mine.remove(s(a, "a_id"))) {
                a.put("a_up", String.valueOf(Integer.parseInt(s(a, "a_up")) + (up ? 1 : -1)));
            }
            return Backend.ok(null);
        });
        b.route(PATH, "setBestAnswer", call -> {
            Map<String, Object> q = owned(b, call);
            Map<String, Object> a = answer(q, call.get("a_id"));
            if (a == null) {
                return Backend.fail("回答不存在");
            }
            if ("3".equals(q.get("q_solve_status"))) {
                return Backend.fail("已采纳过回答");
            }
            a.put("a_solve_status", "1");
            q.put("q_solve_status", "3");
            return Backend.ok(null);
        });
        b.route(PATH, "addExistQuestion", call -> {
            Map<String, Object> q = owned(b, call);
            if (q == null || call.get("content", "").isEmpty()) {
                return Backend.fail("补充失败");
            }
            Map<String, Object> add = new LinkedHashMap<>();
            add.put("q_content", call.get("content"));
            add.put("q_date", now());
            adds(q).add(0, add);
            return Backend.ok(null);
        });
        b.route(PATH, "closeQuestion", call -> {
            Map<String, Object> q = owned(b, call);
            if (q == null) {
                return Backend.fail("只能关闭自己的问题");
            }
            q.put("q_status", "9");
            return Backend.ok(null);
        });
        b.route(PATH, "getMyQuestions", call -> {
            String status = call.get("solve_status", "4");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> q : questions(b)) {
                if (s(q, "user_id").equals(call.get("user_id")) && ("4".equals(status) || status.equals(q.get("q_solve_status")))) {
                    mine.add(row(b, q));
                }
            }
            return list(Backend.page(mine, call.getInt("pageno", 1), call.getInt("pagenum", 20)));
        });
        b.route(PATH, "getMyAnswer", call -> {
            List<Map<String, Object>> answered = new ArrayList<>();
            for (Map<String, Object> q : questions(b)) {
                for (Map<String, Object> a : answers(q)) {
                    if (s(a, "user_id").equals(call.get("user_id"))) {
                        answered.add(row(b, q));
                        break;
                    }
                }
            }
            return list(Backend.page(answered, call.getInt("pageno", 1), call.getInt("pagenum", 20)));
        });
        b.route("/houseSearch.app", "searchHousesByAnswer", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> house : rows(Backend.data("houses.json"))) {
                if (matches(house, call)) {
                    found.add(house);
                }
            }
            Map<String, Object> answer = list(Backend.page(found, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("housecount", String.valueOf(found.size()));
            return answer;
        });
    }

    // ---------------------------------------------------------------- precise match

    /** The wizard's answers as its pages ask them (see fragment_b to fragment_f). */
    static final String[] CATEGORIES = {"住宅", "公寓", "别墅", "商铺"};
    static final String[] FEATURES = {"地铁沿线", "学区房", "江景"};

    /**
     * answer1 house type (1-4, 5 any), answer2 rooms (1-5, 5 five or more), answer3 what matters
     * (1-3, 4 any), answer4 district ids, answer6 the money at hand (yuan), answer7 the down
     * payment in percent: the smallest flat of the house must cost no more than answer6 / answer7.
     */
    private static boolean matches(Map<String, Object> house, Backend.Call call) {
        int type = call.getInt("answer1", 5);
        int rooms = call.getInt("answer2", 0);
        int feature = call.getInt("answer3", 4);
        double money = call.getInt("answer6", 0);
        int percent = call.getInt("answer7", 100);
        if (!call.get("house_city", s(house, "house_city")).equals(s(house, "house_city"))
                || type < 5 && !CATEGORIES[type - 1].equals(s(house, "house_category"))
                || feature < 4 && !s(house, "house_feature").contains(FEATURES[feature - 1])
                || !("," + call.get("answer4", "") + ",").contains("," + s(house, "house_district") + ",")) {
            return false;
        }
        boolean roomsFit = false;
        for (String model : s(house, "room_model").split(",")) {
            int n = Integer.parseInt(model.replace("室", ""));
            roomsFit |= rooms >= 5 ? n >= 5 : n == rooms;
        }
        double cheapest = Double.parseDouble(s(house, "house_avg_price")) * Double.parseDouble(s(house, "min_room_area"));
        return roomsFit && cheapest * percent / 100 <= money;
    }

    // ---------------------------------------------------------------- questions

    @SuppressWarnings("unchecked")
    static Map<String, Object> seed(Backend b) {
        return b.kept("answer.seed", () -> (Map<String, Object>) b.gson.fromJson(Backend.data("questions.json"),
                new TypeToken<Map<String, Object>>() {
                }.getType()));
    }

    /** Questions, newest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> questions(Backend b) {
        return b.kept("answer.questions", () -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object q : (List<Object>) seed(b).get("questions")) {
                all.add(0, (Map<String, Object>) q);
            }
            return all;
        });
    }

    /** Photos that requests uploaded, by the URL the question or answer shows. */
    public static Map<String, byte[]> photos(Backend b) {
        return b.kept("answer.photos", LinkedHashMap::new);
    }

    static Map<String, Object> question(Backend b, String id) {
        for (Map<String, Object> q : questions(b)) {
            if (s(q, "q_id").equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** The question of q_id if user_id asked it, else null. */
    private static Map<String, Object> owned(Backend b, Backend.Call call) {
        Map<String, Object> q = question(b, call.get("q_id"));
        return q != null && s(q, "user_id").equals(call.get("user_id")) ? q : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> answers(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.computeIfAbsent("answers", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> adds(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.computeIfAbsent("adds", k -> new ArrayList<>());
    }

    private static Map<String, Object> answer(Map<String, Object> q, String id) {
        if (q != null) {
            for (Map<String, Object> a : answers(q)) {
                if (s(a, "a_id").equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The answer ids that a user has voted up. */
    private static Set<String> tops(Backend b, String uid) {
        Map<String, Set<String>> all = b.kept("answer.tops", LinkedHashMap::new);
        return all.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** A question as the lists read it. */
    private static Map<String, Object> row(Backend b, Map<String, Object> q) {
        Map<String, Object> row = strings(q);
        row.put("q_user_id", s(q, "user_id"));
        row.put("user_nickname", nickname(b, s(q, "user_id")));
        row.put("tab_name", tabName(b, s(q, "tab_id")));
        row.put("q_a_num", String.valueOf(answers(q).size()));
        return row;
    }

    private static Map<String, Object> answerRow(Backend b, Map<String, Object> q, Map<String, Object> a) {
        Map<String, Object> row = strings(a);
        row.put("q_id", s(q, "q_id"));
        row.put("a_down", "0");
        row.put("user_nickname", nickname(b, s(a, "user_id")));
        return row;
    }

    private static Map<String, Object> strings(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof String) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static String nickname(Backend b, String uid) {
        Map<String, Object> user = Member.byUid(b, uid);
        Object name = user != null ? user.get("user_nickname") : ((Map<String, Object>) seed(b).get("members")).get(uid);
        return name == null ? uid : name.toString();
    }

    private static String tabName(Backend b, String tabId) {
        for (Map<String, Object> tab : rows(seed(b).get("tabs"))) {
            if (s(tab, "tab_id").equals(tabId)) {
                return s(tab, "tab_name");
            }
        }
        return "";
    }

    /** Uploaded files become image URLs under the file's part name (q_img_1, a_img_2, ...). */
    private static void photos(Backend b, Backend.Call call, Map<String, Object> into, String folder) {
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            String url = "http://img.standin.example/image/" + folder + "/" + file.getKey() + ".jpg";
            photos(b).put(url, file.getValue());
            into.put(file.getKey(), url);
        }
    }

    private static int next(Backend b) {
        int[] counter = b.kept("answer.next", () -> new int[]{100});
        return ++counter[0];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String s(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Object list) {
        if (list instanceof com.google.gson.JsonElement) {
            return new com.google.gson.Gson().fromJson((com.google.gson.JsonElement) list,
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
        }
        return (List<Map<String, Object>>) list;
    }

    private static Map<String, Object> list(List<?> rows) {
        Map<String, Object> answer = Backend.ok(null);
        answer.put("list", rows);
        return answer;
    }
}
