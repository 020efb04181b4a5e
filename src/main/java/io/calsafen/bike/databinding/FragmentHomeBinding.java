/*
 * Holds typed references to the root and nineteen child views of the fragment_home layout, found
 * once so callers skip repeated findViewById calls. A caller either inflates the layout through
 * one of the inflate overloads, which both end in bind, or calls bind directly on a view it
 * already has. bind looks each id up in a fixed order and builds the object only when every view
 * is found, so a finished binding never holds a null field. The first missing id instead becomes a
 * NullPointerException naming that resource.
 */
package io.calsafen.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.calsafen.bike.R;

/**
 * Binds the views of fragment_home that HomeFragment reads. view, view5 and view4 are the
 * clickable running-time, calorie and energy rows.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView coinKind;

  @NonNull
  public final TextView infoKind;

  @NonNull
  public final TextView coinPrice;

  @NonNull
  public final TextView coinUnit;

  @NonNull
  public final ImageView labelImg;

  @NonNull
  public final TextView connectTime;

  @NonNull
  public final TextView chronometer;

  @NonNull
  public final TextView runningTime;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView electric;

  @NonNull
  public final TextView electricUnit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button connectDevice;

  @NonNull
  public final Button btMain;

  @NonNull
  public final Button btSwitch;

  @NonNull
  public final Button btInfo1;

  @NonNull
  public final LinearLayout view;

  @NonNull
  public final LinearLayout view5;

  @NonNull
  public final LinearLayout view4;

  /**
   * Private, so bind is the only way to build an instance, and bind passes each argument only
   * after its null check.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull TextView coinKind,
      @NonNull TextView infoKind, @NonNull TextView coinPrice, @NonNull TextView coinUnit,
      @NonNull ImageView labelImg, @NonNull TextView connectTime, @NonNull TextView chronometer,
      @NonNull TextView runningTime, @NonNull TextView calorie, @NonNull TextView electric,
      @NonNull TextView electricUnit, @NonNull ProgressBar progressBar,
      @NonNull Button connectDevice, @NonNull Button btMain, @NonNull Button btSwitch,
      @NonNull Button btInfo1, @NonNull LinearLayout view, @NonNull LinearLayout view5,
      @NonNull LinearLayout view4) {
    this.rootView = rootView;
    this.coinKind = coinKind;
    this.infoKind = infoKind;
    this.coinPrice = coinPrice;
    this.coinUnit = coinUnit;
    this.labelImg = labelImg;
    this.connectTime = connectTime;
    this.chronometer = chronometer;
    this.runningTime = runningTime;
    this.calorie = calorie;
    this.electric = electric;
    this.electricUnit = electricUnit;
    this.progressBar = progressBar;
    this.connectDevice = connectDevice;
    this.btMain = btMain;
    this.btSwitch = btSwitch;
    this.btInfo1 = btInfo1;
    this.view = view;
    this.view5 = view5;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's own layout_ attributes have no parent to resolve
   * against, so use the three-argument form when the target container is known.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false still lets the inflater build layout params for
   * the root from that parent, while leaving the add to the caller.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      // Attaching happens before the lookups, but they search only below root, so it does not
      // change what bind finds.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: with
      // both coin_kind and view4 absent, the error names coin_kind.
      id = R.id.coin_kind;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException here instead of yielding null.
      TextView coinKind = ViewBindings.findChildViewById(rootView, id);
      if (coinKind == null) {
        break missingId;
      }

      id = R.id.info_kind;
      TextView infoKind = ViewBindings.findChildViewById(rootView, id);
      if (infoKind == null) {
        break missingId;
      }

      id = R.id.coin_price;
      TextView coinPrice = ViewBindings.findChildViewById(rootView, id);
      if (coinPrice == null) {
        break missingId;
      }

      id = R.id.coin_unit;
      TextView coinUnit = ViewBindings.findChildViewById(rootView, id);
      if (coinUnit == null) {
        break missingId;
      }

      id = R.id.labelImg;
      ImageView labelImg = ViewBindings.findChildViewById(rootView, id);
      if (labelImg == null) {
        break missingId;
      }

      id = R.id.connectTime;
      TextView connectTime = ViewBindings.findChildViewById(rootView, id);
      if (connectTime == null) {
        break missingId;
      }

      id = R.id.chronometer;
      TextView chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.runningTime;
      TextView runningTime = ViewBindings.findChildViewById(rootView, id);
      if (runningTime == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.electric;
      TextView electric = ViewBindings.findChildViewById(rootView, id);
      if (electric == null) {
        break missingId;
      }

      id = R.id.electricUnit;
      TextView electricUnit = ViewBindings.findChildViewById(rootView, id);
      if (electricUnit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.connectDevice;
      Button connectDevice = ViewBindings.findChildViewById(rootView, id);
      if (connectDevice == null) {
        break missingId;
      }

      id = R.id.btMain;
      Button btMain = ViewBindings.findChildViewById(rootView, id);
      if (btMain == null) {
        break missingId;
      }

      id = R.id.bt_switch;
      Button btSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btSwitch == null) {
        break missingId;
      }

      id = R.id.bt_info_1;
      Button btInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (btInfo1 == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view5;
      LinearLayout view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view4;
      LinearLayout view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The layout root is a ScrollView; any other root type fails this cast.
      return new FragmentHomeBinding((ScrollView) rootView, coinKind, infoKind, coinPrice, coinUnit,
          labelImg, connectTime, chronometer, runningTime, calorie, electric, electricUnit,
          progressBar, connectDevice, btMain, btSwitch, btInfo1, view, view5, view4);
    }
    // getResourceName gives the full package:type/entry name, so a missing coin_kind appears as a
    // name ending in id/coin_kind in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind, since no path returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
