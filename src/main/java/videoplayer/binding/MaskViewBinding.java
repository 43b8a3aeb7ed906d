/*
 * Binds the bottom mask layout: a ConstraintLayout root holding a mask image, a
 * TranslateSubtitleView and an included user-data block. bind requires all three children and
 * throws a NullPointerException with the resource name of the first one missing. It wraps the
 * included block with UserDataViewBinding.bind.
 */
package videoplayer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.subtitle.TranslateSubtitleView;
import androidx.viewbinding.ViewBindings;

public final class MaskViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBottomMask;

  @NonNull
  public final TranslateSubtitleView subtitleView;

  /**
   * Required here, unlike in ControlBottomBinding, so this field is never null after bind.
   */
  @NonNull
  public final UserDataViewBinding userDateBottomView;

  public MaskViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBottomMask, @NonNull TranslateSubtitleView subtitleView,
      @NonNull UserDataViewBinding userDateBottomView) {
    this.rootView = rootView;
    this.ivBottomMask = ivBottomMask;
    this.subtitleView = subtitleView;
    this.userDateBottomView = userDateBottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskViewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.iv_bottom_mask;
      AppCompatImageView ivBottomMask = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBottomMask == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TranslateSubtitleView subtitleView =
          (TranslateSubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.user_date_bottom_view;
      View userDateBottomView = ViewBindings.findChildViewById(rootView, id);
      if (userDateBottomView == null) {
        break missingId;
      }
      // Runs only after the null check above; a missing child inside the include makes
      // UserDataViewBinding.bind throw with that child's id instead.
      UserDataViewBinding binding_userDateBottomView = UserDataViewBinding.bind(userDateBottomView);

      // The root is cast to ConstraintLayout only after all lookups succeed, so a root of another
      // class throws ClassCastException at this point.
      return new MaskViewBinding((ConstraintLayout) rootView, ivBottomMask, subtitleView,
          binding_userDateBottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
