/*
 * Turns the viewpager_fragment2 layout into typed view fields. Both inflate overloads end in bind,
 * which looks up each required child by id and hands them to the private constructor. A layout
 * missing any of the three ids therefore fails with an exception rather than yielding a
 * half-filled binding. The root view stays private and is reached only through getRoot.
 */
package io.calsafen.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.calsafen.bike.R;

public final class ViewpagerFragment2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView62;

  private ViewpagerFragment2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView13, @NonNull TextView textView57, @NonNull TextView textView62) {
    this.rootView = rootView;
    this.imageView13 = imageView13;
    this.textView57 = textView57;
    this.textView62 = textView62;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that bind receives the layout root itself; attaching here
    // would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.viewpager_fragment2, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerFragment2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ViewpagerFragment2Binding((ConstraintLayout) rootView, imageView13, textView57,
          textView62);
    }
    // id still holds the last lookup tried, which is the one that came back null, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
