/*
 * Inflates the dialog_book_db_upgrade layout and wraps its FrameLayout root together with its
 * single AppCompatImageView child, found under the id tv_clock_count. The inflate overloads build
 * the view tree and hand it to bind, which does the lookup and either returns a binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class BookDbUpgradeDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView tvClockCount;

  public BookDbUpgradeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView tvClockCount) {
    this.rootView = rootView;
    this.tvClockCount = tvClockCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDbUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDbUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the layout's own root is returned and bind sees it; attaching
    // happens separately when requested.
    View root = inflater.inflate(R.layout.dialog_book_db_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDbUpgradeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_clock_count;
      AppCompatImageView tvClockCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClockCount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with a
      // ClassCastException even though the lookup succeeded.
      return new BookDbUpgradeDialogBinding((FrameLayout) rootView, tvClockCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
