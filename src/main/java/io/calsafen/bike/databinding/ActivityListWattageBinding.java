package io.calsafen.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.calsafen.bike.R;

/**
 * Binds the month header and list of activity_list_wattage.
 */
public final class ActivityListWattageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); typed LinearLayout because bind() casts the layout root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields are final and assigned once; bind() checks each for null before the
   * constructor runs, so none is ever null.
   */
  @NonNull
  public final TextView sendDate;

  @NonNull
  public final ListView tokenSendList;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button leftMonth;

  @NonNull
  public final Button rightMonth;

  /**
   * Private so that bind() is the only way in, which guarantees every field passed the
   * missing-view checks.
   */
  private ActivityListWattageBinding(@NonNull LinearLayout rootView, @NonNull TextView sendDate,
      @NonNull ListView tokenSendList, @NonNull Button backButton, @NonNull Button leftMonth,
      @NonNull Button rightMonth) {
    this.rootView = rootView;
    this.sendDate = sendDate;
    this.tokenSendList = tokenSendList;
    this.backButton = backButton;
    this.leftMonth = leftMonth;
    this.rightMonth = rightMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListWattageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no LayoutParams from a container;
    // pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListWattageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.activity_list_wattage, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListWattageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      id = R.id.sendDate;
      TextView sendDate = ViewBindings.findChildViewById(rootView, id);
      if (sendDate == null) {
        break missingId;
      }

      id = R.id.tokenSendList;
      ListView tokenSendList = ViewBindings.findChildViewById(rootView, id);
      if (tokenSendList == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.leftMonth;
      Button leftMonth = ViewBindings.findChildViewById(rootView, id);
      if (leftMonth == null) {
        break missingId;
      }

      id = R.id.rightMonth;
      Button rightMonth = ViewBindings.findChildViewById(rootView, id);
      if (rightMonth == null) {
        break missingId;
      }

      // The layout root is a LinearLayout; any other root type fails this cast.
      return new ActivityListWattageBinding((LinearLayout) rootView, sendDate, tokenSendList,
          backButton, leftMonth, rightMonth);
    }
    // Reached only when a lookup failed; the message carries the resource name in package:id/entry
    // form, e.g. ending in id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
