/*
 * Binds the include_word_click_tips layout, a FrameLayout root with one required
 * AppCompatImageView, iv_click_tips. inflate inflates it detached, optionally adds it to the
 * parent and then calls bind. bind either returns the binding or throws naming iv_click_tips.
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

public final class IncludeWordClickTipsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires the layout's top view to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivClickTips;

  public IncludeWordClickTipsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivClickTips) {
    this.rootView = rootView;
    this.ivClickTips = ivClickTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWordClickTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root proper layout params. Adding it is left
    // to addView, so bind always sees the inflated root.
    View root = inflater.inflate(R.layout.include_word_click_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWordClickTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The only required child. If it is absent, the break skips construction, and the message
      // below names iv_click_tips.
      id = R.id.iv_click_tips;
      AppCompatImageView ivClickTips = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClickTips == null) {
        break missingId;
      }

      return new IncludeWordClickTipsBinding((FrameLayout) rootView, ivClickTips);
    }
    // Runs only after a break. Since there is a single lookup, id here is always
    // R.id.iv_click_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
