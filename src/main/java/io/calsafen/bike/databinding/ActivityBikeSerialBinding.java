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
 * Binds the bike serial number field, back button and confirm button of activity_bike_serial.
 */
public final class ActivityBikeSerialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button button;

  /**
   * Private: instances come only from bind(), after every view was found.
   */
  private ActivityBikeSerialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout textInputLayout, @NonNull Button backButton,
      @NonNull Button button) {
    this.rootView = rootView;
    this.textInputLayout = textInputLayout;
    this.backButton = backButton;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_ attributes get no LayoutParams and are not applied.
   */
  @NonNull
  public static ActivityBikeSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.activity_bike_serial, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are looked up under the inflated root, not under the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBikeSerialBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      // Nothing is thrown here; breaking out leaves id naming the missing view for the error
      // below.
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The layout root is a ConstraintLayout; any other root type fails this cast.
      return new ActivityBikeSerialBinding((ConstraintLayout) rootView, textInputLayout, backButton,
          button);
    }
    // getResourceName gives the full name, such as "package:id/backButton", so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout lacking a required view fails before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
