/*
 * Shows one month of ride records for the current wallet as a list, with buttons to step back or
 * forward a month. onCreate sets sendDate to the current year-month, binds the adapter and
 * requests data; each month button rewrites sendDate, updates the label and requests again.
 * requestListData posts the JSON body from packetListData to the month-production endpoint. On
 * success it parses the response into GetListData rows that replace the adapter's contents. A
 * malformed response clears the list, while a network failure only logs and leaves the previous
 * rows on screen.
 */
package io.calsafen.bike.ui.home.list;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.Define;
import io.calsafen.bike.databinding.ActivityListCalorieBinding;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCalorieActivity extends AppCompatActivity {

    private ActivityListCalorieBinding binding;
    /**
     * Holds the selected month as year-month text; the placeholder is overwritten in onCreate
     * before the first request reads it.
     */
    private String sendDate = "0";
    private ListCalorieAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityListCalorieBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created before setAdapter and requestListData, so the response callback always has an
        // adapter to fill.
        adapter = new ListCalorieAdapter(this);

        /// 현재 날짜 구하기
        Date now = new Date();

        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM");
        // Uses the same year-month pattern that monthLeftRight parses, so the two stay compatible;
        // the month is zero-padded to two digits.
        sendDate = sdfNow.format(now);
        binding.sendDate.setText(sendDate);

        binding.tokenSendList.setAdapter(adapter);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        /// 한달 앞, 뒤
        binding.leftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                monthLeftRight(-1);
            }
        });

        binding.rightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                monthLeftRight(1);
            }
        });

        requestListData();
    }

    /**
     * Shifts sendDate by add months (-1 or +1 from the buttons) and reloads. Calendar carries
     * across years, so month 01 with -1 becomes month 12 of the previous year.
     */
    private void monthLeftRight(int add){

        String inputFormat = "yyyy-MM";

        /// 문자열을 Date로 변환
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        Date inputDate = null;

        try {
            inputDate = inputDateFormat.parse(sendDate);
        } catch (ParseException e) {
            // Reached only if sendDate is not year-month text; the unchecked exception ends the
            // click handler.
            throw new RuntimeException(e);
        }

        /// 월 더하기/빼기
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inputDate);
        calendar.add(Calendar.MONTH, add);

        /// 결과 출력
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(inputFormat);
        sendDate = outputDateFormat.format(calendar.getTime());

        Utility.LOG("cyrus", "resultDate : " + sendDate);

        // The label and the request both use the new value, in that order.
        binding.sendDate.setText(sendDate);

        requestListData();
    }

    public void requestListData(){

        HttpNetwork httpNetwork = new HttpNetwork();
        // Each call makes a new HttpNetwork, and the body is built from sendDate at call time, so
        // every click sends a separate request for its own month.
        httpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_GET_MONTH_PRODUCTION],
                packetListData(),
                new OnHttpConnectionFinishedListener() {
                    @Override
                    public void onSuccess(String response) {

                        Utility.LOG("cyrus", "onSuccess : " + response);

                        try {
                            ArrayList<GetListData> arrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing "result" key throws JSONException and the list is
                            // cleared, as after a failed result.
                            boolean resultSuccess = jsonObject.getBoolean("result");
                            String itemTotalCoin = "", itemTotalPoint = "", itemTotalWattage = "",
                                    itemBalanceCoin = "", itemBalancePoint = "";
                            // With result false nothing else is read, and an empty list replaces
                            // the current rows.
                            if (resultSuccess) {

                                // Totals are truncated, not rounded, to three decimals: "1.23459"
                                // becomes "1.234". A non-numeric string throws
                                // NumberFormatException, which is caught below.
                                itemTotalCoin = new BigDecimal(jsonObject.getString("coin_tot")).setScale(3, BigDecimal.ROUND_DOWN).toString();
                                itemTotalPoint = jsonObject.getString("point_tot");
                                itemTotalWattage = jsonObject.getString("wattage_tot");
                                itemBalanceCoin = new BigDecimal(jsonObject.getString("balance_coin_tot")).setScale(3, BigDecimal.ROUND_DOWN).toString();
                                itemBalancePoint = jsonObject.getString("balance_point_tot");

                                /// 데이터 파싱
                                JSONArray jsonArrayData = jsonObject.getJSONArray("data");

                                GetListData getListData = null;

                                // An item missing any of these keys aborts the whole parse, so a
                                // partial list is never shown.
                                for(int i = 0; i < jsonArrayData.length(); i++) {

                                    JSONObject jsonItemObject = jsonArrayData.getJSONObject(i);

                                    getListData = new GetListData();
                                    getListData.id = jsonItemObject.getString("id");
                                    getListData.dp_date = jsonItemObject.getString("dp_date");
                                    getListData.dp_bikecode = jsonItemObject.getString("dp_bikecode");
                                    getListData.dp_coin = new BigDecimal(jsonItemObject.getString("dp_coin")).setScale(3, BigDecimal.ROUND_DOWN).toString();
                                    getListData.dp_point = jsonItemObject.getString("dp_point");
                                    // Wattage and calories keep two decimals by truncation, so
                                    // "12.349" becomes "12.34"; coin keeps three.
                                    getListData.dp_wattage = new BigDecimal(jsonItemObject.getString("dp_wattage")).setScale(2, BigDecimal.ROUND_DOWN).toString();
                                    getListData.dp_cal = new BigDecimal(jsonItemObject.getString("dp_cal")).setScale(2, BigDecimal.ROUND_DOWN).toString();
                                    getListData.dp_start_at = jsonItemObject.getString("dp_start_at");
                                    getListData.dp_during_at = jsonItemObject.getString("dp_during_at");
                                    getListData.status = jsonItemObject.getString("status");

                                    arrayList.add(getListData);
                                }
                            }

                            Utility.LOG("cyrus", "resultSuccess : " + resultSuccess);

                            // Replaces the adapter's rows rather than appending, so the screen
                            // shows only this month.
                            adapter.addItem(arrayList);
                            adapter.refreshList();

                        } catch (JSONException | NumberFormatException e) {
                            // The error path also empties the list, so rows from the previous
                            // month do not stay under the new month label.
                            Utility.LOG("cyrus", "JSONException : " + e);
                            adapter.addItem(new ArrayList<>());
                            adapter.refreshList();
                        }
                    }

                    @Override
                    public void onFail(String response) {
                        // Nothing is cleared here, so the rows from the last successful load
                        // remain.
                        Utility.LOG("cyrus", "onFail : " + response);
                    }
                });
    }

    /**
     * Builds the request body {"dp_wallet": ..., "dp_month": sendDate}. A JSONException from put
     * is printed, and the object built so far is still returned.
     */
    private String packetListData() {

        JSONObject json = new JSONObject();

        try {
            json.put("dp_wallet", Define.walletAddress);
            json.put("dp_month", sendDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
