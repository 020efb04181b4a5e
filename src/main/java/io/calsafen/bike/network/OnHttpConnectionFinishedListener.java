/*
 * Result callbacks from HttpNetwork; onFail is only ever passed null.
 */
package io.calsafen.bike.network;

public interface OnHttpConnectionFinishedListener {

    void onSuccess(String data);

    void onFail(String data);
}
