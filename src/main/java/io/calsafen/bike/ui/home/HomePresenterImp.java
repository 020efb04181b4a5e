/*
 * Turns each reading from the bike's BLE link into mining progress and decides when to report to
 * the server. parserBLEData updates counters shared in Define and queues a running-time refresh;
 * every 60 counted readings it asks the model to send. Model results come back through the
 * HomePresenter methods and are passed on to the view. setMessage goes through a Handler, so those
 * view calls run on the thread that created the presenter.
 */
package io.calsafen.bike.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import io.calsafen.bike.Define;
import io.calsafen.bike.ui.home.list.GetListActivity;
import io.calsafen.bike.ui.home.list.ListCalorieActivity;
import io.calsafen.bike.ui.home.list.ListRunTimeActivity;
import io.calsafen.bike.ui.home.list.ListWattageActivity;
import io.calsafen.bike.utility.Utility;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenterImp implements HomeInterface.HomePresenter {

    private Activity activity;
    private HomeInterface.HomeView view;
    private HomeInterface.HomeModel model;

    public HomePresenterImp(Activity activity, HomeInterface.HomeView view) {
        this.activity = activity;
        this.view = view;
        this.model = new HomeModelImp(activity, this);
    }

    @Override
    public void initPresenter() {
        view.initView();
        model.initModel();
    }

    @Override
    public void parserQRScanData(String data) {
        String qrNumber = "";

        // Both bikeName and bikeCode must be present; if either is missing or the text is not
        // JSON, no connection is attempted.
        try {
            JSONObject json = new JSONObject(data);
            qrNumber = json.getString("bikeName");
            json.getString("bikeCode");

        } catch (JSONException e) {
            return;
        }
        view.connectDevice(qrNumber);
    }

    @Override
    public void parserBLEData(String data) {
        String serialNum = "";
        String inputVoltage = "";
        String inputAmp = "";
        String outputVoltage = "";
        String outputAmp = "";
        String runTime = "";

        // Keys read before the first missing one keep their values and the rest stay "", which the
        // check below treats as no reading.
        try {
            JSONObject json = new JSONObject(data);
            serialNum = json.getString("SN");
            inputVoltage = json.getString("IV");
            inputAmp = json.getString("IA");
            outputVoltage = json.getString("OV");
            outputAmp = json.getString("OA");
            runTime = json.getString("RT");

        } catch (JSONException e) {
        }

        Utility.LOG("cyrus", "parserBLEData : " + serialNum + ", " + inputVoltage + ", " + inputAmp + ", " + outputVoltage + ", " + outputAmp + ", " + runTime);

        float inputV = 0;
        float inputA = 0;
        float inputWattage = 0;

        //프로토콜상 데이터가 없을땐 ""임
        //발전 시작되고 끝날때 여기서 체크 함
        if (!inputVoltage.equals("") && !inputAmp.equals("")) {
            // For example, 12 V and 2 A give 24 W, which adds about 0.0067 to receiveWattage.
            inputV = Float.parseFloat(inputVoltage);
            inputA = Float.parseFloat(inputAmp);
            inputWattage = (inputV * inputA) / 3600.0f; //3600초 = 1시간 기준 전력량(Wattage) 계산
        }

        //발전중(전압이 5V 이상일 경우)
        if (inputV >= 5.0f) {
            // Only a reading of 5 V or more adds its energy and clears both idle counters.
            // Anything lower, including no reading with inputV left at 0, counts as one more idle
            // reading.
            Define.receiveWattage += inputWattage;
            Define.noMiningCount = 0;
            Define.disconnectCount = 0;
        } else {
            Define.noMiningCount++;
        }

        //4 미만 : 발전중으로 간주, 4 이상 10 이하 : 잠시 발전 중단 상태, 10보다 큰 상태 : 발전 중단
        if (Define.noMiningCount < 4) {
            // Up to three idle readings in a row still count as riding time, and each counted
            // second is saved to preferences.
            Define.receiveCount++;
            Define.realWattageCount++;
            Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WATTAGE_DAY, Define.realWattageCount);
        } else if (Define.noMiningCount <= 10) {
            // receiveCount stops growing while paused. If it rests on a multiple of 60 it is moved
            // one past it, so the send check below does not fire on every paused reading; for
            // example, 120 becomes 121.
            if (Define.receiveCount % 60 == 0) Define.receiveCount++;
        } else if (Define.noMiningCount > 10) {
            // After more than ten idle readings the round restarts, and the unsent token and
            // points are dropped.
            Define.receiveCount = 0;
            Define.miningToken = "0";
            Define.miningPoint = 0;

            //미구동이 계속되면 연결 끊기
            Define.disconnectCount++;
            //300회 누적 시 연결 종료
            if (Define.disconnectCount >= 300) {
                // disconnectCount resets only on a 5 V reading, so from 300 onward every idle
                // reading requests another disconnect.
                Utility.LOG("cyrus", "5분간 미구동, 연결 종료");

                setMessage(0, 0);
            }
        }


        // Queued for every reading, after any disconnect message above.
        setMessage(0, 1);

        if ((Define.receiveCount > 0) && ((Define.receiveCount % 60) == 0)) {

            // The token grows only while today's server total is strictly below the daily maximum;
            // both values are decimal text compared exactly as BigDecimal.
            if (new BigDecimal(Define.dayTotalTOKEN).compareTo(new BigDecimal(Define.DAY_MAX_MINING)) == -1) {
                Define.miningToken = new BigDecimal(Define.miningToken).add(new BigDecimal(Define.GET_COIN_COUNT)).toString();
            }

            //receiveCount가 180 이상이면 채굴 토큰도 함께 전송
            boolean isSend = Define.receiveCount >= Define.GET_COIN_TIME;

            // Fires at counts of 60, 120, 180 and so on; only counts of GET_COIN_TIME or more also
            // send the token.
            model.requestMainData(isSend);
        }

        Utility.LOG("cyrus", "inputWattage : " + inputWattage);
        Utility.LOG("cyrus", "receiveCount : " + Define.receiveCount + ", 운동시간 : " + Define.realWattageCount);
    }

    @Override
    public void setMessage(int msgKind, int arg1) {
        Message msg = new Message();
        msg.what = msgKind;
        msg.arg1 = arg1;
        this.handler.sendMessage(msg);
    }

    /**
     * what 0 with arg1 0 disconnects and arg1 1 refreshes the running time; any other pair is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.arg1 == 0) view.disconnectDevice();
                else if (msg.arg1 == 1) view.updateRunningTime();
            }
        }
    };


    @Override
    public void moveGetListActivity() {
        activity.startActivity(new Intent(activity, GetListActivity.class));
    }

    @Override
    public void moveRunTimeListActivity() {
        activity.startActivity(new Intent(activity, ListRunTimeActivity.class));
    }

    @Override
    public void moveCalorieListActivity() {
        activity.startActivity(new Intent(activity, ListCalorieActivity.class));
    }

    @Override
    public void moveWattageListActivity() {
        activity.startActivity(new Intent(activity, ListWattageActivity.class));
    }

    @Override
    public void requestFirstData() {
        model.requestFirstData();
    }

    @Override
    public void initData() {
        view.initData();
    }

    @Override
    public void changeCoinInfoView() {
        view.changeCoinInfoView();
    }

    @Override
    public void updateMainData(String data) {
        // The reply text passed in is dropped; the view is only told to refresh.
        view.updateMainDataView();
    }

    @Override
    public void networkFail(String message) {
        view.networkFail(message);
    }
}
