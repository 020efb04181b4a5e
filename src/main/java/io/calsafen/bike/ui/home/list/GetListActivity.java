/*
 * Shows one month of production records with their totals, and lets the user request sending the
 * available token balance. The static fields are shared state: the model writes the totals and
 * balances from each reply, sendDate is the month the model sends with each list request, and
 * updateData copies these values into the labels. The send button calls presenter.sendCoin only
 * when the balance is non-zero; otherwise it shows a notice dialog through transactionResult.
 */
package io.calsafen.bike.ui.home.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.databinding.ActivityGetlistBinding;
import io.calsafen.bike.utility.Utility;

public class GetListActivity extends AppCompatActivity implements GetListInterface.GetListView {
    public static String totalToken = "0";
    public static String totalPoint = "0";
    public static String sendDate = "0";
    /**
     * Kept as a three-decimal string, because the send check compares it with "0.000" as text.
     */
    public static String sendPosToken = "0.000"; //balance_coin_tot
    public static String sendPosPoint = "0"; //balance_point_tot

    private ActivityGetlistBinding binding;

    private GetListInterface.GetListPresenter presenter;
    private GetListAdapter adapter;

    /**
     * Selects what updateData shows: 0 means token totals with the send button usable, and any
     * other value means point totals with the button hidden and disabled.
     */
    private int viewKind = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGetlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter  = new GetListAdapter(this);
        // The adapter is passed to the presenter before initPresenter so that list replies have
        // somewhere to go.
        presenter = new GetListPresenterImp(this, this);
        presenter.setListDataAdapter(adapter);
        presenter.initPresenter();

    }

    @Override
    public void initView() {

        binding.nowDate.setText(sendDate);

        binding.getList.setAdapter(adapter);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveHistoryActivity();
            }
        });

        binding.btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.LOG("cyrus", "sendPosToken : " + sendPosToken);
                // This is a text comparison: the model truncates the balance to three decimals, so
                // a balance of 0.0004 arrives as "0.000" and counts as nothing to send.
                if(!sendPosToken.equals("0.000")) {
                    presenter.sendCoin();
                }else {
                    // The notice says there is no token that can be requested for sending.
                    transactionResult("전송 신청 가능한 토큰이 없습니다.");
                }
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

    /**
     * Rewrites every label from the static fields, so it must run after the model has stored a
     * reply's totals.
     */
    @Override
    public void updateData() {
        if(viewKind == 0) {
            binding.textView4.setText("토큰 생산 총량");
            binding.totalCoin.setText(totalToken);
            binding.coinSymbol.setText("CRS");
            binding.sendCoin.setText(sendPosToken + " CRS");
            binding.btSend.setVisibility(View.VISIBLE);
            binding.btSend.setEnabled(true);
        }else {
            binding.textView4.setText("포인트 생산 총량");
            binding.totalCoin.setText(totalPoint);
            binding.coinSymbol.setText("CP");
            binding.sendCoin.setText(sendPosPoint + " CP");
            binding.btSend.setVisibility(View.INVISIBLE);
            binding.btSend.setEnabled(false);
        }

        binding.nowDate.setText(sendDate);
    }

    @Override
    public void transactionResult(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("알 림");
        builder.setMessage(message);
        // Not cancelable, so the dialog closes only through its confirm button.
        builder.setCancelable(false);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
