/*
 * Binds activity_prepay_vip to a typed holder of its root FrameLayout and fourteen required
 * children. inflate reads the layout and hands it to bind. bind checks each child by id in field
 * order and builds the holder only if all are present; otherwise it throws, naming the first
 * missing id.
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
 * View binding for activity_prepay_vip.xml: the VIP page with the products, the payment platform and the agreement (PrePayActivity).
 */
public final class ActivityPrePayBinding implements ViewBinding {

  /**
   * The layout's outermost view, returned by getRoot; bind casts it to FrameLayout.
   */
  @NonNull public final FrameLayout root;

  /**
   * These fields follow the order of the constructor parameters and of the lookups in bind; a new
   * view needs a field, a parameter and a lookup kept in that order.
   */
  @NonNull public final FrameLayout flTop;
  @NonNull public final ImageView backButton;
  @NonNull public final LinearLayout llContainer;
  @NonNull public final ImageView ivTitle;
  @NonNull public final LinearLayout vipCard;
  @NonNull public final TextView vipExpireText;
  @NonNull public final RecyclerView priceRecycler;
  @NonNull public final ImageView ivBottomImg;
  @NonNull public final LinearLayout platformArea;
  @NonNull public final ImageView payIcon;
  @NonNull public final TextView payPlatformText;
  @NonNull public final TextView agreementText;
  @NonNull public final FrameLayout payArea;
  @NonNull public final TextView payButton;

  /**
   * Reached only from bind, with every view already checked non-null.
   */
  private ActivityPrePayBinding(@NonNull FrameLayout root, @NonNull FrameLayout flTop, @NonNull ImageView backButton, @NonNull LinearLayout llContainer, @NonNull ImageView ivTitle, @NonNull LinearLayout vipCard, @NonNull TextView vipExpireText, @NonNull RecyclerView priceRecycler, @NonNull ImageView ivBottomImg, @NonNull LinearLayout platformArea, @NonNull ImageView payIcon, @NonNull TextView payPlatformText, @NonNull TextView agreementText, @NonNull FrameLayout payArea, @NonNull TextView payButton) {
    this.root = root;
    this.flTop = flTop;
    this.backButton = backButton;
    this.llContainer = llContainer;
    this.ivTitle = ivTitle;
    this.vipCard = vipCard;
    this.vipExpireText = vipExpireText;
    this.priceRecycler = priceRecycler;
    this.ivBottomImg = ivBottomImg;
    this.platformArea = platformArea;
    this.payIcon = payIcon;
    this.payPlatformText = payPlatformText;
    this.agreementText = agreementText;
    this.payArea = payArea;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root on every call; it is the view an activity shows.
    return root;
  }

  @NonNull
  public static ActivityPrePayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrePayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root, which bind expects;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_prepay_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrePayBinding bind(@NonNull View rootView) {
    // The first view the layout lacks is reported by its id.
    int id;
    missingId: {
      // Each step sets id before the lookup, so a break leaves id naming the view that was not
      // found, and later views go unchecked. The search covers rootView's descendants but not
      // rootView itself.
      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      // findChildViewById returns whatever type the assignment asks for, so a view under vip_card
      // that is not a LinearLayout fails here with ClassCastException, not with the missing-view
      // message.
      id = R.id.vip_card;
      LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
      if (vipCard == null) {
        break missingId;
      }

      id = R.id.vip_expire_text;
      TextView vipExpireText = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireText == null) {
        break missingId;
      }

      id = R.id.price_recycler;
      RecyclerView priceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (priceRecycler == null) {
        break missingId;
      }

      id = R.id.iv_bottom_img;
      ImageView ivBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomImg == null) {
        break missingId;
      }

      id = R.id.platform_area;
      LinearLayout platformArea = ViewBindings.findChildViewById(rootView, id);
      if (platformArea == null) {
        break missingId;
      }

      id = R.id.pay_icon;
      ImageView payIcon = ViewBindings.findChildViewById(rootView, id);
      if (payIcon == null) {
        break missingId;
      }

      id = R.id.pay_platform_text;
      TextView payPlatformText = ViewBindings.findChildViewById(rootView, id);
      if (payPlatformText == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.pay_area;
      FrameLayout payArea = ViewBindings.findChildViewById(rootView, id);
      if (payArea == null) {
        break missingId;
      }

      id = R.id.pay_button;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ActivityPrePayBinding((FrameLayout) rootView, flTop, backButton, llContainer, ivTitle, vipCard, vipExpireText, priceRecycler, ivBottomImg, platformArea, payIcon, payPlatformText, agreementText, payArea, payButton);
    }
    // For example, a layout without pay_button gives a message whose resource name ends with
    // id/pay_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
