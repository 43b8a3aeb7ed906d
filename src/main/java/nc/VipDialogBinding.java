/*
 * Keeps typed references to the FrameLayout root of the activity_vip_dialog layout and eight of
 * its descendants: a card, two image views, a platform container, a progress bar and three text
 * views. inflate inflates the layout, optionally attaches it to a parent, and passes the root to
 * bind. bind looks up the eight ids in a fixed order and either builds the binding or throws,
 * naming the first id not found. The fields are declared in a different order from the constructor
 * parameters, but each field is assigned by name, so declaration order has no effect.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.pay2.R;

import androidx.viewbinding.ViewBindings;

/**
 * 为 activity_vip_dialog.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class VipDialogBinding implements ViewBinding {

  /** 支付平台图标 */
  @NonNull
  public final AppCompatImageView ivPlatform;
  /**
   * The top-level view, taken from the bind argument and returned by getRoot.
   */
  @NonNull
  public final FrameLayout root;

  /** 关闭按钮图标 */
  @NonNull
  public final AppCompatImageView ivClose;

  /** 卡片容器视图 */
  @NonNull
  public final CardView cardView;

  /** 支付按钮文本 */
  @NonNull
  public final AppCompatTextView tvPay;

  /** 标题文本 */
  @NonNull
  public final AppCompatTextView tvTitle;

  /** 平台选择容器 */
  @NonNull
  public final LinearLayout llPlatformSelect;

  /** 加载进度条 */
  @NonNull
  public final ProgressBar progressCircular;

  /** 支付平台文本 */
  @NonNull
  public final AppCompatTextView tvPlatform;

    /**
     * 构造函数，初始化所有视图引用
     * @param root 根视图
     * @param cardView 卡片容器视图
     * @param ivClose 关闭按钮图标
     * @param ivPlatform 支付平台图标
     * @param llPlatformSelect 平台选择容器
     * @param progressCircular 加载进度条
     * @param tvPay 支付按钮文本
     * @param tvPlatform 支付平台文本
     * @param tvTitle 标题文本
     */
  public VipDialogBinding(
          @NonNull FrameLayout root,
          @NonNull CardView cardView,
          @NonNull AppCompatImageView ivClose,
          @NonNull AppCompatImageView ivPlatform,
          @NonNull LinearLayout llPlatformSelect,
          @NonNull ProgressBar progressCircular,
          @NonNull AppCompatTextView tvPay,
          @NonNull AppCompatTextView tvPlatform,
          @NonNull AppCompatTextView tvTitle
  ) {
    // Assigns each view by name; the constructor performs no lookup, so views passed outside bind
    // are not checked against the layout.
    this.root = root;
    this.cardView = cardView;
    this.ivClose = ivClose;
    this.ivPlatform = ivPlatform;
    this.llPlatformSelect = llPlatformSelect;
    this.progressCircular = progressCircular;
    this.tvPay = tvPay;
    this.tvPlatform = tvPlatform;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows getRoot to FrameLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化VipDialogBinding对象
   * @param layoutInflater 布局填充器
   * @return 新创建的VipDialogBinding实例
   */
  @NonNull
  public static VipDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays detached.
    return inflate(layoutInflater, null, false);
  }

  /**
   * 从给定的布局实例化VipDialogBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的VipDialogBinding实例
   */
  @NonNull
  public static VipDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root; parent, when given, is used
    // only to build layout params.
    View root = layoutInflater.inflate(R.layout.activity_vip_dialog, parent, false);
    if (attachToParent) {
      // Attaching here requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup leaves the new root already inside parent.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到VipDialogBinding对象
   * @param rootView 根视图
   * @return 新创建的VipDialogBinding实例
   */
  @NonNull
  public static VipDialogBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // Each failed lookup leaves the block with id set to the id just searched; for example, if
    // card_view through ll_platform_select are found but progress_circular is not, the message
    // names progress_circular.
    missingId: {
      id = R.id.card_view;
      // Searches beneath rootView; a view of a different class under this id throws
      // ClassCastException rather than the missing-view error.
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id); // cardView
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv_close
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_platform;
      AppCompatImageView ivPlatform = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv_platform
      if (ivPlatform == null) {
        break missingId;
      }

      id = R.id.ll_platform_select;
      // The container looked up here is typed as LinearLayout, so the layout must declare
      // ll_platform_select on a LinearLayout or a subclass.
      LinearLayout llPlatformSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id); // ll_platform_select
      if (llPlatformSelect == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      // A view with this id must be a ProgressBar for the cast to hold.
      ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, id); // progress_circular
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      AppCompatTextView tvPay = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_pay
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_platform;
      AppCompatTextView tvPlatform = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_platform
      if (tvPlatform == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_title
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the lookup order; tvPay, tvPlatform and tvTitle share a type, so swapping
      // them would still compile but bind the wrong text views.
      return new VipDialogBinding((FrameLayout) rootView, cardView, ivClose, ivPlatform, llPlatformSelect, progressCircular, tvPay,tvPlatform
                , tvTitle);
    }
    // getResourceName yields a package:type/entry string for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
