/*
 * Drives a month-by-month list screen. The selected month is kept as year-month text in the static
 * GetListActivity.sendDate, so other code can read it too. initPresenter sets it to the current
 * month and then initialises the view and the model; monthLeftRight shifts it and asks the model
 * for that month's data. The model built in the constructor reports back through addItemList,
 * updateData and transactionResult, which pass results on to the adapter or the view.
 * setListDataAdapter must run before addItemList, because the adapter field starts null.
 */
package io.calsafen.bike.ui.home.list;

import android.app.Activity;
import android.content.Intent;

import io.calsafen.bike.ui.home.history.HistoryActivity;
import io.calsafen.bike.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GetListPresenterImp implements GetListInterface.GetListPresenter{

    private GetListInterface.GetListModel model;
    private GetListInterface.GetListView view;
    private GetListAdapter adapter;
    private Activity activity;
    public GetListPresenterImp(Activity activity, GetListInterface.GetListView view){
        this.activity = activity;
        this.view = view;
        // The model is handed this presenter so that its results come back through the callback
        // methods below.
        model = new GetListModelImp(activity, this);
    }

    @Override
    public void initPresenter() {

        Date now = new Date();

        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM");
        // Must be set before monthLeftRight, which parses this value and would fail on anything
        // other than year-month text.
        GetListActivity.sendDate = sdfNow.format(now);

        view.initView();
        model.initModel();
    }

    @Override
    public void setListDataAdapter(GetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void moveHistoryActivity() {

        Intent intent = new Intent(activity, HistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void sendCoin() {

        model.requestTransaction();
    }

    @Override
    public void monthLeftRight(int add) {

        String inputFormat = "yyyy-MM";

        /// 문자열을 Date로 변환
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        Date inputDate = null;

        try {
            inputDate = inputDateFormat.parse(GetListActivity.sendDate);
        } catch (ParseException e) {
            // A sendDate that is not year-month text stops here with an unchecked exception,
            // before the view or the model is touched.
            throw new RuntimeException(e);
        }

        /// 월 더하기/빼기
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inputDate);
        // Calendar carries into the year: month 12 plus 1 gives month 01 of the next year, and
        // month 01 minus 1 gives month 12 of the year before.
        calendar.add(Calendar.MONTH, add);

        /// 결과 출력
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(inputFormat);
        GetListActivity.sendDate = outputDateFormat.format(calendar.getTime());

        Utility.LOG("cyrus", "resultDate : " + GetListActivity.sendDate);

        // The view and the model are called only after sendDate holds the new month.
        view.updateData();

        model.requestListData();
    }

    @Override
    public void addItemList(ArrayList<GetListData> getListData) {

        adapter.addItem(getListData);
        // The adapter's rows are replaced first and then redrawn.
        adapter.refreshList();
    }

    @Override
    public void updateData() {
        view.updateData();
    }

    @Override
    public void transactionResult(String result) {
        view.transactionResult(result);
    }
}
