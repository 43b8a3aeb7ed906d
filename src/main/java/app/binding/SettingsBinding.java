/*
 * Binds the settings screen, a LinearLayout root with sixteen required child views: an account
 * card and labels, an avatar, a personal-info block, a top bar, a logout text and six IconTextView
 * rows. inflate builds the tree from the layout and hands it to bind, which resolves each child by
 * ID in a fixed order, casting it to its field's type. bind returns a binding only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first missing ID, and the
 * views found before it are dropped.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvelin.amei.R;
import com.zalvelin.view.IconTextView;
import com.zalvelin.view.TopBarView;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CardView cvAccount;

  @NonNull
  public final IconTextView itemAbout;

  @NonNull
  public final IconTextView itemDeleteAccount;

  @NonNull
  public final IconTextView itemIcp;

  @NonNull
  public final IconTextView itemPrivacyPolicy;

  @NonNull
  public final IconTextView itemUserAgreement;

  /**
   * itvUserId and tvUserId come from different IDs, itv_user_id and tv_user_id, and have different
   * types, so the two are separate views.
   */
  @NonNull
  public final IconTextView itvUserId;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final LinearLayout llPersonalInfo;

  /**
   * Its layout ID is topBarView, written in camel case, unlike the snake-case IDs of the other
   * children.
   */
  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final AppCompatTextView tvAccount;

  /**
   * The only child typed as plain TextView; the other text children are AppCompatTextView.
   */
  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final AppCompatTextView tvNickname;

  @NonNull
  public final AppCompatTextView tvPersonalInfo;

  @NonNull
  public final AppCompatTextView tvUserId;

  @NonNull
  public final AppCompatTextView tvWechatName;

  /**
   * Arguments are positional: six are IconTextView and five are AppCompatTextView, so swapping two
   * of the same type compiles and silently binds fields to the wrong views. The order must match
   * the field assignments below.
   */
  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull CardView cvAccount,
      @NonNull IconTextView itemAbout, @NonNull IconTextView itemDeleteAccount,
      @NonNull IconTextView itemIcp, @NonNull IconTextView itemPrivacyPolicy,
      @NonNull IconTextView itemUserAgreement, @NonNull IconTextView itvUserId,
      @NonNull ShapeableImageView ivAvatar, @NonNull LinearLayout llPersonalInfo,
      @NonNull TopBarView topBarView, @NonNull AppCompatTextView tvAccount,
      @NonNull TextView tvLogout, @NonNull AppCompatTextView tvNickname,
      @NonNull AppCompatTextView tvPersonalInfo, @NonNull AppCompatTextView tvUserId,
      @NonNull AppCompatTextView tvWechatName) {
    this.root = rootView;
    this.cvAccount = cvAccount;
    this.itemAbout = itemAbout;
    this.itemDeleteAccount = itemDeleteAccount;
    this.itemIcp = itemIcp;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemUserAgreement = itemUserAgreement;
    this.itvUserId = itvUserId;
    this.ivAvatar = ivAvatar;
    this.llPersonalInfo = llPersonalInfo;
    this.topBarView = topBarView;
    this.tvAccount = tvAccount;
    this.tvLogout = tvLogout;
    this.tvNickname = tvNickname;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvUserId = tvUserId;
    this.tvWechatName = tvWechatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts to
    // LinearLayout. The separate addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives each break and can be
    // read after the block.
    int id;
    missingId: {
      id = R.id.cv_account;
      // cv_account is checked first, so a layout missing it reports that ID before any other.
      CardView cvAccount = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvAccount == null) {
        break missingId;
      }

      id = R.id.item_about;
      IconTextView itemAbout = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.item_delete_account;
      IconTextView itemDeleteAccount = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.item_icp;
      IconTextView itemIcp = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemIcp == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      IconTextView itemPrivacyPolicy = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_user_agreement;
      IconTextView itemUserAgreement = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemUserAgreement == null) {
        break missingId;
      }

      id = R.id.itv_user_id;
      IconTextView itvUserId = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (itvUserId == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_personal_info;
      LinearLayout llPersonalInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPersonalInfo == null) {
        break missingId;
      }

      id = R.id.topBarView;
      TopBarView topBarView = (TopBarView) ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.tv_account;
      AppCompatTextView tvAccount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AppCompatTextView tvNickname = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_personal_info;
      AppCompatTextView tvPersonalInfo =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AppCompatTextView tvUserId = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_wechat_name;
      AppCompatTextView tvWechatName =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWechatName == null) {
        break missingId;
      }

      // Every one of the sixteen lookups above succeeded to reach this point, so none of the
      // arguments is null. The root cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new SettingsBinding((LinearLayout) rootView, cvAccount, itemAbout, itemDeleteAccount,
          itemIcp, itemPrivacyPolicy, itemUserAgreement, itvUserId, ivAvatar, llPersonalInfo,
          topBarView, tvAccount, tvLogout, tvNickname, tvPersonalInfo, tvUserId, tvWechatName);
    }
    // Example: with item_icp absent but cv_account, item_about and item_delete_account present, id
    // holds R.id.item_icp here. The message is then the fixed prefix followed by its resource name
    // in package:id/item_icp form. The local String shares the label's name, which Java allows
    // because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
