/*
 * Inflates or wraps the activity_getlist layout and keeps eleven of its child views, found by id,
 * in final fields next to the LinearLayout root. Both inflate() forms end in bind(), which looks
 * up each id in turn and either builds the binding or throws a NullPointerException naming the
 * first view it could not find. Callers reach the views through the public fields and the root
 * through getRoot().
 */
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
 * Binds the month header, totals, buttons and list of activity_getlist.
 */
public final class ActivityGetlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nowDate;

  @NonNull
  public final ListView getList;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button btDetail;

  @NonNull
  public final Button btSend;

  @NonNull
  public final Button leftMonth;

  @NonNull
  public final Button rightMonth;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView totalCoin;

  @NonNull
  public final TextView coinSymbol;

  @NonNull
  public final TextView sendCoin;

  private ActivityGetlistBinding(@NonNull LinearLayout rootView, @NonNull TextView nowDate,
      @NonNull ListView getList, @NonNull Button backButton, @NonNull Button btDetail,
      @NonNull Button btSend, @NonNull Button leftMonth, @NonNull Button rightMonth,
      @NonNull TextView textView4, @NonNull TextView totalCoin, @NonNull TextView coinSymbol,
      @NonNull TextView sendCoin) {
    this.rootView = rootView;
    this.nowDate = nowDate;
    this.getList = getList;
    this.backButton = backButton;
    this.btDetail = btDetail;
    this.btSend = btSend;
    this.leftMonth = leftMonth;
    this.rightMonth = rightMonth;
    this.textView4 = textView4;
    this.totalCoin = totalCoin;
    this.coinSymbol = coinSymbol;
    this.sendCoin = sendCoin;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use the root's
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetlistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is never attached, and no container supplies layout params for
    // it.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root from that container even
   * when attachToParent is false.
   */
  @NonNull
  public static ActivityGetlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind() gets the layout's own root; attaching happens below.
    View root = inflater.inflate(R.layout.activity_getlist, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetlistBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error below can name a missing view.
    int id;
    // The first lookup that fails breaks out of this block with id still set to that view.
    missingId: {
      // Lookups run in field order, so if several views are absent only the first in this order is
      // named in the exception.
      id = R.id.nowDate;
      TextView nowDate = ViewBindings.findChildViewById(rootView, id);
      if (nowDate == null) {
        break missingId;
      }

      id = R.id.getList;
      ListView getList = ViewBindings.findChildViewById(rootView, id);
      if (getList == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btDetail;
      Button btDetail = ViewBindings.findChildViewById(rootView, id);
      if (btDetail == null) {
        break missingId;
      }

      id = R.id.btSend;
      Button btSend = ViewBindings.findChildViewById(rootView, id);
      if (btSend == null) {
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

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.totalCoin;
      TextView totalCoin = ViewBindings.findChildViewById(rootView, id);
      if (totalCoin == null) {
        break missingId;
      }

      id = R.id.coinSymbol;
      TextView coinSymbol = ViewBindings.findChildViewById(rootView, id);
      if (coinSymbol == null) {
        break missingId;
      }

      id = R.id.sendCoin;
      TextView sendCoin = ViewBindings.findChildViewById(rootView, id);
      if (sendCoin == null) {
        break missingId;
      }

      // The layout root is a LinearLayout; any other root type fails this cast.
      return new ActivityGetlistBinding((LinearLayout) rootView, nowDate, getList, backButton,
          btDetail, btSend, leftMonth, rightMonth, textView4, totalCoin, coinSymbol, sendCoin);
    }
    // getResourceName turns the int id into its full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
