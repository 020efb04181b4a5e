/*
 * Home screen of the bike app: it shows the day's token total, generated energy, running time and
 * calories held in Define's static fields, and it drives the Bluetooth link to the bike. The
 * connect button opens a QR scanner whose result goes to the presenter; connectDevice stores the
 * wanted device name and starts an LE scan or classic discovery. updateScan connects to the first
 * new device with that name through the bound SerialService. Once connected, a one-second Timer
 * sends "d" and passes everything receive has gathered to the presenter. receiveData is shared
 * between receive and the Timer thread under the fragment's lock, and the static connected flag
 * gates sending.
 */
package io.calsafen.bike.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.calsafen.bike.Define;
import io.calsafen.bike.R;
import io.calsafen.bike.bluetooth.BluetoothUtil;
import io.calsafen.bike.bluetooth.SerialListener;
import io.calsafen.bike.bluetooth.SerialService;
import io.calsafen.bike.bluetooth.SerialSocket;
import io.calsafen.bike.bluetooth.TextUtil;
import io.calsafen.bike.databinding.FragmentHomeBinding;
import io.calsafen.bike.utility.QRScanActivity;
import io.calsafen.bike.utility.Utility;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements ServiceConnection, SerialListener, HomeInterface.HomeView {

    private Activity activity;
    private HomeInterface.HomePresenter presenter;

    private FragmentHomeBinding binding;

    private TextView electric, electricUnit;
    private TextView calories;
    private TextView runningTime, deviceTime, coinKind, infoKind, coinPrice, coinUnit;
    private ProgressBar progressBar;
    private Button bt_connectDevice;
    private ImageView deviceTimeIcon;
    private TextView deviceTimeTxt;

    private ProgressDialog progressDialog;

    private String deviceAddress;
    private SerialService service;


    /**
     * Text gathered by receive since the last poll; send hands it to presenter.parserBLEData and
     * empties it, both under synchronized(this).
     */
    private String receiveData = "";
    /**
     * Makes the automatic connect happen once, from whichever of onResume or onServiceConnected
     * finds both the service bound and the fragment resumed.
     */
    private boolean initialStart = true;
    /**
     * Set by receive for each chunk that ended in '\n', so the trailing pair can be cut.
     */
    private boolean pendingNewline = false;
    /**
     * Appended to every command in send, e.g. "d" becomes "d\r"; receive only trims line endings
     * while it equals "\r".
     */
    private String newline = "\r";

    // scan
    private enum ScanState { NONE, LE_SCAN, DISCOVERY, DISCOVERY_FINISHED }
    /**
     * Milliseconds after which leScanStopCallback ends an LE scan; classic discovery has no such
     * timeout.
     */
    private static final long LE_SCAN_PERIOD = 10000;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * NONE means idle: startScan runs only from NONE, and updateScan ignores results while NONE.
     */
    private ScanState scanState = ScanState.NONE;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment; it carries
     * the LE scan timeout.
     */
    private final Handler leScanStopHandler = new Handler();
    /**
     * LE results may arrive off the main thread, so each is posted to the UI thread, where
     * listItems and scanState are handled.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        // 장치 검색 콜백 -> updateScan 으로 전달
        if(device != null && getActivity() != null)
            getActivity().runOnUiThread(() -> updateScan(device));
    };
    private final BroadcastReceiver discoveryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Classic-only devices are skipped; LE and dual-mode devices found by discovery go
                // to updateScan.
                if(device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC && getActivity() != null)
                    getActivity().runOnUiThread(() -> updateScan(device));
            }
            // Discovery has ended by itself; marking DISCOVERY_FINISHED makes stopScan skip
            // cancelDiscovery and just return to NONE.
            if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                scanState = ScanState.DISCOVERY_FINISHED; // don't cancel again
                stopScan();
            }
        }
    };
    /**
     * Devices seen in the current scan, kept sorted by updateScan's binary-search insert so a
     * device is added once.
     */
    private final ArrayList<BluetoothUtil.Device> listItems = new ArrayList<>();
    private final IntentFilter discoveryIntentFilter = new IntentFilter();
    /**
     * One Runnable instance, so stopScan can remove exactly the timeout that startScan posted.
     */
    private final Runnable leScanStopCallback = this::stopScan;

    //// request launcher
    ActivityResultLauncher<String[]> requestBluetoothPermissionLauncherForStartScan =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    permissions -> BluetoothUtil.onPermissionsResult(this, permissions, this::startScan));

    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created; on grant, startScan is posted to the main looper rather than run inside the
     * callback.
     */
    ActivityResultLauncher<String> requestLocationPermissionLauncherForStartScan =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // 권한 허용 후 스캔 재시작
                    new Handler(Looper.getMainLooper()).postDelayed(this::startScan, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getText(R.string.location_permission_title));
                    builder.setMessage(getText(R.string.location_permission_denied));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            });

    public HomeFragment() {
        Utility.LOG("cyrus", "HomeFragment - 생성자 ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // The presenter gets the host activity and this view; it is created before any view
        // exists, and onCreateView later calls initPresenter.
        presenter = new HomePresenterImp(activity, this);

        //블루투스 지원 여부 체크
        if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            // bluetoothAdapter stays null on devices without Bluetooth; status, onResume and the
            // connect button all check for that.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // One dialog per fragment instance, reused by showProgressDialog.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity);
        }

        // Used by onResume to register discoveryBroadcastReceiver for found devices and for the
        // end of discovery.
        discoveryIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        Utility.LOG("cyrus", "------------ onCreate");
    }

    @Override
    public void onDestroy() {
        // Pending also counts as not False, so a connection in progress is dropped too.
        if (connected != Connected.False)
            disconnect();

        // Stops the SerialService that onStart started, after the link has been closed.
        getActivity().stopService(new Intent(getActivity(), SerialService.class));
        Utility.LOG("cyrus", ">>>>>>>>>> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 서비스가 있으면 연결, 없으면 서비스 시작
        if(service != null)
            service.attach(this);
        else
            getActivity().startService(new Intent(getActivity(), SerialService.class));
        Utility.LOG("cyrus", ">>>>>>>>>> onStart");
    }

    @Override
    public void onStop() {
        Utility.LOG("cyrus", ">>>>>>>>>> onStop");
        super.onStop();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Binding starts as soon as the fragment is attached; BIND_AUTO_CREATE creates the service
        // if needed, and the result arrives in onServiceConnected.
        getActivity().bindService(new Intent(getActivity(), SerialService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetach() {
        // unbindService throws if this connection is not bound, so any failure is ignored.
        try { getActivity().unbindService(this); } catch(Exception ignored) {}
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the order where the service was bound before the fragment resumed.
        if(initialStart && service != null) {
            initialStart = false;
            getActivity().runOnUiThread(this::connect);
        }

        // Registered here and unregistered in onPause, so each resume/pause pair registers once.
        getActivity().registerReceiver(discoveryBroadcastReceiver, discoveryIntentFilter);

        if(bluetoothAdapter == null)
            Utility.LOG("cyrus","<bluetooth LE not supported>");
        else if (!bluetoothAdapter.isEnabled())
            Utility.LOG("cyrus","<bluetooth is disabled>");
        else
            Utility.LOG("cyrus","<use SCAN to refresh devices>");

        // Brings the connect button's label in line with the current connection state.
        status("onResume");

        Utility.LOG("cyrus", ">>>>>>>>>> onResume");

        // The presenter is asked for fresh data on every resume, not only the first.
        presenter.requestFirstData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any running scan ends when the fragment leaves the foreground, before its receiver is
        // removed.
        stopScan();
        getActivity().unregisterReceiver(discoveryBroadcastReceiver);
        Utility.LOG("cyrus", ">>>>>>>>>> onPause");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is cast to SerialService.SerialBinder; from here on, service callbacks reach
        // this fragment through attach.
        service = ((SerialService.SerialBinder) binder).getService();
        service.attach(this);
        //초기 구동시 장비 자동으로 연결 시켜 주는 부분
        if(initialStart && isResumed()) {
            initialStart = false;
            getActivity().runOnUiThread(this::connect);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With service null, the next onStart starts the service rather than attaching to it.
        service = null;
    }

    /*
     * UI
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //화면 켜짐 유지
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The binding is released in onDestroyView; the view fields below keep their own
        // references.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        coinKind = binding.coinKind;
        infoKind = binding.infoKind;
        coinPrice = binding.coinPrice;
        coinUnit = binding.coinUnit;
        deviceTimeIcon = binding.labelImg;
        deviceTimeTxt = binding.connectTime;

        deviceTime = binding.chronometer;
        runningTime = binding.runningTime;

        calories = binding.calorie;
        electric = binding.electric;
        electricUnit = binding.electricUnit;
        progressBar = binding.progressBar;

        bt_connectDevice = binding.connectDevice;
        // Behaviour depends on the adapter: connected leads to disconnect; Pending or False opens
        // the QR scanner in DEVICE_SCAN mode; Bluetooth off opens system settings; no adapter does
        // nothing.
        bt_connectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        // Pending counts as not connected, so a tap during connecting opens the
                        // scanner again.
                        if (connected == HomeFragment.Connected.True) {
                            //device connected
                            disconnect();
                            status("disconnect");
                        } else {
                            //device disconnected
                            Intent intent = new Intent(activity, QRScanActivity.class);
                            intent.putExtra("QRKind", "DEVICE_SCAN");
                            activityResultLauncher.launch(intent);
                        }
                    } else {
                        //전원 off
                        Intent intent2 = new Intent();
                        intent2.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent2);
                    }
                }
            }
        });

        binding.btMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveGetListActivity();
            }
        });

        binding.btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicDialog("사이러스 포인트", "포인트 생산은 준비중 입니다.");
            }
        });
        binding.btInfo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basicDialog("운동시간 안내","최초 연결 시간 3분이 지나야 채굴이 인정 됩니다.\n단, 채굴 시간은 2시간이 최대 입니다");
            }
        });
        binding.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveRunTimeListActivity();
            }
        });
        binding.view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveCalorieListActivity();
            }
        });
        binding.view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveWattageListActivity();
            }
        });

        // Called after every view field is set, so presenter callbacks that write to views find
        // them.
        presenter.initPresenter();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Only the button label and colour change; str is just logged. With no adapter or Bluetooth
     * off, the button keeps its previous look.
     */
    private void status(String str){
        Utility.LOG("cyrus", ">>>>>>>>>>>> status : " + str);
        if(bluetoothAdapter != null){
            if(bluetoothAdapter.isEnabled()){
                if(connected == Connected.True){
                    bt_connectDevice.setText("연결 해제");
                    bt_connectDevice.setTextColor(Color.parseColor("#4D4D4D"));
                }else{
                    bt_connectDevice.setText("장비 연결");
                    bt_connectDevice.setTextColor(Color.parseColor("#4851EE"));
                }
            }
        }
    }


    @Override
    public void initView() {
        Utility.LOG("cyrus", ">>>>>>>>>>>> initView");

        // The saved mining kind and daily running-seconds count are loaded into Define before
        // anything is drawn.
        Define.miningKind = Utility.getPreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_MINING_KIND);
        Define.realWattageCount = Utility.getPreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WATTAGE_DAY);
        initData();
        changeCoinInfoView();
    }

    @Override
    public void initData() {
        updateRunningTime();
    }

    @Override
    public void connectDevice(String deviceName) {
        Define.deviceName = deviceName;
        startScan();
    }

    @Override
    public void disconnectDevice() {
        disconnect();
        status("disconnect");
    }

    @Override
    public void changeCoinInfoView() {
        Utility.LOG("cyrus", "changeCoinInfoView : " + Define.miningKind);
        // The labels are fixed token texts whatever Define.miningKind holds.
        coinKind.setText("TOKEN");
        infoKind.setText("2h / 6 CRS");
        coinUnit.setText("CRS");

        // dayTotalTOKEN is a decimal string; it is truncated, not rounded, to three places, e.g.
        // "1.23456" shows as "1.234".
        BigDecimal bd = new BigDecimal(Define.dayTotalTOKEN).setScale(3, BigDecimal.ROUND_DOWN);
        coinPrice.setText(bd.toString());

        // Progress is the truncated total times 100, as an int, divided by 6: 1.234 gives 123 then
        // 20, and 6 tokens give 100, which matches the "6 CRS" label.
        int intBd = new BigDecimal(Define.dayTotalTOKEN).setScale(3, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("100")).intValue();
        progressBar.setProgress(intBd / 6, true);
    }

    @Override
    public void updateMainDataView() {
        Utility.LOG("cyrus", "updateMainDataView : " + Define.miningKind);

        BigDecimal bd = new BigDecimal(Define.dayTotalTOKEN).setScale(3, BigDecimal.ROUND_DOWN);
        coinPrice.setText(bd.toString());

        int intBd = new BigDecimal(Define.dayTotalTOKEN).setScale(3, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("100")).intValue();
        progressBar.setProgress(intBd / 6, true);

        updateRunningTime();
        // dayTotalWattage is parsed as a float; from 1000 on it is shown in kWh, e.g. 1500 shows
        // as "1.500" kWh, and 999 as "999.000" Wh.
        float wattage = Float.parseFloat(Define.dayTotalWattage);
        if(wattage < 1000) {
            //wattage
            electric.setText(String.format("%.3f", wattage));
            electricUnit.setText("Wh");
        }else {
            //kwatt
            electric.setText(String.format("%.3f", (wattage/1000)));
            electricUnit.setText("kWh");
        }
    }

    @Override
    public void updateRunningTime() {
        int hour, minute, second;

        // Three states by receiveCount: zero shows a fixed "03:00"; below GET_COIN_TIME it counts
        // down; after that it shows completion with a green dot.
        if(Define.receiveCount == 0){
            deviceTime.setText("03:00");
            deviceTimeTxt.setText("최초 연결 시간");
            deviceTimeIcon.setImageResource(R.drawable.point_red);
        }else if(Define.receiveCount < Define.GET_COIN_TIME){
            // 최초 연결 3분(180초) 카운트다운
            int remainingSeconds = Define.GET_COIN_TIME - Define.receiveCount;
            hour = remainingSeconds / 3600;
            remainingSeconds -= hour * 3600;
            minute = remainingSeconds / 60;
            remainingSeconds -= minute * 60;
            second = remainingSeconds;

            String strMinute = minute < 10 ? "0" + minute : minute + "";
            String strSecond = second < 10 ? "0" + second : second + "";

            deviceTime.setText(strMinute + ":" + strSecond);
            deviceTimeTxt.setText("연결 중");
            deviceTimeIcon.setImageResource(R.drawable.point_red);
        }else{
            deviceTime.setText("");
            deviceTimeTxt.setText("연결 완료");
            deviceTimeIcon.setImageResource(R.drawable.point_green);
        }


        // realWattageCount is treated as seconds: 3725 gives 1 h, 2 min and 5 s, shown as
        // "01:02:05", while under an hour only "MM:SS" is shown.
        hour = Define.realWattageCount / 3600;
        minute = Define.realWattageCount % 3600;
        minute = minute / 60;
        second = Define.realWattageCount % 60;

        String strHour = hour < 10 ? "0" + hour : hour + "";
        String strMinute = minute < 10 ? "0" + minute : minute + "";
        String strSecond = second < 10 ? "0" + second : second + "";

        if(hour > 0)
            runningTime.setText(strHour + ":" + strMinute + ":" + strSecond);
        else
            runningTime.setText(strMinute + ":" + strSecond);



        // Calories are running seconds times 0.113, e.g. 1000 seconds shows "113.00".
        calories.setText(String.format("%.2f", Define.realWattageCount * 0.113f));
    }

    @Override
    public void networkFail(String message) {
        // Not cancelable, so the user must press OK, which ends the connection and resets the
        // button.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle("오류");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectDevice();
            }
        });
        builder.show();
    }

    @Override
    public void showProgressDialog(boolean cancelable, String msg) {
        // The same dialog object is reused, so a later call replaces the message of one still
        // showing.
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if(progressDialog != null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }



    /*
     * Scan
     */
    @SuppressLint("MissingPermission")
    private void startScan(){
        Utility.LOG("cyrus", ">>>>>>>>>>>> startScan");
        // Guards against starting a second scan while one is running or finishing.
        if(scanState != ScanState.NONE)
            return;
        //최신 폰
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //1. check android 12 permission
            if (!BluetoothUtil.hasPermissions(this, requestBluetoothPermissionLauncherForStartScan))
                return;
        }else {
            // Below Android 12, scanning needs fine location; the user is told why and then asked
            // through the launcher, which restarts the scan on grant.
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                scanState = ScanState.NONE;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.location_permission_title);
                builder.setMessage(R.string.location_permission_grant);
                builder.setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            requestLocationPermissionLauncherForStartScan.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                        });
                builder.show();
                return;
            }

            // With neither the GPS nor the network provider on, classic discovery is used instead
            // of LE scanning; a provider that throws counts as off.
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean locationEnabled = false;
            try {
                locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }

            try {
                locationEnabled |= locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignored) {
            }
            if (!locationEnabled)
                scanState = ScanState.DISCOVERY;
        }
        // LE scanning is the default unless the location check chose DISCOVERY.
        if(scanState == ScanState.NONE)
            scanState = ScanState.LE_SCAN;
        // The list is cleared on each scan so a device seen earlier can match again.
        listItems.clear();

        if(scanState == ScanState.LE_SCAN) {
            // The timeout is posted before the scan starts; startLeScan runs on its own thread
            // named "startLeScan".
            leScanStopHandler.postDelayed(leScanStopCallback, LE_SCAN_PERIOD);
            new Thread(() ->
                    bluetoothAdapter.startLeScan(null, leScanCallback)
            ,"startLeScan").start();
        } else
            bluetoothAdapter.startDiscovery();
    }

    /**
     * Only a device new to this scan is checked: if its name equals Define.deviceName, the scan
     * stops, its address is kept and connect runs.
     */
    private void updateScan(BluetoothDevice device) {
        Utility.LOG("cyrus", ">>>>>>>>>>>> updateScan " + scanState);
        if(scanState == ScanState.NONE)
            return;
        BluetoothUtil.Device listItem = new BluetoothUtil.Device(device);
        // When absent, binarySearch returns minus the insertion point minus one, e.g. -3 means
        // insert at index 2, which keeps the list sorted.
        int pos = Collections.binarySearch(listItems, listItem);
        if (pos < 0) {
            listItems.add(-pos - 1, listItem);

            if(listItem.getName() != null) {

                if(listItem.getName().equals(Define.deviceName)) {
                    stopScan();
                    deviceAddress = listItem.getDevice().getAddress();

                    Utility.LOG("cyrus", "장비 : " + listItem.getDevice() + ", " + listItem.getName() + ", " + deviceAddress);
                    getActivity().runOnUiThread(this::connect);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly: from NONE it returns, and DISCOVERY_FINISHED is just reset without
     * cancelling.
     */
    private void stopScan() {
        Utility.LOG("cyrus", ">>>>>>>>>>>> stopScan");
        if(scanState == ScanState.NONE)
            return;
        switch(scanState) {
            case LE_SCAN:
                leScanStopHandler.removeCallbacks(leScanStopCallback);
                bluetoothAdapter.stopLeScan(leScanCallback);
                break;
            case DISCOVERY:
                bluetoothAdapter.cancelDiscovery();
                break;
            default:
                // already canceled
                break;
        }

        scanState = ScanState.NONE;
    }

    /**
     * The QR result's "scanned" extra goes to the presenter only on RESULT_OK; a cancelled scan
     * does nothing.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // use result
                            if(result.getResultCode() == Activity.RESULT_OK) {
                                //The QRScanActivity returned data successfully
                                String scanData = result.getData().getStringExtra("scanned");
                                presenter.parserQRScanData(scanData);
                                Utility.LOG("cyrus", "scanData : " + scanData);
                            }
                        }
                    });

    /*
     * SerialListener
     */
    public enum Connected { False, Pending, True }
    /**
     * Static, so the state outlives this fragment instance; send reads it from the Timer thread
     * and the button logic reads it on the UI thread.
     */
    public static Connected connected = HomeFragment.Connected.False;

    @Override
    public void onSerialConnect() {
        // The flag is set before polling starts, because send does nothing until connected is
        // True.
        connected = Connected.True;
        status("connected");

        basicDialog("Bluetooth 연결", "사이러스 바이크가 연결되었습니다.\n장비의 전기발전을 위한 예열로 10초 이내로 페달을 천천히 움직여주세요.");

        bleConnectTimer();

    }

    /**
     * Polls the device by sending "d" immediately and then every 1000 ms. The new task replaces
     * the one in Define.timerTaskBLE, and the previous task is cancelled with its Timer's thread, so
     * only the latest connection keeps polling. send() does nothing unless connected is True.
     */
    private void bleConnectTimer(){
        Timer timer = new Timer();

        //TimerTask서브 클래스
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                send("d");
            }

            // Ends the Timer's thread together with its task.
            @Override
            public boolean cancel() {
                timer.cancel();
                return super.cancel();
            }
        };

        timer.schedule(timerTask, 0, 1000);
        if(Define.timerTaskBLE != null)
            Define.timerTaskBLE.cancel();
        Define.timerTaskBLE = timerTask;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        // disconnect sets connected to False first, so status then shows the button as "장비 연결".
        disconnect();
        status("connection failed: " + e.getMessage());
    }

    @Override
    public void onSerialRead(byte[] data) {
        // A single chunk is wrapped in a queue so both read callbacks share receive.
        ArrayDeque<byte[]> datas = new ArrayDeque<>();
        datas.add(data);
        receive(datas);
    }

    @Override
    public void onSerialRead(ArrayDeque<byte[]> datas) {
        receive(datas);
    }

    @Override
    public void onSerialIoError(Exception e) {
        disconnect();
        status("connection lost: " + e.getMessage());
    }

    /*
     * SerialService
     */
    private void connect() {
        try {
            // deviceAddress comes from updateScan; any exception thrown here is routed to
            // onSerialConnectError.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            connected = Connected.Pending;
            status("connecting...");
            SerialSocket socket = new SerialSocket(getActivity().getApplicationContext(), device);
            service.connect(socket);
        } catch (Exception e) {
            onSerialConnectError(e);
        }
    }

    private void disconnect() {
        // Session counters and mining values are reset only when a live connection ends, not when
        // a pending one is dropped.
        if(connected == Connected.True){
            Define.disconnectCount = 0;
            Define.noMiningCount = 0;
            Define.receiveCount = 0;
            Define.miningToken = "0";//채굴-토큰 0으로 초기화
            Define.miningPoint = 0;//채굴-포인트 0으로 초기화
            Define.receiveWattage = 0;//수신 전기 발전 와트(W) 값 0으로 초기화
        }


        Utility.LOG("cyrus", "disconnect");
        // The flag is cleared and the service told to disconnect even if no connection existed.
        connected = Connected.False;
        service.disconnect();
    }

    /**
     * Runs on the Timer thread once a second while connected. It first hands everything received
     * since the previous tick to the presenter and clears it, then writes the command plus the
     * "\r" delimiter, for example "d\r". Data arriving after the parse waits for the next tick. A
     * write failure is handed to onSerialIoError on the main thread, which disconnects.
     */
    private void send(String str) {
        if(connected != Connected.True) {
            return;
        }
        // 이전 요청 이후 수신한 데이터를 처리
        synchronized (this) {
            presenter.parserBLEData(receiveData);
            receiveData = "";
        }
        try {
            byte[] dataToSend = (str + newline).getBytes();
            service.write(dataToSend);
        } catch (Exception e) {
            activity.runOnUiThread(() -> onSerialIoError(e));
        }
    }

    private void receive(ArrayDeque<byte[]> datas) {
        SpannableStringBuilder spn = new SpannableStringBuilder();
        for (byte[] data : datas) {
            String msg = new String(data);
            // For example, "12\r" becomes "12", "12\r\n" sets pendingNewline and loses two
            // characters to become "12", and a lone "\n" becomes empty.
            if(newline.equals("\r") && msg.length() > 0) {
                // 끝의 줄바꿈 문자 제거
                pendingNewline = msg.charAt(msg.length() - 1) == '\n';
                if (msg.charAt(msg.length() - 1) == '\r')
                    msg = msg.substring(0, msg.length() - 1);
                if (pendingNewline) {
                    if (msg.length() > 1)
                        msg = msg.substring(0, msg.length() - 2);
                    else
                        msg = msg.substring(0, msg.length() - 1);
                }
            }

            // Each trimmed chunk is passed through TextUtil.toCaretString before being added, in
            // arrival order.
            spn.append(TextUtil.toCaretString(msg, newline.length() != 0));
        }

        synchronized (this) {
            // Appended under the same lock that send uses to read and clear receiveData.
            receiveData += spn;
        }
    }

    /**
     * Not cancelable; OK only closes it.
     */
    public void basicDialog(String title, String message){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Either button saves the choice, 1 for token or 2 for point, to preferences and
     * Define.miningKind, then redraws the coin view.
     */
    public void miningKindDialog(String title, String message){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("토큰(CRS)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Define.miningKind = 1;
                Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_MINING_KIND, Define.miningKind);
                changeCoinInfoView();
            }
        });
        builder.setNegativeButton("포인트(CP)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Define.miningKind = 2;
                Utility.savePreferencesInt(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_DAY_MINING_KIND, Define.miningKind);
                changeCoinInfoView();
            }
        });
        builder.show();
    }
}
