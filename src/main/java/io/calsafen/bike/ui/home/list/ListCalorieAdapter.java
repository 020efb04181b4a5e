/*
 * Feeds a ListView from an internal list of GetListData, showing each record's date and calorie
 * value. The activity fills it with addItem, which swaps out the whole list, and then calls
 * refreshList. refreshList posts notifyDataSetChanged to the UI thread, so it may be called from a
 * network callback.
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

public class ListCalorieAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; addItem copies the caller's elements in rather than keeping the
     * caller's list.
     */
    private ArrayList<GetListData> getListData = new ArrayList<>();
    private Activity activity;
    public ListCalorieAdapter(Activity activity){
        this.activity = activity;
    }
    class ViewHolder{

        TextView listDate;
        TextView listToken;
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
        // The position doubles as the id, so ids do not stay with a record across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Each row is inflated once and then reused; the ViewHolder tag avoids repeating
        // findViewById on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_calorie, parent, false);

            viewHolder.listDate = convertView.findViewById(R.id.listDate);
            viewHolder.listToken = convertView.findViewById(R.id.listToken);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetListData item = getItem(position);
        viewHolder.listDate.setText(item.dp_date);
        // dp_cal arrives already truncated to two decimals by the activity's parser.
        viewHolder.listToken.setText(item.dp_cal);

        return convertView;
    }

    public void addItem(ArrayList<GetListData> getListData){

        // Clear, then addAll: an empty argument leaves the list empty, and a repeated call never
        // duplicates rows.
        this.getListData.clear();
        this.getListData.addAll(getListData);
    }

    public void refreshList(){

        // notifyDataSetChanged must run on the UI thread, so it is posted there whatever thread
        // calls refreshList.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

}
