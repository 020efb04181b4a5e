/*
 * Tests GetListActivity, which shows a month's production rows, their totals and the send of the
 * balance. open() starts the screen for WALLET after the records are seeded. click() presses a
 * view and then calls network(), as open() does after start. rows() and texts() read the adapter's
 * rows as plain text and are shared with ListActivitiesTest. The tests cover one month's rows and
 * totals, sends with a balance, with a balance too small to show and with the server stopped, and
 * the month arrows.
 */
package io.calsafen.bike.ui.home.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;
import io.calsafen.bike.ui.home.history.HistoryActivity;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GetListActivityTest extends AppTest {
    /**
     * Read once when the class loads; every date in these tests is built from it.
     */
    private static final YearMonth NOW = YearMonth.now();

    private GetListActivity open() {
        Define.walletAddress = WALLET;
        GetListActivity list = start(GetListActivity.class);
        network();
        return list;
    }

    private void click(GetListActivity list, int id) {
        list.findViewById(id).performClick();
        network();
    }

    private static String text(GetListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /** Each row as drawn by the list's adapter, its texts space-separated. */
    static List<String> rows(ListView view) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh from the adapter with a null convertView.
        for (int i = 0; i < view.getAdapter().getCount(); i++) rows.add(texts(view.getAdapter().getView(i, null, view)));
        return rows;
    }

    private static String texts(View v) {
        // Every leaf must be a TextView, and buttons and edit fields count as one. Any other view
        // is cast to ViewGroup, so a view that is neither throws ClassCastException. Children are
        // joined depth first, one space apart, and an empty group gives "".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(i == 0 ? "" : " ").append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void monthRowsAndTotalsThenTransfer() {
        server.addRecord(WALLET, "bike1", NOW.atDay(1), "1.2345", "850.5", "10", "00:10:00");
        server.addRecord(WALLET, "bike1", NOW.atDay(2), "0.5", "1500", "20", "00:20:00");
        // Last month's record must not appear among this month's rows.
        server.addRecord(WALLET, "bike1", NOW.minusMonths(1).atDay(3), "2", "10", "1", "00:01:00");
        GetListActivity list = open();
        // Coins are cut to three decimals, so 1.2345 becomes 1.234. 850.5 stays in Wh, while 1500
        // switches to 1.500 kWh.
        assertEquals(List.of(NOW.atDay(1) + " 1.234 850.500 Wh", NOW.atDay(2) + " 0.500 1.500 kWh"), rows(list.findViewById(R.id.getList)));
        // totalCoin is this month's 1.2345 + 0.5 = 1.7345, shown as 1.734. sendCoin also counts
        // last month's 2, so 3.7345 is shown as 3.734.
        assertEquals(NOW + " 1.734 CRS 3.734 CRS", text(list, R.id.nowDate) + " " + text(list, R.id.totalCoin) + " "
                + text(list, R.id.coinSymbol) + " " + text(list, R.id.sendCoin));
        click(list, R.id.btSend);
        assertEquals("알 림|토큰 전송 신청이 완료 되었습니다.", dialog());
        // The whole balance was sent, so nothing is left to send.
        assertEquals("0.000 CRS", text(list, R.id.sendCoin));
    }

    @Test
    public void sendNeedsABalanceAndReportsFailure() {
        // 0.0009 is above zero but shows as 0.000, and the screen treats it as no balance.
        server.addRecord(WALLET, "bike1", NOW.atDay(1), "0.0009", "1", "1", "00:01:00");
        GetListActivity list = open();
        assertEquals("0.000 CRS", text(list, R.id.sendCoin));
        click(list, R.id.btSend);
        assertEquals("알 림|전송 신청 가능한 토큰이 없습니다.", dialog());

        // addRecord adds to the ride of the same wallet, bike and day, so its coin becomes 1.0009
        // and shows as 1.000.
        server.addRecord(WALLET, "bike1", NOW.atDay(1), "1", "1", "1", "00:01:00");
        list = open();
        // The server is stopped after open, so the list loads but the send fails.
        server.stop();
        click(list, R.id.btSend);
        assertEquals("알 림|토큰 전송 신청에 실패하였습니다. 잠시 후 다시 시도해 주세요.", dialog());
        // A failed send leaves the shown balance as it was.
        assertEquals("1.000 CRS", text(list, R.id.sendCoin));
    }

    @Test
    public void monthArrowsReloadAndDetailOpensHistory() {
        server.addRecord(WALLET, "bike1", NOW.minusMonths(1).atDay(3), "2", "10", "1", "00:01:00");
        GetListActivity list = open();
        ListView rows = list.findViewById(R.id.getList);
        assertEquals(0, rows.getAdapter().getCount());
        click(list, R.id.leftMonth);
        assertEquals(NOW.minusMonths(1) + " 2.000", text(list, R.id.nowDate) + " " + text(list, R.id.totalCoin));
        assertEquals(List.of(NOW.minusMonths(1).atDay(3) + " 2.000 10.000 Wh"), rows(rows));
        click(list, R.id.rightMonth);
        click(list, R.id.rightMonth);
        // Two right clicks from last month land on next month, which has no rows and a total of
        // 0.000.
        assertEquals(NOW.plusMonths(1) + " 0.000 0", text(list, R.id.nowDate) + " " + text(list, R.id.totalCoin) + " " + rows.getAdapter().getCount());
        click(list, R.id.btDetail);
        assertEquals(HistoryActivity.class, started(list));
    }
}
