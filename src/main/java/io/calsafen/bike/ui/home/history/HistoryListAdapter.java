/*
 * Backs the history list view with a row list that is replaced whole on each server reply. The
 * presenter calls addItem with the new rows and then refreshList. getView then trims each row's
 * deposit time to a day and shows the amount and status text.
 */
package io.calsafen.bike.ui.home.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.calsafen.bike.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryListAdapter extends BaseAdapter {
    private ArrayList<SendListData> sendListData = new ArrayList<>();
    private Activity activity;

    public HistoryListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount(){
        return sendListData.size();
    }

    @Override
    public SendListData getItem(int i){
        return sendListData.get(i);
    }

    @Override
    public long getItemId(int i){
        return i;
    }

    /**
     * Replaces rather than appends: the old rows are cleared first, so an empty list empties the
     * view.
     */
    public void addItem(ArrayList<SendListData> receive) {
        sendListData.clear();
        sendListData.addAll(receive);
    }

    /**
     * notifyDataSetChanged is posted to the UI thread, so this method can be called from any
     * thread, such as a network callback.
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
        // A new row view is inflated and its three TextViews are cached in a holder; a recycled
        // view brings its holder back through the tag.
        if(child==null){
            holder = new ViewHolder();
            LayoutInflater inflater =(LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = inflater.inflate(R.layout.list_item_send, parent, false);
            holder.listDate = child.findViewById(R.id.listDate);
            holder.listToken = child.findViewById(R.id.listToken);
            holder.statusText = child.findViewById(R.id.statusText);
            child.setTag(holder);
        }
        else {
            holder = (ViewHolder)child.getTag();
        }

        final SendListData item = getItem(pos);

        // deposit_at must match "yyyy-MM-dd HH:mm:ss"; a value that does not parse ends getView
        // with a RuntimeException.
        SimpleDateFormat receiveFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = receiveFormat.parse(item.deposit_at);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Keeps the date and drops the time of day, so a "yyyy-MM-dd HH:mm:ss" value is shown as
        // "yyyy-MM-dd".
        String resultDate = resultFormat.format(date);

        holder.listDate.setText(resultDate);
        holder.listToken.setText(item.th_coin);
        holder.statusText.setText(item.status_str);

        return child;
    }

    class ViewHolder{
        TextView listDate;
        TextView listToken;
        TextView statusText;
    }
}
