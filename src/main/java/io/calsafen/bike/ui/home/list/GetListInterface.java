/*
 * Declares the view, presenter and model contracts for the production list screen; the presenter
 * sits between the view and the model.
 */
package io.calsafen.bike.ui.home.list;

import java.util.ArrayList;

public interface GetListInterface {
    interface GetListView {
        void initView();
        void updateData();
        void transactionResult(String message);
    }

    interface GetListPresenter {
        void initPresenter();
        void setListDataAdapter(GetListAdapter adapter);
        void updateData();
        void sendCoin();
        /**
         * action is the number of months to step; the screen passes -1 or 1.
         */
        void monthLeftRight(int action);
        void addItemList(ArrayList<GetListData> getListData);
        void moveHistoryActivity();
        void transactionResult(String message);
    }

    interface GetListModel {
        void initModel();
        void requestListData();
        void requestTransaction();
    }
}
