/*
 * Declares the view, presenter and model contracts for the transfer history screen, which the
 * three history classes implement.
 */
package io.calsafen.bike.ui.home.history;

import java.util.ArrayList;

public interface HistoryInterface {
    interface HistoryView {
        void initView();
        void updateData();
    }

    interface HistoryPresenter {
        void initPresenter();
        void setListDataAdapter(HistoryListAdapter adapter);
        /**
         * action is the number of months to step; the screen passes -1 or 1.
         */
        void monthLeftRight(int action);
        void addItemList(ArrayList<SendListData> sendListData);
    }

    interface HistoryModel {
        void initModel();
        void requestListData();
    }
}
