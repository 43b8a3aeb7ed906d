/*
 * Binds a small FrameLayout-rooted layout holding one image view: inflate builds it under an
 * optional parent, and bind finds iv_click_tips by ID, so the binding exposes the root and that
 * image.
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

public final class PointsWordClickTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView ivClickTips;

  public PointsWordClickTipsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivClickTips) {
    this.root = rootView;
    this.ivClickTips = ivClickTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PointsWordClickTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so this call returns it rather than parent. When
    // attachToParent is true it is added next, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.include_points_word_click_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsWordClickTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_click_tips;
      AppCompatImageView ivClickTips =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClickTips == null) {
        break missingId;
      }

      return new PointsWordClickTipsBinding((FrameLayout) rootView, ivClickTips);
    }
    // Only reached when iv_click_tips is absent, the sole ID checked, so the message always names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
