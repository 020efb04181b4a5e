/*
 * Shows one month of transfer history: it builds the list adapter and the presenter, and the
 * presenter then sets the month, wires the view and starts the load. The static sendDate is the
 * shared month string; the presenter writes it, this screen shows it and the model sends it.
 */
package io.calsafen.bike.ui.home.history;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.databinding.ActivityHistoryBinding;

public class HistoryActivity extends AppCompatActivity implements HistoryInterface.HistoryView {
    /**
     * Holds the month as "yyyy-MM" once the presenter starts; the "0" default shows only before
     * that.
     */
    public static String sendDate = "0";

    private ActivityHistoryBinding binding;
    private HistoryInterface.HistoryPresenter presenter;
    private HistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter  = new HistoryListAdapter(this);
        // The adapter must exist and be handed over before initPresenter, because the first server
        // reply calls addItemList on it.
        presenter = new HistoryPresenterImp(this, this);
        presenter.setListDataAdapter(adapter);
        presenter.initPresenter();
    }

    @Override
    public void initView() {
        binding.sendDate.setText(sendDate);
        binding.tokenSendList.setAdapter(adapter);
        
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.leftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.monthLeftRight(-1);
            }
        });

        binding.rightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.monthLeftRight(1);
            }
        });
    }

    @Override
    public void updateData() {
        binding.sendDate.setText(sendDate);
    }
}
