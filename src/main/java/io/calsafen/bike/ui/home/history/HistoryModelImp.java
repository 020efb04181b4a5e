/*
 * Fetches one month of transfer records for the stored wallet and hands them to the presenter. The
 * request body carries the wallet address and the month in HistoryActivity.sendDate, so the month
 * must be set before each request. A successful reply becomes a list of SendListData passed to
 * addItemList. A reply with result false, or one that fails to parse, passes an empty list, and a
 * network failure is only logged.
 */
package io.calsafen.bike.ui.home.history;

import android.app.Activity;

import io.calsafen.bike.Define;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryModelImp implements HistoryInterface.HistoryModel {
    private Activity activity;
    private HistoryInterface.HistoryPresenter presenter;

    public HistoryModelImp(Activity activity, HistoryInterface.HistoryPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void initModel() {
        // The first load happens here; when the month changes, the presenter calls requestListData
        // directly.
        requestListData();
    }

    public void requestListData() {
        HttpNetwork mHttpNetwork = new HttpNetwork();
        String sendString = packetTokenSendList();
        mHttpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_GET_TRANSACTION_LIST], sendString, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String message) {
                Utility.LOG("cyrus", "onSuccess : " + message);
                boolean resultSuccess = false;

                try {
                    ArrayList<SendListData> dataList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(message);
                    resultSuccess = jsonObject.getBoolean("result");

                    // With result false the loop is skipped, and the empty list still goes to the
                    // presenter, which clears the rows.
                    if(resultSuccess) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0; i<jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            SendListData listData = new SendListData();
                            listData.id = object.getString("id");
                            // Truncates toward zero at three decimals, so "12.34567" shows as
                            // "12.345" and "5" as "5.000"; a non-numeric th_coin throws
                            // NumberFormatException, which the catch below handles.
                            BigDecimal bigDecimal = new BigDecimal(object.getString("th_coin")).setScale(3, BigDecimal.ROUND_DOWN);
                            listData.th_coin = bigDecimal.toString();
                            listData.deposit_at = object.getString("deposit_at");
                            listData.result_at = object.getString("result_at");
                            listData.transaction_hash = object.getString("transaction_hash");
                            listData.status = object.getString("status");
                            listData.status_str = object.getString("status_str");

                            dataList.add(listData);
                        }
                    }

                    Utility.LOG("cyrus", "resultSuccess : " + resultSuccess);
                    // A malformed reply clears the rows in the catch below.
                    presenter.addItemList(dataList);
                } catch (JSONException | NumberFormatException e) {
                    Utility.LOG("cyrus", "JSONException : " + e);
                    presenter.addItemList(new ArrayList<>());
                }
            }

            @Override
            public void onFail(String message) {
                // The adapter is not touched here, so the rows shown before stay on screen.
                Utility.LOG("cyrus", "onFail : " + message);
            }
        });
    }

    // request body: wallet address and the selected "yyyy-MM" month
    private String packetTokenSendList() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("dp_wallet", Define.walletAddress);
            obj.put("dp_month", HistoryActivity.sendDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
