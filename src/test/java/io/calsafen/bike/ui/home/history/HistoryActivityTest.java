/*
 * Tests the transfer history screen. First a transfer of the whole 2.5 balance is made with
 * GetListActivity's send button. HistoryActivity then lists it under the current month, and the
 * month arrows reload the list for the previous month and back again.
 */
package io.calsafen.bike.ui.home.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;
import io.calsafen.bike.ui.home.list.GetListActivity;

import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;

public class HistoryActivityTest extends AppTest {

    private static String row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row for index i.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.listDate)).getText() + " " + ((TextView) row.findViewById(R.id.listToken)).getText()
                + " " + ((TextView) row.findViewById(R.id.statusText)).getText();
    }

    @Test
    public void transfersOfTheMonthAndMonthArrows() {
        Define.walletAddress = WALLET;
        // Today's record gives a balance of 2.5 for the send below.
        server.addRecord(WALLET, "bike1", LocalDate.now(), "2.5", "1", "1", "00:01:00");
        GetListActivity send = start(GetListActivity.class);   // a transfer, made through the app
        network();
        send.findViewById(R.id.btSend).performClick();
        network();

        HistoryActivity history = start(HistoryActivity.class);
        network();
        ListView list = history.findViewById(R.id.tokenSendList);
        TextView month = history.findViewById(R.id.sendDate);
        assertEquals(YearMonth.now() + " 1", month.getText() + " " + list.getAdapter().getCount());
        // The amount shows with three decimals, and the status text comes from the server's list
        // reply.
        assertEquals(LocalDate.now() + " 2.500 신청", row(list, 0));
        history.findViewById(R.id.leftMonth).performClick();
        network();
        // The previous month has no transfers, so its list is empty.
        assertEquals(YearMonth.now().minusMonths(1) + " 0", month.getText() + " " + list.getAdapter().getCount());
        history.findViewById(R.id.rightMonth).performClick();
        network();
        assertEquals(YearMonth.now() + " 1", month.getText() + " " + list.getAdapter().getCount());
    }
}
