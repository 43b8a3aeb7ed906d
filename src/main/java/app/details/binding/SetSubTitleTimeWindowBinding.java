/*
 * Binds set_sub_title_time_window, a ConstraintLayout root with two image views, iv_add and
 * iv_subtract, and three text views, tv_subtitle_net_offset_debug, tv_time and tv_title. Both
 * inflate overloads inflate detached and pass the root to bind. bind looks the five children up in
 * that order and builds the binding only if every lookup succeeds. Otherwise it throws
 * NullPointerException carrying the resource name of the first missing id.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;

import androidx.viewbinding.ViewBindings;

public final class SetSubTitleTimeWindowBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires a ConstraintLayout at the top of the
   * layout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivSubtract;

  @NonNull
  public final AppCompatTextView tvSubtitleNetOffsetDebug;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  public SetSubTitleTimeWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivSubtract,
      @NonNull AppCompatTextView tvSubtitleNetOffsetDebug, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivSubtract = ivSubtract;
    this.tvSubtitleNetOffsetDebug = tvSubtitleNetOffsetDebug;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetSubTitleTimeWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root has no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetSubTitleTimeWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding the root is a separate
    // addView step, taken only when attachToParent is true.
    View root = inflater.inflate(R.layout.set_sub_title_time_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetSubTitleTimeWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so with several ids absent, only the earliest in this order
      // is reported.
      id = R.id.iv_add;
      AppCompatImageView ivAdd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_subtract;
      AppCompatImageView ivSubtract = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubtract == null) {
        break missingId;
      }

      // This id also appears in SetSubTitleAlphaWindowBinding. Each lookup is scoped to the
      // rootView passed in, so the same id resolves to a different view in each layout.
      id = R.id.tv_subtitle_net_offset_debug;
      AppCompatTextView tvSubtitleNetOffsetDebug =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleNetOffsetDebug == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SetSubTitleTimeWindowBinding((ConstraintLayout) rootView, ivAdd, ivSubtract,
          tvSubtitleNetOffsetDebug, tvTime, tvTitle);
    }
    // Example: if tv_time is absent, the three earlier lookups pass and id is R.id.tv_time when
    // the break lands here. tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
