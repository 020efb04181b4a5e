package io.calsafen.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.calsafen.bike.R;

/**
 * Binds the rows of fragment_setup. The root is typed ConstraintLayout because SetupFragment
 * assigns getRoot() to one.
 */
public final class FragmentSetupBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match both the cast in bind() and getRoot()'s return type; changing
   * the layout root type means changing all three.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All six rows are TextViews; each is non-null once bind() returns.
   */
  @NonNull
  public final TextView walletAddress;

  @NonNull
  public final TextView walletChange;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView appVersion;

  /**
   * Private; bind() is the only caller, after all six lookups succeeded.
   */
  private FragmentSetupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView walletAddress,
      @NonNull TextView walletChange, @NonNull TextView terms, @NonNull TextView privacy,
      @NonNull TextView help, @NonNull TextView appVersion) {
    this.rootView = rootView;
    this.walletAddress = walletAddress;
    this.walletChange = walletChange;
    this.terms = terms;
    this.privacy = privacy;
    this.help = help;
    this.appVersion = appVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's layout_* attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_setup, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      id = R.id.walletAddress;
      // A view under this id that is not a TextView throws ClassCastException here instead of the
      // missing-view error.
      TextView walletAddress = ViewBindings.findChildViewById(rootView, id);
      if (walletAddress == null) {
        break missingId;
      }

      id = R.id.walletChange;
      TextView walletChange = ViewBindings.findChildViewById(rootView, id);
      if (walletChange == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // The layout root is a ConstraintLayout; any other root type fails this cast.
      return new FragmentSetupBinding((ConstraintLayout) rootView, walletAddress, walletChange,
          terms, privacy, help, appVersion);
    }
    // Lookups stop at the first missing id, so only that one is named, e.g. a name ending in
    // id/walletAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
