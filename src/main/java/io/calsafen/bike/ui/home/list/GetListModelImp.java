/*
 * Talks to the server for the production list screen: it loads one month of production data and
 * submits a send request for the available token balance. Both requests carry the stored wallet
 * address. The list request also carries GetListActivity.sendDate, and the send request carries
 * GetListActivity.sendPosToken. Replies are parsed here, and totals and balances are written into
 * GetListActivity's static fields. Results go back through the presenter's addItemList, updateData
 * and transactionResult.
 */
package io.calsafen.bike.ui.home.list;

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

public class GetListModelImp implements GetListInterface.GetListModel {

    private Activity activity;
    private GetListInterface.GetListPresenter presenter;

    public GetListModelImp(Activity activity, GetListInterface.GetListPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void initModel() {
        requestListData();
    }

    /**
     * The send body is built from the balance held at the moment of this call.
     */
    public void requestTransaction() {
        requestTokenTransaction();
    }

    public void requestListData() {
        HttpNetwork mHttpNetwork = new HttpNetwork();
        String sendString = packetListData();
        // The request is asynchronous; results arrive in the listener below, not as a return
        // value.
        mHttpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_GET_MONTH_PRODUCTION], sendString, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String message) {
                Utility.LOG("cyrus", "onSuccess : " + message);
                boolean resultSuccess = false;

                try {
                    ArrayList<GetListData> listData = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(message);
                    resultSuccess = jsonObject.getBoolean("result");

                    // Totals and balances are stored only when result is true; with result false
                    // they keep their earlier values while the rows are cleared.
                    if(resultSuccess) {
                        // Each coin amount is cut toward zero at three decimals, so "3.14159"
                        // becomes "3.141" and "0" becomes "0.000", which is the text the send
                        // button checks for.
                        BigDecimal tempToken = new BigDecimal(jsonObject.getString("coin_tot")).setScale(3, BigDecimal.ROUND_DOWN);
                        GetListActivity.totalToken = tempToken.toString();
                        GetListActivity.totalPoint = jsonObject.getString("point_tot");
                        jsonObject.getString("wattage_tot");
                        tempToken = new BigDecimal(jsonObject.getString("balance_coin_tot")).setScale(3, BigDecimal.ROUND_DOWN);
                        GetListActivity.sendPosToken = tempToken.toString();
                        // Points are stored as received, without rescaling.
                        GetListActivity.sendPosPoint = jsonObject.getString("balance_point_tot");

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0; i<jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            GetListData getListData = new GetListData();
                            getListData.id = object.getString("id");
                            getListData.dp_date = object.getString("dp_date");
                            getListData.dp_bikecode = object.getString("dp_bikecode");
                            BigDecimal bigDecimal = new BigDecimal(object.getString("dp_coin")).setScale(3, BigDecimal.ROUND_DOWN);
                            getListData.dp_coin = bigDecimal.toString();
                            getListData.dp_point = object.getString("dp_point");
                            // Wattage and calories keep two decimals, cut toward zero, so
                            // "850.256" becomes "850.25"; the adapter later reads dp_wattage back
                            // as a number.
                            bigDecimal = new BigDecimal(object.getString("dp_wattage")).setScale(2, BigDecimal.ROUND_DOWN);
                            getListData.dp_wattage = bigDecimal.toString();
                            bigDecimal = new BigDecimal(object.getString("dp_cal")).setScale(2, BigDecimal.ROUND_DOWN);
                            getListData.dp_cal = bigDecimal.toString();


                            getListData.dp_start_at = object.getString("dp_start_at");
                            getListData.dp_during_at = object.getString("dp_during_at");
                            getListData.status = object.getString("status");

                            listData.add(getListData);
                        }
                    }

                    Utility.LOG("cyrus", "resultSuccess : " + resultSuccess);

                    // The rows are set before updateData. A malformed reply clears the rows as a
                    // failed result does.
                    presenter.addItemList(listData);
                    presenter.updateData();

                } catch (JSONException | NumberFormatException e) {
                    Utility.LOG("cyrus", "JSONException : " + e);
                    presenter.addItemList(new ArrayList<>());
                    presenter.updateData();
                }
            }

            @Override
            public void onFail(String message) {
                // Only logged: rows and totals stay as they were.
                Utility.LOG("cyrus", "onFail : " + message);
            }
        });
    }

    // request body: wallet address and the selected "yyyy-MM" month
    private String packetListData() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("dp_wallet", Define.walletAddress);
            obj.put("dp_month", GetListActivity.sendDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void requestTokenTransaction() {
        HttpNetwork mHttpNetwork = new HttpNetwork();
        String sendString = packetTokenTran();
        mHttpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_SEND_TRANSACTION_BALANCE], sendString, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String message) {
                Utility.LOG("cyrus", "onSuccess : " + message);
                // Stays false when the reply does not parse, so a malformed reply is reported as a
                // failure below.
                boolean resultSuccess = false;

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    resultSuccess = jsonObject.getBoolean("result");

                    Utility.LOG("cyrus", "resultSuccess : " + resultSuccess);

                } catch (JSONException e) {
                    Utility.LOG("cyrus", "JSONException : " + e);
                }

                if(resultSuccess) {
                    // Resetting to "0.000" makes the send button show the no-token notice until
                    // the next list reply stores a new balance, and updateData shows the zero at
                    // once.
                    GetListActivity.sendPosToken = "0.000";
                    presenter.updateData();
                    // The message says the send request is complete.
                    presenter.transactionResult("토큰 전송 신청이 완료 되었습니다.");
                } else {
                    // The message says the send request failed and asks the user to try again
                    // later; onFail shows the same text.
                    presenter.transactionResult("토큰 전송 신청에 실패하였습니다. 잠시 후 다시 시도해 주세요.");
                }
            }

            @Override
            public void onFail(String message) {
                Utility.LOG("cyrus", "onFail : " + message);

                presenter.transactionResult("토큰 전송 신청에 실패하였습니다. 잠시 후 다시 시도해 주세요.");
            }
        });
    }

    private String packetTokenTran() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("dp_wallet", Define.walletAddress);
            // balance_coin goes out as the truncated text value, such as "12.345", not as a JSON
            // number.
            obj.put("balance_coin", GetListActivity.sendPosToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
