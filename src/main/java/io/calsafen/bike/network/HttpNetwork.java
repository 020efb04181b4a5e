/*
 * Starts a new HttpConnection for each sendData call. When responseData is called back on the main
 * thread, it routes a null body to onFail and any other text to onSuccess.
 */
package io.calsafen.bike.network;

import io.calsafen.bike.utility.Utility;

public class HttpNetwork {

    private HttpConnection connectionThread;
    private OnHttpConnectionFinishedListener networkCallback;


    public HttpNetwork() {

    }

    public void sendData(String urlAddress, String sendData, OnHttpConnectionFinishedListener networkCallback) {
        Utility.LOG("cyrus", "url : " + urlAddress);
        Utility.LOG("cyrus", "send data : " + sendData);
        // Only one listener is held, so calling sendData again before a reply arrives makes both
        // replies go to the newer listener.
        this.networkCallback = networkCallback;

        connectionThread = new HttpConnection(this);
        connectionThread.execute(urlAddress, sendData);
    }


    public void responseData(String receiveData) {
        Utility.LOG("cyrus", "http response : " + receiveData);

        //fail
        if (receiveData == null) networkCallback.onFail(receiveData);
        //success
        else networkCallback.onSuccess(receiveData);

        connectionThread = null;
    }
}
