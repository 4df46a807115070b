package com.melnevex.yyaj;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.melnevex.yyaj.activity.MyDecorationActivity;
import com.melnevex.yyaj.activity.PayActivity;
import com.melnevex.yyaj.activity.PayStaticActivity;
import com.melnevex.yyaj.activity.decoration.ApplyDecoration;
import com.melnevex.yyaj.activity.loans.ApplyLoansActivity;
import com.melnevex.yyaj.activity.loans.LoansOkListActivity;
import com.melnevex.yyaj.activity.loans.LoansTypeActivity;
import com.melnevex.yyaj.activity.loans.RecommendLoansActivity;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.fragment.DecorationMyFragment;
import com.melnevex.yyaj.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Centre;
import standin.Host;

import static com.melnevex.yyaj.CentreTest.rowTexts;
import static com.melnevex.yyaj.CentreTest.tap;
import static com.melnevex.yyaj.CentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Loans, decoration and payment: screens that nothing in the app starts, opened by intent. */
public class DecorationTest extends AppTest {
    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form, so removing the hyphens leaves yyyyMMdd,
     * the date part of every expected order number.
     */
    private static final String TODAY = LocalDate.now().toString().replace("-", "");

    @Test
    public void loanScreensLeadToTheOffers() {
        ApplyLoansActivity apply = Host.open(ApplyLoansActivity.class, new Intent(app(), ApplyLoansActivity.class));
        assertEquals("申请贷款", text(apply, R.id.title_center_text));
        tap(apply.findViewById(R.id.bt_ok));
        // The screen the OK tap started is taken up with Host.follow, so the test walks apply,
        // then types, then offers.
        LoansTypeActivity types = Host.follow(apply);
        GridView grid = types.findViewById(R.id.gv_list);
        List<String> cells = new ArrayList<>();
        // Cells are built straight from the adapter with no convertView, so their texts can be
        // read without laying the grid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.addAll(Host.texts(grid.getAdapter().getView(i, null, grid)));
        }
        assertEquals(List.of("属性0", "属性1", "属性2", "属性3", "属性4", "属性5"), cells);
        tap(types.findViewById(R.id.bt_ok));
        LoansOkListActivity offers = Host.follow(types);
        ListView list = offers.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("平安好房", "利率低，贷款快，时间短..", "利率8%~12%"), rowTexts(list, 1));
        // The recommend screen is opened on its own, and its OK intent is only checked by class
        // name, without following it.
        RecommendLoansActivity recommend = Host.open(RecommendLoansActivity.class, new Intent(app(), RecommendLoansActivity.class));
        assertEquals("推荐报单", text(recommend, R.id.title_center_text));
        tap(recommend.findViewById(R.id.bt_ok));
        assertEquals(LoansTypeActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decorationApplicationHidesTheRecommendRowForTypeOne() {
        ApplyDecoration apply = Host.open(ApplyDecoration.class, new Intent(app(), ApplyDecoration.class));
        assertEquals(List.of("申请装修", View.VISIBLE), List.of(text(apply, R.id.title_center_text),
                apply.findViewById(R.id.ll_tuijian).getVisibility()));
        // Nothing is asserted after this tap; the second screen is opened separately with the
        // "type" extra.
        tap(apply.findViewById(R.id.tv_zhuce));
        // With type "1" the recommend row ll_tuijian is GONE, while the plain intent above leaves
        // it VISIBLE.
        ApplyDecoration own = Host.open(ApplyDecoration.class, new Intent(app(), ApplyDecoration.class).putExtra("type", "1"));
        assertEquals(View.GONE, own.findViewById(R.id.ll_tuijian).getVisibility());
    }

    @Test
    public void myOrdersShowTheirProgressTenAPage() throws Exception {
        MemberInfo me = loggedIn();
        for (int i = 0; i < 10; i++) {
            order("uid", me.getUid(), "house_id", "1", "order_status", "6");
        }
        order("uid", "999", "house_id", "1");
        // This is the twelfth record added, hence the number ending 0012. It is listed first, so
        // the newest order heads the list.
        order("uid", me.getUid(), "house_id", "2", "room_address", "5号楼302室", "order_status", "4", "pay_money", "2000");
        DecorationMyFragment mine = (DecorationMyFragment) tab(decorations(), 0);
        ListView list = mine.getView().findViewById(R.id.lv_listask);
        Host.waitUntil(() -> list.getAdapter().getCount() == 10);
        View row = row(list, 0);
        assertEquals(List.of("订单编号：ZX" + TODAY + "0012", "收取手续费", "楼盘名称：浦江海景苑", "房屋地址：上海市上海市浦东新区5号楼302室"),
                Host.texts(row).subList(0, 4));
        // An order_status of 4 checks the first four of the six progress steps.
        assertEquals(List.of(true, true, true, true, false, false), progress(row));
        // The pay link tv_fk shows for the status-4 order with pay_money and is INVISIBLE for the
        // finished status-6 order in row 1.
        assertEquals(List.of(View.VISIBLE, View.INVISIBLE), List.of(row.findViewById(R.id.tv_fk).getVisibility(),
                row(list, 1).findViewById(R.id.tv_fk).getVisibility()));
        // onLoad asks for the next page, which adds only the one remaining order.
        mine.onLoad();
        Host.waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void recommendedOrdersFilterByStatus() throws Exception {
        MemberInfo me = loggedIn();
        // Both orders belong to other uids and name this member as recommend_uid, so they show
        // only under the recommended tab.
        order("uid", "501", "recommend_uid", me.getUid(), "user_truename", "王五", "mobile", "13900000005", "house_id", "3",
                "room_name", "三室两厅", "decoration_style", "现代简约", "decoration_money", "15万");
        order("uid", "502", "recommend_uid", me.getUid(), "user_truename", "赵六", "mobile", "13900000006", "house_id", "4",
                "order_status", "6");
        MyDecorationActivity activity = decorations();
        tap(activity.findViewById(R.id.rb_tj));
        // A short idle lets the tab switch settle before fragment 1's list is read.
        Host.idle(100);
        ListView list = tab(activity, 1).getView().findViewById(R.id.lv_listask);
        Host.waitUntil(() -> list.getAdapter().getCount() == 1);
        // With no order_status the row reads "提交申请". The create_date that order() stamps appears
        // as the last text.
        assertEquals(List.of("王五丨13900000005", "提交申请", "申请编号：ZX" + TODAY + "0001", "徐汇滨江公馆", "现代简约", "丨三室两厅",
                "15万", LocalDate.now() + " 10:00:00"), rowTexts(list, 0));
        // The rb_b filter swaps the list to the status-6 order, so the wait also checks that the
        // first text now starts with the other name.
        tap(tab(activity, 1).getView().findViewById(R.id.rb_b));
        Host.waitUntil(() -> list.getAdapter().getCount() == 1 && rowTexts(list, 0).get(0).startsWith("赵六"));
        // performItemClick needs a real child view, so the list is measured and laid out first to
        // create row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.performItemClick(list.getChildAt(0), 0, 0);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("结束", LocalDate.now().toString(), "恭喜您装修工程成功！示例家园期待下次再为您服务，祝您生活愉快！"),
                Host.texts(popup).subList(0, 3));
    }

    @Test
    public void payingAnOrderShowsItUnpaidUnlessWeChatSaysPaid() throws Exception {
        MemberInfo me = loggedIn();
        // The returned map is the very object stored in the records, so fields the backend writes
        // later, such as prepay_id, can be read from it.
        Map<String, Object> order = order("uid", me.getUid(), "house_id", "2", "order_status", "4", "pay_money", "2000");
        MyDecorationActivity activity = decorations();
        ListView list = tab(activity, 0).getView().findViewById(R.id.lv_listask);
        Host.waitUntil(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.tv_fk).performClick();
        PayActivity pay = Host.follow(activity);
        assertEquals(List.of("确认付款", "￥2000"), List.of(text(pay, R.id.title_center_text), text(pay, R.id.tv_jine)));
        tap(pay.findViewById(R.id.bt_ok));
        Host.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The first screen pay started is followed in turn to the one it starts, the result page.
        PayStaticActivity result = Host.follow(Host.follow(pay));
        String number = "ZX" + TODAY + "0001";
        assertEquals(List.of("装修", number, "未支付"), List.of(text(result, R.id.tv_cplx), text(result, R.id.tv_ddbh),
                text(result, R.id.tv_dqzt)));
        // pay_status is absent until paid, so it defaults to "0". The prepay id the backend added
        // begins with "wx".
        assertEquals(List.of("0", "wx"), List.of(Centre.records(backend, "decorations").get(0).getOrDefault("pay_status", "0"),
                String.valueOf(order.get("prepay_id")).substring(0, 2)));
        WXPayEntryActivity paid = Host.open(WXPayEntryActivity.class,
                new Intent(app(), WXPayEntryActivity.class).putExtra(IWXAPI.EXTRA_ERR_CODE, 0));
        assertEquals("已支付", text(Host.follow(paid), R.id.tv_dqzt));
    }

    @Test
    public void payingAnOrderThatIsNotDueStaysOnThePage() throws Exception {
        MemberInfo me = loggedIn();
        // pay_status "1" marks the order as already paid, so confirming must only toast and start
        // no screen.
        order("uid", me.getUid(), "house_id", "2", "order_status", "4", "pay_money", "2000", "pay_status", "1");
        PayActivity pay = Host.open(PayActivity.class, new Intent(app(), PayActivity.class).putExtra("count", "2000")
                .putExtra("order_id", "ZX" + TODAY + "0001").putExtra("type", "decoration"));
        tap(pay.findViewById(R.id.bt_ok));
        // The toast comes from the network reply, so the test waits for it before reading the
        // latest toast.
        waitForNetwork();
        assertEquals("该订单无需付款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private MyDecorationActivity decorations() {
        return Host.open(MyDecorationActivity.class, new Intent(app(), MyDecorationActivity.class));
    }

    private static Fragment tab(MyDecorationActivity activity, int index) {
        // Fragment index 0 is the member's own orders and index 1 the recommended orders, going by
        // the manager's fragment list.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh, unattached row view with no convertView, enough for reading texts and
        // visibility but not for item clicks.
        return list.getAdapter().getView(position, null, list);
    }

    /** The checked state of each step of a row's progress track. */
    private static List<Boolean> progress(View row) {
        // Only CheckBox children count as steps. Any other children of the track are skipped.
        List<Boolean> steps = new ArrayList<>();
        ViewGroup track = row.findViewById(R.id.ll_static);
        for (int i = 0; i < track.getChildCount(); i++) {
            if (track.getChildAt(i) instanceof CheckBox) {
                steps.add(((CheckBox) track.getChildAt(i)).isChecked());
            }
        }
        return steps;
    }

    /** A decoration order as the decoration form (a web page) writes it, made today. */
    private Map<String, Object> order(String... pairs) {
        // Arguments alternate key, value. An odd count fails on pairs[i + 1]. A LinkedHashMap
        // keeps the given order.
        Map<String, Object> order = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            order.put(pairs[i], pairs[i + 1]);
        }
        // A fixed 10:00 time today makes the created date shown in rows predictable.
        order.put("create_date", LocalDate.now() + " 10:00:00");
        // Adding straight to the backend's records makes the order visible to the next request the
        // app sends.
        Centre.records(backend, "decorations").add(order);
        return order;
    }
}
