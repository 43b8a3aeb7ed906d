/*
 * Binds an already inflated view whose FrameLayout root holds a count text, a selection image and
 * a label text. The class has no inflate method, so the caller must create the view tree first and
 * pass its root to bind. bind looks up count, iv_selected and text in that order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class SelectedCountItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView text;

  public SelectedCountItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView count, @NonNull AppCompatImageView ivSelected,
      @NonNull AppCompatTextView text) {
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

  /**
   * Returns a binding only when all three children are found. The first missing one, for example
   * iv_selected when count exists, ends the search and leads to the NullPointerException below
   * carrying that ID's resource name.
   */
  @NonNull
  public static SelectedCountItemBinding bind(@NonNull View rootView) {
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

      return new SelectedCountItemBinding((FrameLayout) rootView, count, ivSelected, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
