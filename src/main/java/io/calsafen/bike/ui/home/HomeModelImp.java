/*
 * Talks to the server for the home screen and keeps the shared Define fields in step with its
 * replies. Each request builds a JSON body from Define values and saved preferences, then posts it
 * through a new HttpNetwork. On a successful reply it copies the dashboard totals into Define,
 * runs checkDate to reset the day counters when the server's day has changed, and then tells the
 * presenter to refresh or to report failure. Watts collected in Define.receiveWattage join the
 * saved day total only after the server accepts a send.
 */
package io.calsafen.bike.ui.home;

import android.app.Activity;

import io.calsafen.bike.Define;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModelImp implements HomeInterface.HomeModel {

    private Activity activity;
    private HomeInterface.HomePresenter presenter;

    public HomeModelImp(Activity activity, HomeInterface.HomePresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }


    @Override
    public void initModel() {

    }

    @Override
    public void requestMainData(final boolean isSend) {
        HttpNetwork connection = new HttpNetwork();
        String packetData = packetMakeMainData(isSend);
        // The presenter calls this when its receive count reaches a multiple of 60; the reply
        // carries updated totals.
        connection.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_SEND_DAILY_PRODUCTION], packetData, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String data) {
                Utility.LOG("cyrus", "onSuccess : " + data);
                boolean result = false;
                String info = "";
                String msg = "";
                String dpDate = "";
                try {
                    // Expects a reply like {"result":true,"data":{...},"msg":"..."}; "data" is
                    // read as text and then parsed again as its own object.
                    JSONObject json = new JSONObject(data);
                    result = json.getBoolean("result");
                    if (json.has("data")) {
                        info = json.getString("data");

                        JSONObject oDashboardInfo = new JSONObject(info);

                        // These assignments run in order. If a later key is missing or point_today
                        // is not a whole number, the Define fields already set keep their new
                        // values while the reply is treated as a failure.
                        Define.totalTOKEN = oDashboardInfo.getString("coin_tot");
                        Define.totalPoint = oDashboardInfo.getString("point_tot");
                        Define.totalWattage = oDashboardInfo.getString("wattage_tot");
                        Define.totalCalories = oDashboardInfo.getString("cal_tot");

                        Define.dayTotalTOKEN = oDashboardInfo.getString("coin_today");
                        // point_today arrives as text and must hold a long; a value such as "12.5"
                        // throws NumberFormatException, which the catch turns into result false.
                        Define.dayTotalPoint = Long.parseLong(oDashboardInfo.getString("point_today"));
                        Define.dayTotalWattage = oDashboardInfo.getString("wattage_today");
                        Define.dayTotalCalories = oDashboardInfo.getString("cal_today");

                        Define.DAY_MAX_MINING = oDashboardInfo.getString("mining_max");
                        Define.DAY_MAX_MINING_POINT = oDashboardInfo.getString("mining_point_max");

                        dpDate = oDashboardInfo.getString("dp_datetime");
                    }
                    if (json.has("msg")) msg = json.getString("msg");
                    Utility.LOG("cyrus", "requestMainData resultSuccess : " + result);
                    Utility.LOG("cyrus", "data : " + info);

                } catch (JSONException | NumberFormatException e) {
                    Utility.LOG("cyrus", "JSONException : " + e);
                    result = false;
                }

                // Requires result true from the server. A result of false, a parse error or a
                // missing result key goes to networkFail with msg, which stays empty when the
                // reply has none.
                if (result) {
                    float tmpDayWattage = Utility.getPreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE);
                    // Folds the watts collected since the last accepted send into the saved day
                    // total, then clears them; for example, a saved 1.5 plus 0.25 pending stores
                    // 1.75.
                    tmpDayWattage = tmpDayWattage + Define.receiveWattage;
                    Utility.savePreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE, tmpDayWattage);

                    Define.receiveWattage = 0;
                    // The token was only included when isSend was true, so only then is it
                    // cleared; otherwise it keeps growing toward the next send.
                    if (isSend) Define.miningToken = "0";

                    //날짜 체크 (채굴 All clear)
                    checkDate(dpDate);
                    // Read after checkDate so that a new day's reset to 0 shows up; this replaces
                    // the server's wattage_today with the locally saved figure.
                    Define.dayTotalWattage = Float.toString(Utility.getPreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE));

                    //UI Update
                    presenter.updateMainData(info);

                } else {
                    presenter.networkFail(msg);
                }

            }

            @Override
            public void onFail(String data) {
                // A failed send only logs. receiveWattage and miningToken are left untouched, so
                // the next packet includes them again.
                Utility.LOG("cyrus", "onFail : " + data);
            }
        });
    }

    /**
     * Builds the send body from the running-time counter, the pending token and the watts.
     * realWattageCount is a count of seconds, split into zero-padded hours, minutes and seconds:
     * 3725 gives 1 h, 2 min and 5 s, sent as "01:02:05", and 100 hours or more prints three
     * digits.
     */
    private String packetMakeMainData(boolean isSend) {
        int wattHour = Define.realWattageCount / 3600;
        int wattMin = (Define.realWattageCount - (wattHour * 3600)) / 60;
        int wattSec = (Define.realWattageCount - (wattHour * 3600) - (wattMin * 60));

        String strWattHour;
        if (wattHour < 10) strWattHour = "0" + wattHour;
        else strWattHour = wattHour + "";

        String strWattMin;
        if (wattMin < 10) strWattMin = "0" + wattMin;
        else strWattMin = wattMin + "";

        String strWattSec;
        if (wattSec < 10) strWattSec = "0" + wattSec;
        else strWattSec = wattSec + "";

        String coin;
        if (isSend) coin = Define.miningToken;
        else coin = "0";

        // The saved day wattage is not changed here; the sum is stored only when the server
        // accepts it in onSuccess.
        float tmpDayWattage = Utility.getPreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE);
        tmpDayWattage = tmpDayWattage + Define.receiveWattage;
        String tmpDayWattageStr = Float.toString(tmpDayWattage);

        //data = 0.113 * time
        float calValue = Define.realWattageCount * 0.113f;
        // Each counted second adds 0.113, so 3725 seconds sends about 420.925.
        String calValueStr = Float.toString(calValue);

        JSONObject json = new JSONObject();
        try {
            json.put("dp_wallet", Define.walletAddress);
            json.put("dp_bikecode", Define.deviceName);
            json.put("dp_coin", coin);
            json.put("dp_point", "0");
            json.put("dp_wattage", tmpDayWattageStr);
            json.put("dp_cal", calValueStr);
            json.put("dp_during_at", strWattHour + ":" + strWattMin + ":" + strWattSec);

        }catch(JSONException e){
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    public void requestFirstData() {
        // Loads the dashboard for Define.walletAddress with a body that holds only dp_wallet; the
        // reply fills the same Define fields as requestMainData.
        HttpNetwork connection = new HttpNetwork();
        String packetData = packetMakeFirstData();
        connection.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_GET_DAILY_PRODUCTION], packetData, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String data) {
                Utility.LOG("cyrus", "onSuccess : " + data);
                boolean result = false;
                String info = "";
                String msg = "";
                String dpDate = "";

                try {
                    JSONObject json = new JSONObject(data);
                    result = json.getBoolean("result");

                    if (json.has("data")) {
                        info = json.getString("data");

                        JSONObject oDashboardInfo = new JSONObject(info);

                        Define.totalTOKEN = oDashboardInfo.getString("coin_tot");
                        Define.totalPoint = oDashboardInfo.getString("point_tot");
                        Define.totalWattage = oDashboardInfo.getString("wattage_tot");
                        Define.totalCalories = oDashboardInfo.getString("cal_tot");

                        Define.dayTotalTOKEN = oDashboardInfo.getString("coin_today");
                        Define.dayTotalPoint = Long.parseLong(oDashboardInfo.getString("point_today"));
                        Define.dayTotalWattage = oDashboardInfo.getString("wattage_today");
                        Define.dayTotalCalories = oDashboardInfo.getString("cal_today");

                        Define.DAY_MAX_MINING = oDashboardInfo.getString("mining_max");
                        Define.DAY_MAX_MINING_POINT = oDashboardInfo.getString("mining_point_max");

                        dpDate = oDashboardInfo.getString("dp_datetime");

                    }
                    if (json.has("msg")) msg = json.getString("msg");
                    Utility.LOG("cyrus", "requestFirstData resultSuccess : " + result);
                    Utility.LOG("cyrus", "data : " + info);

                } catch (JSONException | NumberFormatException e) {
                    Utility.LOG("cyrus", "JSONException : " + e);
                    result = false;
                }

                // Unlike requestMainData, the server's wattage_today stays in
                // Define.dayTotalWattage here, because no saved value is read back.
                if (result) {
                    //날짜 체크 (채굴 All clear)
                    checkDate(dpDate);

                    presenter.updateMainData(info);
                } else {
                    presenter.networkFail(msg);
                }

            }

            @Override
            public void onFail(String data) {
                // Unlike requestMainData, a transport failure here is shown to the user with a
                // fixed retry message.
                Utility.LOG("cyrus", "onFail : " + data);
                presenter.networkFail("네트워크 연결에 실패하였습니다. 잠시후 다시 실행해 주세요.");
            }
        });
    }

    private String packetMakeFirstData() {
        JSONObject json = new JSONObject();
        try {
            json.put("dp_wallet", Define.walletAddress);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return json.toString();
    }


    //년월일이 변경 되었는지 체크, 변경되면 채굴 데이터만 지우고 ui 초기화
    private void checkDate(String dpDate) {

        // Only the year-month-day part is kept. parse reads from the start of dp_datetime and
        // ignores any time that follows, and format rewrites the result as the day key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(dpDate);
        } catch (ParseException e) {
            // A reply without a date leaves the saved day as it is.
            Utility.LOG("cyrus", "ParseException : " + e);
            return;
        }
        String checkDate = sdf.format(date);
        Utility.LOG("cyrus", "현재 날짜 : " + checkDate);
        String savedDate = Utility.getPreferences(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DATE);

        // A stored "empty" marker means no day has been recorded yet: the day is saved and the
        // three day counters are zeroed, without touching Define or the view.
        if (savedDate == "empty") {
            Utility.savePreferences(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DATE, checkDate);

            Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_MINING_KIND, 0);
            Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WATTAGE_DAY, 0);
            Utility.savePreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE, 0);

        } else {
            Utility.LOG("cyrus", "저장 날짜 : " + savedDate);
            // When the server's day differs from the stored one, the stored day moves forward. The
            // saved counters, the in-memory mining values and the running-time count all restart
            // from zero.
            if (!savedDate.equals(checkDate)) {
                Utility.LOG("cyrus", "하루 지남");
                Utility.savePreferences(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DATE, checkDate);

                Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_MINING_KIND, 0);
                Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WATTAGE_DAY, 0);
                Utility.savePreferencesFloat(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_WATTAGE, 0);

                //전역 변수도 초기화
                Define.miningKind = 0;
                Define.miningToken = "0";
                Define.miningPoint = 0;
                Define.receiveWattage = 0;
                Define.realWattageCount = 0;

                //ui 초기화
                presenter.setMessage(0, 0);
                // The setMessage(0, 0) just above disconnects the device through the presenter's
                // handler, and initData then resets the view's figures.
                presenter.initData();
            }
        }
    }
}
