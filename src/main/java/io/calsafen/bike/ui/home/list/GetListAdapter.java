/*
 * Backs the monthly production list with rows that are replaced whole on each reply, and draws
 * each row's date, token amount and energy. Energy arrives as a Wh decimal string and is shown in
 * Wh or kWh depending on its size.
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

public class GetListAdapter extends BaseAdapter {
    private ArrayList<GetListData> getListData = new ArrayList<>();
    private Activity activity;

    public GetListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount(){
        return getListData.size();
    }

    @Override
    public GetListData getItem(int i){
        return getListData.get(i);
    }

    @Override
    public long getItemId(int i){
        return i;
    }

    /**
     * Clears before adding, so the list always mirrors the latest reply and an empty reply empties
     * it.
     */
    public void addItem(ArrayList<GetListData> receive) {
        getListData.clear();
        getListData.addAll(receive);
    }

    /**
     * Posts notifyDataSetChanged to the UI thread so this method may be called from any thread.
     */
    public void refreshList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int pos, View child, ViewGroup parent){
        ViewHolder holder;
        if(child==null){
            holder = new ViewHolder();
            LayoutInflater inflater =(LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = inflater.inflate(R.layout.list_item_basic, parent, false);
            holder.listDate = child.findViewById(R.id.listDate);
            holder.listToken = child.findViewById(R.id.listToken);
            holder.listPower = child.findViewById(R.id.listPower);
            holder.powerUnit = child.findViewById(R.id.powerUnit);
            child.setTag(holder);
        }
        else {
            holder = (ViewHolder)child.getTag();
        }

        final GetListData item = getItem(pos);
        holder.listDate.setText(item.dp_date);

        holder.listToken.setText(item.dp_coin);

        // dp_wattage must be numeric; the model stores it with two decimals, and a value that does
        // not parse throws NumberFormatException here.
        float power = Float.parseFloat(item.dp_wattage);
        // Below 1000 the value is shown unchanged in Wh, so "850.25" shows as 850.250 Wh. From
        // 1000 up it is divided by 1000, so "2500.00" shows as 2.500 kWh.
        if(power < 1000) {
            holder.listPower.setText(String.format("%.3f", power));
            holder.powerUnit.setText("Wh");
        }else {
            holder.listPower.setText(String.format("%.3f", (power / 1000)));
            holder.powerUnit.setText("kWh");
        }

        return child;
    }

    class ViewHolder{
        TextView listDate;
        TextView listToken;
        TextView listPower;
        TextView powerUnit;
    }
}
