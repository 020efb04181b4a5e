/*
 * Maps each request kind to its server endpoint. The integer constants are positions in API_URLS,
 * so callers pick a URL with API_URLS[REQUEST_...] and pass it to HttpNetwork.sendData.
 */
package io.calsafen.bike.network;

public class CyrusBikeAPI {
    /**
     * Values run from 0 to 6 with no gaps because they double as array positions.
     */
    public static final int REQUEST_VERSION_CHECK = 0;
    public static final int REQUEST_GET_DAILY_PRODUCTION = 1;
    public static final int REQUEST_SEND_DAILY_PRODUCTION = 2;
    public static final int REQUEST_GET_MONTH_PRODUCTION = 3;
    public static final int REQUEST_SEND_TRANSACTION_BALANCE = 4;
    public static final int REQUEST_GET_TRANSACTION_LIST = 5;
    public static final int REQUEST_VERIFY_WALLET = 6;

    /**
     * The order must match the REQUEST_ constants above. Inserting or reordering an entry would
     * send every later request kind to the wrong endpoint.
     */
    public static final String[] API_URLS = {
            "https://api.pedalmining.example:8002/bikeapi/request_app_version",               //0 : 버전 체크
            "https://api.pedalmining.example:8002/bikeapi/get_dash_data",                     //1 : 초기 메인 데이터 받아오기
            "https://api.pedalmining.example:8002/bikeapi/send_daily_production",             //2 : 채굴시 데이터 보내기
            "https://api.pedalmining.example:8002/bikeapi/get_month_production",              //3 : 월별 생산량 리스트 받아오기
            "https://api.pedalmining.example:8002/bikeapi/request_transaction_balance_coin",  //4 : 잔액 요청
            "https://api.pedalmining.example:8002/bikeapi/get_transaction_list",              //5 : 거래내역 리스트 받아오기
            "https://api.pedalmining.example:8002/bikeapi/request_verify_wallet"              //6 : 지갑주소 유효성 검사
    };
}
