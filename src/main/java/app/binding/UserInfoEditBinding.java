/*
 * Inflates activity_user_info_edit and binds its ConstraintLayout root to eight children: a title
 * container, a back icon, a ShapeableImageView for the avatar, a nickname LinearLayout and four
 * text views. The one-argument inflate passes a null parent without attachment to the
 * three-argument form, which inflates, optionally attaches and calls bind. bind searches for each
 * child in a fixed order and throws on the first that is absent, so a binding it returns has all
 * eight fields non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class UserInfoEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleContainer;

  @NonNull
  public final AppCompatImageView ibBack;

  @NonNull
  public final ShapeableImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llNicknameContainer;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Typed as a plain TextView, unlike the other text fields, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUploadAvatar;

  public UserInfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleContainer, @NonNull AppCompatImageView ibBack,
      @NonNull ShapeableImageView ivUserAvatar, @NonNull LinearLayout llNicknameContainer,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView tvName, @NonNull TextView tvTitle,
      @NonNull AppCompatTextView tvUploadAvatar) {
    this.rootView = rootView;
    this.clTitleContainer = clTitleContainer;
    this.ibBack = ibBack;
    this.ivUserAvatar = ivUserAvatar;
    this.llNicknameContainer = llNicknameContainer;
    this.text1 = text1;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvUploadAvatar = tvUploadAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, which bind needs; attaching, if asked,
    // happens on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title_container;
      ConstraintLayout clTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTitleContainer == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      // The generic lookup is typed by this variable, so a view with this id that is not a
      // ShapeableImageView throws ClassCastException rather than reaching the missing-view path.
      ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_nickname_container;
      LinearLayout llNicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNicknameContainer == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_avatar;
      AppCompatTextView tvUploadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadAvatar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping any two AppCompatTextView
      // arguments would compile but bind them to the wrong fields.
      return new UserInfoEditBinding((ConstraintLayout) rootView, clTitleContainer, ibBack,
          ivUserAvatar, llNicknameContainer, text1, tvName, tvTitle, tvUploadAvatar);
    }
    // If every view up to tv_title was found but tv_upload_avatar was not, id holds
    // tv_upload_avatar and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
