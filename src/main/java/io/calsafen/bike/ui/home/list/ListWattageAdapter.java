/*
 * Feeds a ListView from an internal list of GetListData, showing each record's date and energy
 * with a Wh or kWh unit chosen per row. The activity replaces the contents through addItem and
 * then calls refreshList. refreshList posts notifyDataSetChanged to the UI thread.
 */
package io.calsafen.bike.ui.home.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.calsafen.bike.R;

import java.util.ArrayList;

public class ListWattageAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; addItem copies elements in rather than keeping the caller's list.
     */
    private ArrayList<GetListData> getListData = new ArrayList<>();
    private Activity activity;
    public ListWattageAdapter(Activity activity){
        this.activity = activity;
    }
    class ViewHolder{

        TextView listDate;
        TextView listToken;
        TextView wattageUnit;
    }

    @Override
    public int getCount() {
        return getListData.size();
    }

    @Override
    public GetListData getItem(int position) {
        return getListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it does not follow a record across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_wattage, parent, false);

            viewHolder.listDate = convertView.findViewById(R.id.listDate);
            viewHolder.listToken = convertView.findViewById(R.id.listToken);
            // Holds the unit label that getView sets for each row.
            viewHolder.wattageUnit = convertView.findViewById(R.id.textView11);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetListData item = getItem(position);
        viewHolder.listDate.setText(item.dp_date);

        // dp_wattage is a two-decimal string from the activity's parser; any non-numeric value
        // makes parseFloat throw.
        float wattage = Float.parseFloat(item.dp_wattage);

        // Values below 1000 are shown in Wh and larger ones divided by 1000 in kWh, both with
        // three decimals: 12.34 shows as "12.340" Wh and 2500.00 as "2.500" kWh. String.format
        // uses the default locale, so the decimal separator follows the device setting.
        if (wattage < 1000){

            viewHolder.listToken.setText(String.format("%.3f", wattage));
            // The unit is set on every bind because a recycled row may still carry the other unit.
            viewHolder.wattageUnit.setText("Wh");
        }else{

            viewHolder.listToken.setText(String.format("%.3f", wattage/1000));
            viewHolder.wattageUnit.setText("kWh");
        }


        return convertView;
    }

    public void addItem(ArrayList<GetListData> getListData){

        // Clear, then addAll: an empty argument empties the list, and repeated calls never
        // duplicate rows.
        this.getListData.clear();
        this.getListData.addAll(getListData);
    }

    public void refreshList(){

        // notifyDataSetChanged must run on the UI thread, so it is posted there from whatever
        // thread calls refreshList.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

}
