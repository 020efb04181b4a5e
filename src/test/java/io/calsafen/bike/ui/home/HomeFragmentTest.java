/*
 * Tests the home tab of MainActivity against the test server. Each test seeds the server with
 * records or a one-time reply, and main() writes the saved day counters into the "cyrus"
 * preferences before the activity starts. The run time and calorie come from those saved counters,
 * while the coin, energy and progress bar come from the dashboard reply. Other tests check that a
 * new server date resets the counters, that a reply without data keeps the saved day, that a
 * failed connection shows an error dialog, and that the home buttons open their screens.
 */
package io.calsafen.bike.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;
import io.calsafen.bike.ui.home.list.GetListActivity;
import io.calsafen.bike.ui.home.list.ListCalorieActivity;
import io.calsafen.bike.ui.home.list.ListRunTimeActivity;
import io.calsafen.bike.ui.home.list.ListWattageActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeFragmentTest extends AppTest {

    /** MainActivity (home tab) for WALLET. */
    private MainActivity main(String endDate, int runSeconds) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place when the activity reads them
        // on start; mode 0 is Context.MODE_PRIVATE.
        app.getSharedPreferences("cyrus", 0).edit().putString("endDate", endDate).putInt("WattageTimeDay", runSeconds)
                .putFloat("dayWattage", 5f).putInt("miningKind", 1).commit();
        // Set before start so the activity starts with this wallet.
        Define.walletAddress = WALLET;
        MainActivity main = start(MainActivity.class);
        network();
        return main;
    }

    /** Texts of the given views, space-separated. */
    private static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // Joins the texts with single spaces and no leading space. Each id must name a TextView or
        // a subclass of it, otherwise the cast throws.
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }

    @Test
    public void dashboardShowsTodaysValues() {
        // Yesterday's record has larger values, so the expected texts show that only today's
        // figures reach the screen.
        server.addRecord(WALLET, "bike1", LocalDate.now().minusDays(1), "9", "9000", "90", "01:00:00");
        server.addRecord(WALLET, "bike1", LocalDate.now(), "3.4567", "850.5", "12", "00:10:00");
        MainActivity main = main(LocalDate.now().toString(), 3725);
        // The coin 3.4567 shows as 3.456, so it is cut rather than rounded, and 850.5 Wh shows
        // with three decimals. The 3725 saved seconds give 01:02:05. The calorie 420.92 is about
        // 0.113 per saved second and does not use the record's cal of 12.
        assertEquals("3.456 CRS 850.500 Wh 01:02:05 420.92",
                texts(main, R.id.coin_price, R.id.coin_unit, R.id.electric, R.id.electricUnit, R.id.runningTime, R.id.calorie));
        // 57 fits 3.4567 over a maximum of 6, which is 57.6 percent with the fraction dropped.
        assertEquals(57, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        // A good reply opens no dialog.
        assertEquals(null, dialog());
    }

    @Test
    public void energyFromOneThousandWhIsShownInKWh() {
        server.addRecord(WALLET, "bike1", LocalDate.now(), "6", "1000", "12", "00:10:00");
        MainActivity main = main(LocalDate.now().toString(), 59);
        // 1000 Wh switches the unit to kWh. Under an hour the run time leaves out the hour field,
        // so 59 seconds reads 00:59. The calorie 6.67 is the same rate per second as above.
        assertEquals("6.000 1.000 kWh 00:59 6.67", texts(main, R.id.coin_price, R.id.electric, R.id.electricUnit, R.id.runningTime, R.id.calorie));
        // A coin of 6 fills the bar to 100.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void newServerDateResetsTheDayCounters() {
        // The server's date is one day after the saved endDate set below.
        server.settings.setProperty("server_date", "2031-05-06");
        Define.miningToken = "0.15";
        MainActivity main = main("2031-05-05", 3725);
        // All four preferences return to zero and endDate takes the server's date. dayWattage is
        // stored as a float, so it reads 0.0.
        assertEquals("2031-05-06 0 0.0 0", preference("endDate") + " " + preference("WattageTimeDay") + " "
                + preference("dayWattage") + " " + preference("miningKind"));
        // The counters held in Define are cleared too, including the miningToken of "0.15" set
        // above.
        assertEquals("0 0 0", Define.realWattageCount + " " + Define.miningToken + " " + Define.miningKind);
        assertEquals("00:00 0.00", texts(main, R.id.runningTime, R.id.calorie));
    }

    @Test
    public void replyWithoutDashboardKeepsTheSavedDay() {
        // A one-time reply with result true and no data field. It replaces only the next
        // get_dash_data answer.
        server.replies.put("get_dash_data", "{\"result\":true,\"msg\":\"\"}");
        MainActivity main = main("2031-05-05", 59);
        // Without data the saved day is not reset, so endDate and the 59 saved seconds stay.
        assertEquals("2031-05-05 00:59", preference("endDate") + " " + texts(main, R.id.runningTime));
    }

    @Test
    public void failureShowsErrorDialog() {
        // Stopping the server before the activity starts makes the dashboard request fail.
        server.stop();
        main(LocalDate.now().toString(), 0);
        assertEquals("오류|네트워크 연결에 실패하였습니다. 잠시후 다시 실행해 주세요.", dialog());
    }

    @Test
    public void homeButtonsOpenTheListsAndInfo() {
        MainActivity main = main(LocalDate.now().toString(), 0);
        main.findViewById(R.id.bt_switch).performClick();
        assertEquals("사이러스 포인트|포인트 생산은 준비중 입니다.", dialog());
        main.findViewById(R.id.bt_info_1).performClick();
        assertEquals("운동시간 안내|최초 연결 시간 3분이 지나야 채굴이 인정 됩니다.\n단, 채굴 시간은 2시간이 최대 입니다", dialog());
        // buttons[i] must open lists[i]. The two arrays are paired by index and must keep the same
        // length.
        int[] buttons = {R.id.btMain, R.id.view, R.id.view5, R.id.view4};
        Class<?>[] lists = {GetListActivity.class, ListRunTimeActivity.class, ListCalorieActivity.class, ListWattageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(lists[i], started(main));
        }
    }
}
