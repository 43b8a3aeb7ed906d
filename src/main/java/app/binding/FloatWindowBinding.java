/*
 * Holds typed references to the children of an inflated floating-window layout whose root is a
 * FrameLayout. bind looks up the image view and the close view by ID, casts them, and passes them
 * with the cast root to the constructor. It only wraps a view hierarchy that already exists.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;

import androidx.viewbinding.ViewBindings;

public final class FloatWindowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView ivFloat;

  @NonNull
  public final View viewCloseFloat;

  public FloatWindowBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivFloat,
      @NonNull View viewCloseFloat) {
    this.root = rootView;
    this.ivFloat = ivFloat;
    this.viewCloseFloat = viewCloseFloat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FloatWindowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was searched,
    // so the code after the block can name the missing view.
    missingId: {
      id = R.id.iv_float;
      AppCompatImageView ivFloat = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.view_close_float;
      View viewCloseFloat = ViewBindings.findChildViewById(rootView, id);
      if (viewCloseFloat == null) {
        break missingId;
      }

      return new FloatWindowBinding((FrameLayout) rootView, ivFloat, viewCloseFloat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
