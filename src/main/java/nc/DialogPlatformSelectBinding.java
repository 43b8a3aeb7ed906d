/*
 * Keeps typed references to the ConstraintLayout root of the dialog_platform_select layout and to
 * six of its children: two image views, two LinearLayout containers and two TextViews. inflate
 * inflates the layout, optionally attaches it to a parent, and always ends in bind. bind looks up
 * the six ids one after another and either builds the binding or throws with the name of the first
 * absent id. The views are held in final fields, so a binding cannot be pointed at a different
 * tree after construction.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.pay2.R;

import androidx.viewbinding.ViewBindings;

/**
 * 为 dialog_platform_select.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class DialogPlatformSelectBinding implements ViewBinding {

  /**
   * The top-level view, which bind casts from its argument and getRoot returns unchanged.
   */
  @NonNull public final ConstraintLayout root;

  /** 第一个平台选择按钮图标 */
  @NonNull
  public final AppCompatImageView ivFirst;

  /** 第二个平台选择按钮图标 */
  @NonNull
  public final AppCompatImageView ivSecond;

  /** 支付宝平台选择容器 */
  @NonNull
  public final LinearLayout llPlatformAlipay;

  /** 微信平台选择容器 */
  @NonNull
  public final LinearLayout llPlatformWechat;

  /** 平台选择描述文本 */
  @NonNull
  public final TextView tvDesc;

  /** 平台选择标题文本 */
  @NonNull
  public final TextView tvTitle;

    /**
     * 构造函数，初始化所有视图引用
     * @param root 根视图
     * @param ivFirst 第一个平台选择按钮图标
     * @param ivSecond 第二个平台选择按钮图标
     * @param llPlatformAlipay 支付宝平台选择容器
     * @param llPlatformWechat 微信平台选择容器
     * @param tvDesc 平台选择描述文本
     * @param tvTitle 平台选择标题文本
     */
  public DialogPlatformSelectBinding(
      @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivFirst,
      @NonNull AppCompatImageView ivSecond,
      @NonNull LinearLayout llPlatformAlipay,
      @NonNull LinearLayout llPlatformWechat,
      @NonNull TextView tvDesc,
      @NonNull TextView tvTitle
  ) {
    // Assigns the constructor arguments in order with no checks; bind is the path that guarantees
    // every argument was found under the root.
    this.root = root;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.llPlatformAlipay = llPlatformAlipay;
    this.llPlatformWechat = llPlatformWechat;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers can use constraint-specific API
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化DialogPlatformSelectBinding对象
   * @param layoutInflater 布局填充器
   * @return 新创建的DialogPlatformSelectBinding实例
   */
  @NonNull
  public static DialogPlatformSelectBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Shortcut with no parent and no attach; the root receives no parent layout params until the
    // caller adds it somewhere.
    return inflate(layoutInflater, null, false);
  }

  /**
   * 从给定的布局实例化DialogPlatformSelectBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的DialogPlatformSelectBinding实例
   */
  @NonNull
  public static DialogPlatformSelectBinding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the inflated root, while parent, when present,
    // still shapes the layout params generated for it.
    View root = layoutInflater.inflate(R.layout.dialog_platform_select, parent, false);
    if (attachToParent) {
      // The attach is done by hand, so attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    // If bind throws here after an attach, the partly bound root stays a child of parent.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到DialogPlatformSelectBinding对象
   * @param rootView 根视图
   * @return 新创建的DialogPlatformSelectBinding实例
   */
  @NonNull
  public static DialogPlatformSelectBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // Lookup order decides which id is reported: if iv1 and iv2 exist but ll_platform_alipay does
    // not, id holds R.id.ll_platform_alipay when the block is left and the error names it.
    missingId: {
      id = R.id.iv1;
      // The resource id iv1 maps to the field ivFirst and iv2 to ivSecond, so the field names
      // differ from the ids.
      AppCompatImageView ivFirst = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv1
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.iv2;
      AppCompatImageView ivSecond = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv2
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.ll_platform_alipay;
      // Each cast assumes the layout declares this id on a view of exactly this class or a
      // subclass; otherwise a ClassCastException is thrown instead of the missing-id error.
      LinearLayout llPlatformAlipay = (LinearLayout) ViewBindings.findChildViewById(rootView, id); // ll_platform_alipay
      if (llPlatformAlipay == null) {
        break missingId;
      }

      id = R.id.ll_platform_wechat;
      LinearLayout llPlatformWechat = (LinearLayout) ViewBindings.findChildViewById(rootView, id); // ll_platform_wechat
      if (llPlatformWechat == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id); // tv_desc
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id); // tv_title
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional, and two pairs share a type, so swapping ivFirst with ivSecond or
      // tvDesc with tvTitle would still compile but bind the wrong views.
      return new DialogPlatformSelectBinding((ConstraintLayout) rootView, ivFirst, ivSecond,
          llPlatformAlipay, llPlatformWechat, tvDesc, tvTitle);
    }
    // Resolves the id to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
