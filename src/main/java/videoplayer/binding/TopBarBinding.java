/*
 * Binds the top bar layout: a FrameLayout root with back and more image views, both required. bind
 * checks iv_back before iv_more and throws a NullPointerException with the resource name of the
 * first one missing.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import androidx.viewbinding.ViewBindings;

public final class TopBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMore;

  public TopBarBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMore) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // Both fields are non-null here, so callers can use them without checks; the root cast to
      // FrameLayout comes last.
      return new TopBarBinding((FrameLayout) rootView, ivBack, ivMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
