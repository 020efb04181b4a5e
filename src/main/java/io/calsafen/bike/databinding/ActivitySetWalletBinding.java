package io.calsafen.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.calsafen.bike.R;

/**
 * Binds the wallet address field and save button of activity_set_wallet.
 */
public final class ActivitySetWalletBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout textInputLayout1;

  @NonNull
  public final Button saveButton;

  /**
   * Private; only bind() constructs, after both views were found, so neither field is null.
   */
  private ActivitySetWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout textInputLayout1, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.textInputLayout1 = textInputLayout1;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's layout_* attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.activity_set_wallet, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWalletBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      id = R.id.textInputLayout1;
      // The found view must really be a TextInputLayout; another widget under this id fails with
      // ClassCastException here, not the missing-view error.
      TextInputLayout textInputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout1 == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The layout root is a ConstraintLayout; any other root type fails this cast.
      return new ActivitySetWalletBinding((ConstraintLayout) rootView, textInputLayout1,
          saveButton);
    }
    // Names the first missing id of the two, checked in order textInputLayout1 then saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
