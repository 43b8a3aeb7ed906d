/*
 * Wraps the activity_share_contact layout, which has the same three children as the share screen
 * under a FrameLayout root: a share button text, an image and a close icon. Either inflate form
 * ends in bind. bind resolves bt_share, image and iv_close in that order and throws on the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ShareContactActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btShare;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView ivClose;

  public ShareContactActivityBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btShare, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.btShare = btShare;
    this.image = image;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareContactActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached and has no
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareContactActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when given, only shapes the layout
    // params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_share_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareContactActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_share;
      AppCompatTextView btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new ShareContactActivityBinding((FrameLayout) rootView, btShare, image, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
