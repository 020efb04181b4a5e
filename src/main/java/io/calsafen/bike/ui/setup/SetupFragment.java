/*
 * Settings screen fragment that shows the wallet address and app version and forwards each tap to
 * a SetupPresenterImp. onCreate builds the presenter, which must exist before onCreateView wires
 * the listeners and calls initPresenter. That call comes back through initView, which fills the
 * address from the shared Define.walletAddress.
 */
package io.calsafen.bike.ui.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import io.calsafen.bike.Define;
import io.calsafen.bike.databinding.FragmentSetupBinding;

public class SetupFragment extends Fragment implements SetupInterface.SetupView {

    /**
     * Host activity captured in onCreate and handed to the presenter, which uses it as the context
     * for intents and the clipboard.
     */
    private Activity activity;
    private SetupInterface.SetupPresenter presenter;
    /**
     * Valid only between onCreateView and onDestroyView; it is cleared there so the fragment does
     * not hold destroyed views.
     */
    private FragmentSetupBinding binding;

    /**
     * Kept outside the binding so initView can fill it; initView must run after onCreateView
     * assigns it.
     */
    private TextView walletAddress;

    public SetupFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Created here so it exists before onCreateView attaches listeners that call it.
        presenter = new SetupPresenterImp(activity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentSetupBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        walletAddress = binding.walletAddress;

        binding.walletChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.moveWalletActivity();
            }
        });

        walletAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.copyWalletAddress();
            }
        });

        binding.terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goWebLink(Define.terms_url);
            }
        });

        binding.privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goWebLink(Define.privacy_url);
            }
        });

        binding.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goWebLink(Define.helps_url);
            }
        });

        binding.appVersion.setText(Define.VIEW_APP_VER);
        // Runs last, after walletAddress is assigned, because it calls back into initView, which
        // writes to that field.
        presenter.initPresenter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public void initView() {
        // Reads the static at call time, so an address saved later in WalletActivity shows here
        // only when onCreateView runs again and repeats this call.
        walletAddress.setText(Define.walletAddress);

    }
}
