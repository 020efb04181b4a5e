/*
 * Holds one transfer record as strings copied from the server reply.
 */
package io.calsafen.bike.ui.home.history;

public class SendListData {
    String id;
    String th_coin;
    String deposit_at;
    String result_at;

    String transaction_hash;
    String status;
    String status_str;
}
