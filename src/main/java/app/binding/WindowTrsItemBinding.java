/*
 * Binds a LinearLayout-rooted item layout holding two AppCompatTextView children, text and text2.
 * inflate takes the parent the item will live in, inflates detached and optionally attaches. bind
 * then finds both children by ID and builds the binding; a missing child raises a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;

import androidx.viewbinding.ViewBindings;

public final class WindowTrsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView text2;

  public WindowTrsItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView text2) {
    this.root = rootView;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WindowTrsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take parent's layout params yet stay out of
    // the parent, so the caller chooses whether to add it.
    View root = inflater.inflate(R.layout.view_window_trs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowTrsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      AppCompatTextView text2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // text and text2 share a type, so their order here must match the constructor's parameters,
      // or the fields swap without a compile error.
      return new WindowTrsItemBinding((LinearLayout) rootView, text, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
