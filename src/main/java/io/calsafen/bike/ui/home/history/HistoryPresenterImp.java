/*
 * Connects the history view, list adapter and model, and owns the selected month kept in
 * HistoryActivity.sendDate. initPresenter sets the current month, then draws the view and starts
 * the first load. monthLeftRight steps that month and reloads.
 */
package io.calsafen.bike.ui.home.history;

import android.app.Activity;

import io.calsafen.bike.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryPresenterImp implements HistoryInterface.HistoryPresenter {
    private Activity activity;
    private HistoryInterface.HistoryModel model;
    private HistoryInterface.HistoryView view;
    private HistoryListAdapter adapter;

    public HistoryPresenterImp(Activity activity, HistoryInterface.HistoryView view) {
        this.activity = activity;
        this.view = view;
        this.model = new HistoryModelImp(activity, this);
    }

    @Override
    public void initPresenter() {
        // start with the current year-month
        Date now = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM");
        HistoryActivity.sendDate = timeFormat.format(now);

        // The month must be written before initView shows it and before initModel sends it.
        view.initView();
        model.initModel();
    }

    @Override
    public void setListDataAdapter(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }

    // Change Date
    @Override
    public void monthLeftRight(int leftRight) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        Date now = null;
        try {
            now = dateFormat.parse(HistoryActivity.sendDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        // Calendar carries the year over, so stepping back from month 01 gives month 12 of the
        // year before, and +1 from 12 gives 01 of the next year.
        calendar.add(Calendar.MONTH, leftRight);
        HistoryActivity.sendDate = dateFormat.format(calendar.getTime());

        Utility.LOG("cyrus", "resultDate : " + HistoryActivity.sendDate);
        view.updateData();
        model.requestListData();
    }

    @Override
    public void addItemList(ArrayList<SendListData> sendListData) {
        // setListDataAdapter must have run first, or adapter is null here.
        adapter.addItem(sendListData);
        adapter.refreshList();
    }
}
