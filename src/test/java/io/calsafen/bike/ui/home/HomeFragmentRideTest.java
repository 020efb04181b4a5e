/*
 * Plays a whole ride against HomeFragment on Robolectric's shadows. A tap on connect opens
 * QRScanActivity, whose decode callback is fired by hand. The returned JSON names the bike, an LE
 * scan or classic discovery finds it, and a shadow GATT accepts the link with a UART service. Once
 * the Timer's first poll has written "d\r", the Timer task is cancelled and the test calls run()
 * itself, feeding readings as 20-byte notifications, so counts and clocks advance one second per
 * call. Other tests cover Bluetooth off, denied permissions, a bike without the serial service, a
 * lost link, a failed write and five idle minutes.
 */
package io.calsafen.bike.ui.home;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;
import io.calsafen.bike.bluetooth.SerialSocket;
import io.calsafen.bike.utility.QRScanActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

/** The ride: the test plays the camera and the bike through Robolectric's shadows. */
public class HomeFragmentRideTest extends AppTest {
    /**
     * BIKE is both the bikeName in the scanned QR text and the name the fake device reports;
     * ADDRESS keys the remote device whose GATT list the tests read.
     */
    private static final String BIKE = "CYRUS-B01", ADDRESS = "00:11:22:33:44:55";

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private MainActivity main;
    private HomeFragment home;
    /**
     * gatt is set by announceBike and notifier by connectBike; only the tests that call them use
     * these fields.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifier;

    /** The host's part (beside AppTest's bound SerialService): a Bluetooth adapter that is on. */
    @Before
    public void host() {
        // The feature flag and setEnabled(true) make the default adapter usable;
        // bluetoothOffOpensTheSettings turns it off again.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Define.walletAddress = WALLET;
    }

