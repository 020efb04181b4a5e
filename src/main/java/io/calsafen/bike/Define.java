/*
 * Holds the app's fixed settings and its process-wide mutable state as static fields of one class,
 * so any class reads and writes the same values without passing them around. Final fields are
 * constants, while the non-final ones start at empty strings or zero and keep whatever was last
 * assigned until the process ends. MainActivity reads DEBUG_TAG for logging and cancels and clears
 * timerTaskBLE when it is destroyed.
 */
package io.calsafen.bike;

import java.util.TimerTask;

public class Define {
    public static final boolean IS_DEBUG_MODE = false;
    /**
     * The host and port here repeat APP_DOMAIN and APP_PORT as separate literals, so changing one
     * does not change the other.
     */
    public static final String API_DOMAIN = "http://api.pedal-service.example:8002";



    public static final String APP_DOMAIN = "api.pedal-service.example";
    public static final String APP_PORT = "8002";
    public static final String APP_PORT_DEBUG = "8005";

    public static final String HOME_PAGE = "http://www.pedal-service.example";

    public static String terms_url = "";
    public static String privacy_url = "";
    public static String helps_url = "";




    public static String deviceName = "";

    public static int miningKind		= 0;

    public static final String GET_COIN_COUNT 	= "0.05";
    public static final int GET_COIN_TIME       = 180;
    public static final int GET_POINT_COUNT     = 50;

    /**
     * Shared handle to a scheduled task; MainActivity.onDestroy cancels it and resets it to null,
     * so a task stored here stops when that activity is destroyed.
     */
    public static TimerTask timerTaskBLE = null;

    public static String DAY_MAX_MINING =  "6";
    public static String DAY_MAX_MINING_POINT =  "2000";

    public static final String PROJECT_NAME 		= "io.calsafen.bike";



    public static final String DEBUG_TAG			= "cyrus";

    public static final String VIEW_APP_VER = "1.0.1";
    public static final String MARKET_CODE = "ANDROID";
    /**
     * These running totals are kept as text starting at "0", so any arithmetic on them needs
     * parsing first, unlike the long fields below.
     */
    public static String dayTotalWattage	= "0";
    public static String dayTotalTOKEN	= "0";
    public static String dayTotalCalories = "0";
    public static String totalWattage	= "0";
    public static String totalTOKEN		= "0";
    public static String totalCalories = "0";

    public static long miningPoint = 0;
    public static long dayTotalPoint = 0;
    public static String totalPoint		= "0";

    public static String miningToken		= "0";
    public static int disconnectCount		=  0;
    public static int receiveCount			=  0;
    public static int noMiningCount			=  0;
    public static int realWattageCount		=  0;

    // 프리 라이스 파라메터값
    public static final String PREFERENCE_NAME_MAIN 	= "cyrus";		// 메인 파라메터값

    public static final String PRE_KEY_SERIAL 			= "serialNumber";
    public static final String PRE_KEY_FIRST 			= "firstStart";			// 첫 실행
    public static final String PRE_KEY_WATTAGE_DAY		= "WattageTimeDay";

	public static final String PRE_KEY_DATE					= "endDate";
	public static final String PRE_KEY_DAY_WATTAGE			= "dayWattage";
	public static final String PRE_KEY_DAY_MINING_KIND			= "miningKind";

    public static final String PRE_KEY_WALLET			= "walletAddress";		// 지갑주소

    // help Mail
    public static final String HELP_MAIL		= "support@pedal-service.example";

    public static float receiveWattage 		= 0;


    public static String walletAddress		= "";
    public static String webViewUrl			= "";
    public static String serialNumber		= "";

}
