/*
 * Wraps the item_exam_select layout, whose FrameLayout root holds a count text, a selection image
 * and a label text. inflate creates the views and passes them to bind. bind checks the children in
 * the order count, iv_selected, text and stops at the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ExamSelectItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView text;

  public ExamSelectItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView count,
      @NonNull AppCompatImageView ivSelected, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.count = count;
    this.ivSelected = ivSelected;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params while attachment stays
    // separate; attachToParent true adds the root to parent once.
    View root = inflater.inflate(R.layout.item_exam_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamSelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ExamSelectItemBinding((FrameLayout) rootView, count, ivSelected, text);
    }
    // Reached only when one of the three lookups returned null; getResourceName turns that integer
    // ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
