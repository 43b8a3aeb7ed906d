/*
 * Binds a FrameLayout root with a single LinearLayout child, ll_items, exposed as items. Both
 * inflate paths build R.layout.word_detail_loop_popup_menu and pass the root to bind.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import androidx.viewbinding.ViewBindings;

public final class WordDetailLoopPopupMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout items;

  public WordDetailLoopPopupMenuBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDetailLoopPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDetailLoopPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. When attachToParent is true it is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.word_detail_loop_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDetailLoopPopupMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked, so a failure always names ll_items.
      id = R.id.ll_items;
      LinearLayout items = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the child has been
      // found.
      return new WordDetailLoopPopupMenuBinding((FrameLayout) rootView, items);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