    @Test
    public void rideCountsReadingsReportsTheDayAndDisconnects() throws Exception {
        connectBike();
        // A connected link shows a dialog and flips the button label, and the Timer's poll has
        // already written "d\r" to the bike.
        assertTrue(dialog().startsWith("Bluetooth 연결|사이러스 바이크가 연결되었습니다."));
        assertEquals("연결 해제", text(R.id.connectDevice));
        assertEquals("d\r", new String(shadowOf(gatt).getLatestWrittenBytes()));

        // Seeds a record for WALLET dated today; after the daily report the coin field reads
        // 1.500, which matches this record's "1.5".
        server.addRecord(WALLET, "OTHER", LocalDate.now(), "1.5", "0", "0", "00:10:00");
        // The count starts at 1 because the Timer's poll in connectBike already counted, so 59
        // more make 60 polls and the running time shows 01:00.
        for (int i = 1; i < 60; i++) ride("12.0");  // the first poll had no reading yet
        assertEquals("01:00 02:00 연결 중 6.78 0.000",
                texts(R.id.runningTime, R.id.chronometer, R.id.connectTime, R.id.calorie, R.id.coin_price));
        // After 60 readings send_daily_production is queued; network() sends it and applies the
        // reply.
        network();  // send_daily_production after 60 readings
        assertEquals(6.78, Double.parseDouble(Define.totalCalories), 1e-5);  // the stand-in's total of what it got
        assertEquals("1.500 0.393 Wh", texts(R.id.coin_price, R.id.electric, R.id.electricUnit));

        // Of five low readings, three fall within the grace and take the running time from 01:00
        // to 01:03; the last two leave it unchanged.
        for (int i = 0; i < 5; i++) ride("3.0");  // below 5 V: 3 polls of grace, then the clock stops
        assertEquals("01:03", text(R.id.runningTime));
        // The same button disconnects while a bike is linked, and the GATT is then closed.
        home.requireView().findViewById(R.id.connectDevice).performClick();
        assertEquals("장비 연결", text(R.id.connectDevice));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void bluetoothOffOpensTheSettings() {
        // Turns off the adapter that host() had enabled.
        shadowOf(adapter).setEnabled(false);
        openHome(true);
        home.requireView().findViewById(R.id.connectDevice).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void scanWaitsForBluetoothPermissions() throws Exception {
        // No Bluetooth permissions are granted here, so the scan result has to request them first.
        openHome(false);
        scanQr();
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are asked for together in one request.
        assertEquals(Arrays.asList(BLUETOOTH_SCAN, BLUETOOTH_CONNECT),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // On denial the permission dialog appears and no LE scan callback is registered.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.bluetooth_permission_title) + "|" + app.getString(R.string.bluetooth_permission_denied),
                shown.getTitle() + "|" + shown.getMessage());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // A second scan repeats the request; granting it lets the LE scan start and reach the
        // bike.
        scanQr();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        announceBike();
        assertTrue(shadowOf(gatt).getGattCallback() instanceof SerialSocket);  // the scan found the bike and linked
    }

    @Test
    public void locationOffBeforeAndroid12FindsTheBikeByDiscovery() {
        openHome(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Android 11 (R) so the pre-Android 12 branch runs, where location
        // matters; finally puts the real level back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            home.connectDevice(BIKE);  // what the QR code's result asks for
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // With location off, classic discovery is used instead of an LE scan; the ACTION_FOUND
        // broadcast for a device named BIKE then leads to exactly one GATT link.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice bike = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(bike).setName(BIKE);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bike));
        idle();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(1, shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().size());
    }

    @Test
    public void bikeWithoutSerialServiceLeavesTheButtonToConnect() throws Exception {
        openHome(true);
        scanQr();
        announceBike();
        // The link comes up, but this service's UUID is not one of the UART UUIDs, so the fragment
        // closes the link and stays disconnected.
        link(new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), SERVICE_TYPE_PRIMARY));
        assertEquals(HomeFragment.Connected.False, HomeFragment.connected);
        assertEquals("장비 연결", text(R.id.connectDevice));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void lostLinkDisconnects() throws Exception {
        connectBike();
        // A disconnect reported on the GATT side resets the button and closes the link once the
        // main looper has run.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        idle();
        assertEquals("장비 연결", text(R.id.connectDevice));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void failedPollDisconnects() throws Exception {
        connectBike();
        // Writes now fail, so the next poll's "d\r" write reports an error.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        Thread poll = new Thread(Define.timerTaskBLE);  // off the main thread, as the Timer runs it
        poll.start();
        poll.join();
        assertEquals("연결 해제", text(R.id.connectDevice));  // views are left to the main thread
        idle();
        assertEquals("장비 연결", text(R.id.connectDevice));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void fiveMinutesIdlingDisconnects() throws Exception {
        connectBike();
        // connectBike's Timer poll was number 1; this loop runs polls 2 to 309, none with a
        // reading.
        for (int i = 2; i < 310; i++) Define.timerTaskBLE.run();  // no readings
        idle();
        assertEquals("연결 해제", text(R.id.connectDevice));
        Define.timerTaskBLE.run();  // poll 310: 10 of grace, then 300 idle
        idle();
        assertEquals("장비 연결", text(R.id.connectDevice));
        assertTrue(shadowOf(gatt).isClosed());
    }

    /**
     * Builds MainActivity, whose start destination is HomeFragment, and lets the startup requests
     * finish; with permitted set, both Bluetooth permissions are granted before the build.
     */
    private void openHome(boolean permitted) {
        if (permitted) shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        network();
    }

    /** Taps connect and plays the camera: QRScanActivity reads the bike's QR code, its result goes back. */
    private void scanQr() throws ReflectiveOperationException {
        home.requireView().findViewById(R.id.connectDevice).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        // Granting the camera before the build makes QRScanActivity skip its request and resume
        // the camera view.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRScanActivity qr = Robolectric.buildActivity(QRScanActivity.class, scan).setup().get();
        // BarcodeView keeps the decodeSingle callback in a private field; reflection fetches it so
        // a decoded result can be delivered without a camera.
        Field callback = BarcodeView.class.getDeclaredField("callback");  // given to decodeSingle
        callback.setAccessible(true);
        String text = "{\"bikeName\":\"" + BIKE + "\",\"bikeCode\":\"CB-7\"}";
        ((BarcodeCallback) callback.get(((DecoratedBarcodeView) qr.findViewById(R.id.decoratedBarcodeView)).getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // QRScanActivity returns RESULT_OK with the text under "scanned", and that intent is
        // handed back to main as its activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
    }

    /** Answers the permission request the way the system's dialog returns it. */
    private void answerPermissions(int result) {
        // The request went out as a started activity; the reply uses the same extra keys, with one
        // result per requested permission.
        Intent asked = shadowOf(main).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // On grant the app's permissions are set as well, so later permission checks agree with
        // the reply.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    /** Waits for the LE scan (started on its own thread) and answers it as the bike. */
    private void announceBike() throws InterruptedException {
        // Polls for up to about five seconds (500 × 10 ms) for the callback registered by the scan
        // thread.
        for (int i = 0; i < 500 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) Thread.sleep(10);
        BluetoothDevice bike = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(bike).setName(BIKE);
        // The advertisement carries RSSI -60 and an empty scan record; the name set above is what
        // marks it as the bike.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(bike, -60, new byte[0]);
        idle();
        // The fragment answers the scan by opening a GATT connection, the first one on this
        // address.
        gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
    }

    /** The bike accepts the GATT link and offers {@code service}. */
    private void link(BluetoothGattService service) {
        ShadowBluetoothGatt bike = shadowOf(gatt);
        bike.addDiscoverableService(service);
        // Notifications are allowed on every characteristic so that turning them on through the
        // shadow succeeds.
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) bike.allowCharacteristicNotification(c);
        // The connection report starts the socket's setup in its callback; idle then runs the work
        // posted to the main thread.
        bike.notifyConnection(ADDRESS);
        idle();
    }

    /** Connects over the Nordic UART Service; after the Timer's first poll the test runs the polls. */
    private void connectBike() throws Exception {
        openHome(true);
        scanQr();
        announceBike();
        // uart(1) is the service, uart(2) the writable characteristic for commands and uart(3) the
        // notifying one for readings; 2902 is the BLE descriptor through which notifications are
        // switched on.
        BluetoothGattService uart = new BluetoothGattService(uart(1), SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(uart(2), PROPERTY_WRITE, 0));
        notifier = new BluetoothGattCharacteristic(uart(3), PROPERTY_NOTIFY, 0);
        notifier.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        uart.addCharacteristic(notifier);
        link(uart);
        // Waits up to about five seconds for the Timer's first "d\r" write, which shows the link
        // is fully set up; cancelling the Timer then leaves every later poll to the tests, with
        // receiveCount at 1.
        for (int i = 0; i < 500 && !"d\r".equals(new String(shadowOf(gatt).getLatestWrittenBytes())); i++) Thread.sleep(10);
        Define.timerTaskBLE.cancel();
        assertEquals("polls by the Timer", 1, Define.receiveCount);
    }

    private static UUID uart(int n) {
        // For n = 1 this gives 6e400001-b5a3-f393-e0a9-e50e24dcca9e.
        return UUID.fromString("6e40000" + n + "-b5a3-f393-e0a9-e50e24dcca9e");
    }

    /** The bike's reading as 20-byte notifications, then the next one-second poll. */
    private void ride(String volts) {
        // One JSON reading ending in CR LF, with the input voltage taken from volts; its SN
        // matches the bikeCode in the QR text.
        byte[] reading = ("{\"SN\":\"CB-7\",\"IV\":\"" + volts + "\",\"IA\":\"2.0\",\"OV\":\"5.0\",\"OA\":\"1.0\",\"RT\":\"60\"}\r\n").getBytes();
        // The reading spans several notifications: with volts "12.0" it is 70 bytes, sent as 20,
        // 20, 20 and 10, where Math.min cuts the last chunk short.
        for (int i = 0; i < reading.length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(reading, i, Math.min(i + 20, reading.length));
            notifier.setValue(chunk);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifier, chunk);
        }
        // The first idle lets the fragment handle the reading before the poll, and the second runs
        // the view updates the poll posts.
        idle();
        Define.timerTaskBLE.run();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.requireView().findViewById(id)).getText().toString();
    }

    private String texts(int... ids) {
        StringBuilder all = new StringBuilder();
        // Joins the texts with single spaces so they can be compared with one assertion string.
        for (int id : ids) all.append(all.length() == 0 ? "" : " ").append(text(id));
        return all.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
