/*
 * Binds a FrameLayout root holding three image views, looked up by iv_bottom, iv_close and
 * iv_left. inflate builds R.layout.window_study_data_control and passes the root to bind. bind
 * checks the ids in that order and either returns a binding over all four views or throws.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import androidx.viewbinding.ViewBindings;

public final class WindowStudyDataControlBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bottomIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView leftIcon;

  public WindowStudyDataControlBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bottomIcon, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView leftIcon) {
    this.rootView = rootView;
    this.bottomIcon = bottomIcon;
    this.closeIcon = closeIcon;
    this.leftIcon = leftIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowStudyDataControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the view is returned detached and without layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowStudyDataControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.window_study_data_control, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowStudyDataControlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path. A break leaves id at the
    // failing id, and the code after the block turns it into a resource name.
    missingId: {
      id = R.id.iv_bottom;
      AppCompatImageView bottomIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // The cast to FrameLayout runs after all three lookups, so a root of another type throws
      // ClassCastException only once the children are found.
      return new WindowStudyDataControlBinding((FrameLayout) rootView, bottomIcon, closeIcon,
          leftIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
