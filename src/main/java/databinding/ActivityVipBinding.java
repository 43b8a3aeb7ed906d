/*
 * Binds activity_vip to a holder of its root FrameLayout and fourteen required children. It has
 * the same shape as ActivityPrePayBinding but different ids, and an ImageView ivPay where that
 * class has a FrameLayout payArea. inflate passes the layout to bind, which looks up each id in
 * field order and builds the holder only if all are found; otherwise it throws, naming the first
 * one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvelin.pay2.R;

/**
 * View binding for activity_vip.xml: the second VIP page (VipActivity).
 */
public final class ActivityVipBinding implements ViewBinding {

  /**
   * Outermost view of the layout, cast to FrameLayout in bind and returned by getRoot.
   */
  @NonNull public final FrameLayout root;

  /**
   * Field order matches the constructor parameters and the lookups in bind; a view added to the
   * binding needs all three.
   */
  @NonNull public final FrameLayout flTop;
  @NonNull public final ImageView ivClose;
  @NonNull public final LinearLayout llContainer;
  @NonNull public final ImageView ivTitle;
  @NonNull public final LinearLayout vipCard;
  @NonNull public final TextView tvExpireTime;
  @NonNull public final RecyclerView rvPrice;
  @NonNull public final ImageView ivBottomImg;
  @NonNull public final LinearLayout llPlatform;
  @NonNull public final ImageView ivPlatform;
  @NonNull public final TextView tvPlatform;
  @NonNull public final TextView tvAgreement;
  @NonNull public final ImageView ivPay;
  @NonNull public final TextView tvButton;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private ActivityVipBinding(@NonNull FrameLayout root, @NonNull FrameLayout flTop, @NonNull ImageView ivClose, @NonNull LinearLayout llContainer, @NonNull ImageView ivTitle, @NonNull LinearLayout vipCard, @NonNull TextView tvExpireTime, @NonNull RecyclerView rvPrice, @NonNull ImageView ivBottomImg, @NonNull LinearLayout llPlatform, @NonNull ImageView ivPlatform, @NonNull TextView tvPlatform, @NonNull TextView tvAgreement, @NonNull ImageView ivPay, @NonNull TextView tvButton) {
    this.root = root;
    this.flTop = flTop;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.ivTitle = ivTitle;
    this.vipCard = vipCard;
    this.tvExpireTime = tvExpireTime;
    this.rvPrice = rvPrice;
    this.ivBottomImg = ivBottomImg;
    this.llPlatform = llPlatform;
    this.ivPlatform = ivPlatform;
    this.tvPlatform = tvPlatform;
    this.tvAgreement = tvAgreement;
    this.ivPay = ivPay;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root view on every call.
    return root;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_* attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind receives the layout root, not the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // The first view the layout lacks is reported by its id.
    int id;
    missingId: {
      // id is set before each lookup so that a break reports the absent view. Lookups after the
      // first miss do not run, and rootView itself is not searched.
      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.vip_card;
      LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
      if (vipCard == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      // rv_price must be an androidx RecyclerView; a view of another class under that id throws
      // ClassCastException on this assignment instead of the missing-view message.
      id = R.id.rv_price;
      RecyclerView rvPrice = ViewBindings.findChildViewById(rootView, id);
      if (rvPrice == null) {
        break missingId;
      }

      id = R.id.iv_bottom_img;
      ImageView ivBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomImg == null) {
        break missingId;
      }

      id = R.id.ll_platform;
      LinearLayout llPlatform = ViewBindings.findChildViewById(rootView, id);
      if (llPlatform == null) {
        break missingId;
      }

      id = R.id.iv_platform;
      ImageView ivPlatform = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatform == null) {
        break missingId;
      }

      id = R.id.tv_platform;
      TextView tvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatform == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.iv_pay;
      ImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ActivityVipBinding((FrameLayout) rootView, flTop, ivClose, llContainer, ivTitle, vipCard, tvExpireTime, rvPrice, ivBottomImg, llPlatform, ivPlatform, tvPlatform, tvAgreement, ivPay, tvButton);
    }
    // A layout without tv_button, for instance, gives a message whose resource name ends in
    // id/tv_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
