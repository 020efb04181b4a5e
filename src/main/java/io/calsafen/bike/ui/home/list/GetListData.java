/*
 * Holds one production record as strings, with coin, wattage and calorie values pre-truncated.
 */
package io.calsafen.bike.ui.home.list;

public class GetListData {
    String id;
    String dp_date;
    String dp_bikecode;
    String dp_coin;
    String dp_point;
    String dp_wattage;
    String dp_cal;
    String dp_start_at;
    String dp_during_at;
    String status;
}
