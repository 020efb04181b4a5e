/*
 * Tests the run-time, calorie and energy list screens. All three share the sendDate month label,
 * the tokenSendList list and the two month arrows. open() starts a screen for WALLET, and rows()
 * reads its list through GetListActivityTest.rows. The tests check each screen's row format for
 * the current month, the reloads from the arrows, and that a month reply with an empty coin total
 * leaves no rows.
 */
package io.calsafen.bike.ui.home.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;

import java.time.YearMonth;
import java.util.List;

import org.junit.Test;

/** The run-time, calorie and energy lists (home's view, view5 and view4). */
public class ListActivitiesTest extends AppTest {
    private static final YearMonth NOW = YearMonth.now();

    private Activity open(Class<? extends Activity> type) {
        Define.walletAddress = WALLET;
        Activity list = start(type);
        network();
        return list;
    }

    private static String month(Activity list) {
        return ((TextView) list.findViewById(R.id.sendDate)).getText().toString();
    }

    private static List<String> rows(Activity list) {
        return GetListActivityTest.rows(list.findViewById(R.id.tokenSendList));
    }

    @Test
    public void rowsOfTheMonth() {
        server.addRecord(WALLET, "bike1", NOW.atDay(1), "1", "850.5", "12.349", "01:02:03");
        // A null duration reaches the app as JSON null, and the run-time row shows it as 00:00:00.
        server.addRecord(WALLET, "bike1", NOW.atDay(2), "1", "1500.789", "7", null);
        server.addRecord(WALLET, "bike1", NOW.minusMonths(1).atDay(1), "1", "1", "1", "00:00:01");
        Activity list = open(ListRunTimeActivity.class);
        assertEquals(NOW.toString(), month(list));
        assertEquals(List.of(NOW.atDay(1) + " 01:02:03", NOW.atDay(2) + " 00:00:00"), rows(list));
        // Calories are cut to two decimals, so 12.349 becomes 12.34 and 7 becomes 7.00.
        assertEquals(List.of(NOW.atDay(1) + " 12.34", NOW.atDay(2) + " 7.00"), rows(open(ListCalorieActivity.class)));
        // Energy is rounded, unlike coins and calories: 1500.789 Wh becomes 1.501 kWh.
        assertEquals(List.of(NOW.atDay(1) + " 850.500 Wh", NOW.atDay(2) + " 1.501 kWh"), rows(open(ListWattageActivity.class)));
    }

    @Test
    public void monthArrowsReload() {
        server.addRecord(WALLET, "bike1", NOW.minusMonths(1).atDay(5), "1", "20", "3", "00:05:00");
        // The same steps run on each of the three screens in turn, and each screen is opened
        // fresh.
        for (Class<? extends Activity> type : List.of(ListRunTimeActivity.class, ListCalorieActivity.class, ListWattageActivity.class)) {
            Activity list = open(type);
            assertEquals(0, rows(list).size());
            list.findViewById(R.id.leftMonth).performClick();
            network();
            assertEquals(NOW.minusMonths(1) + " 1", month(list) + " " + rows(list).size());
            list.findViewById(R.id.rightMonth).performClick();
            // Both clicks come before a single network() call, and the screen still ends two
            // months on, at next month.
            list.findViewById(R.id.rightMonth).performClick();
            network();
            assertEquals(NOW.plusMonths(1) + " 0", month(list) + " " + rows(list).size());
        }
    }

    @Test
    public void emptyAmountClearsTheRows() {
        server.addRecord(WALLET, "bike1", NOW.atDay(1), "1", "20", "3", "00:05:00");
        for (Class<? extends Activity> type : List.of(ListRunTimeActivity.class, ListCalorieActivity.class, ListWattageActivity.class)) {
            Activity list = open(type);
            assertEquals(1, rows(list).size());
            // A one-time reply with result true, an empty coin_tot and no rows. It is put after
            // open, so the first load is answered normally and the left arrow's reload gets this
            // reply.
            server.replies.put("get_month_production", "{\"result\":true,\"msg\":\"\",\"coin_tot\":\"\",\"point_tot\":\"0\","
                    + "\"wattage_tot\":\"0\",\"balance_coin_tot\":\"0\",\"balance_point_tot\":\"0\",\"data\":[]}");
            list.findViewById(R.id.leftMonth).performClick();
            network();
            // The month label still moves back, and the row from the earlier load is cleared.
            assertEquals(NOW.minusMonths(1) + " 0", month(list) + " " + rows(list).size());
        }
    }
}
