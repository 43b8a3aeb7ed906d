/*
 * Binds a card layout whose CardView root contains a ConstraintLayout, an open-button image, an
 * icon, a rights LinearLayout and a status text. It offers only bind, so the caller inflates or
 * finds the card view itself and passes it in. bind resolves five ids in order and throws for the
 * first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class VipCardBinding implements ViewBinding {
  /**
   * The CardView passed to bind, returned by getRoot.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout clVipCard;

  @NonNull
  public final AppCompatImageView ivBtVipOpen;

  @NonNull
  public final AppCompatImageView ivVipIcon;

  @NonNull
  public final LinearLayout llVipRights;

  @NonNull
  public final AppCompatTextView tvVipStatus;

  public VipCardBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clVipCard,
      @NonNull AppCompatImageView ivBtVipOpen, @NonNull AppCompatImageView ivVipIcon,
      @NonNull LinearLayout llVipRights, @NonNull AppCompatTextView tvVipStatus) {
    this.rootView = rootView;
    this.clVipCard = clVipCard;
    this.ivBtVipOpen = ivBtVipOpen;
    this.ivVipIcon = ivVipIcon;
    this.llVipRights = llVipRights;
    this.tvVipStatus = tvVipStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CardView, since the success path casts it; a view of another type fails
   * only after all five children are found.
   */
  @NonNull
  public static VipCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.cl_vip_card;
      ConstraintLayout clVipCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clVipCard == null) {
        break missingId;
      }

      id = R.id.iv_bt_vip_open;
      AppCompatImageView ivBtVipOpen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtVipOpen == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      AppCompatImageView ivVipIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.ll_vip_rights;
      LinearLayout llVipRights = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVipRights == null) {
        break missingId;
      }

      id = R.id.tv_vip_status;
      AppCompatTextView tvVipStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVipStatus == null) {
        break missingId;
      }

      return new VipCardBinding((CardView) rootView, clVipCard, ivBtVipOpen, ivVipIcon, llVipRights,
          tvVipStatus);
    }
    // id holds the failed lookup; with ll_vip_rights absent, the first three resolve and the
    // message ends with the full resource name of R.id.ll_vip_rights.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
