/*
 * Keeps typed references to the FrameLayout root of the vip_item_vip_price layout and to five
 * children: a top icon and four text views. It looks up the same ids as the price2 binding, but
 * against a separate layout resource. inflate inflates that layout, optionally attaches it, and
 * hands the root to bind. bind then either returns a binding with all five views or throws naming
 * the first absent id.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.pay2.R;

import androidx.viewbinding.ViewBindings;

/**
 * 为 vip_item_vip_price.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class VipItemVipPriceBinding implements ViewBinding {

  /**
   * The top-level view, taken from the bind argument and returned by getRoot.
   */
  @NonNull public final FrameLayout root;

  /** VIP选项描述文本 */
  @NonNull
  public final AppCompatTextView tvDesc;

  /** VIP选项价格文本 */
  @NonNull
  public final AppCompatTextView tvPrice;

  /** VIP选项顶部图标 */
  @NonNull
  public final AppCompatImageView ivTopIcon;

  /** VIP选项标题文本 */
  @NonNull
  public final AppCompatTextView tvTitle;

  /** VIP选项单位文本 */
  @NonNull
  public final AppCompatTextView tvUnit;

  /**
   * 构造函数，初始化所有视图引用
   * @param root 根视图
   * @param ivTopIcon VIP选项顶部图标
   * @param tvDesc VIP选项描述文本
   * @param tvPrice VIP选项价格文本
   * @param tvTitle VIP选项标题文本
   * @param tvUnit VIP选项单位文本
   */
  public VipItemVipPriceBinding(
      @NonNull FrameLayout root,
      @NonNull AppCompatImageView ivTopIcon,
      @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUnit
  ) {
    // Assigns each view by name, so the order in which the fields are declared does not matter.
    this.root = root;
    this.ivTopIcon = ivTopIcon;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  /**
   * Returns the root as a FrameLayout, which bind already required through its cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化VipItemVipPriceBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的VipItemVipPriceBinding实例
   */
  @NonNull
  public static VipItemVipPriceBinding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root, while a given parent
    // still shapes its layout params.
    View root = layoutInflater.inflate(R.layout.vip_item_vip_price, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // A bind failure here comes after the attach, leaving the root already in parent.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到VipItemVipPriceBinding对象
   * @param rootView 根视图
   * @return 新创建的VipItemVipPriceBinding实例
   */
  @NonNull
  public static VipItemVipPriceBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // Each null result exits with id still holding the id just searched; for example, if only
    // tv_unit is missing, the message names tv_unit.
    missingId: {
      id = R.id.iv_top_icon;
      // The lookup covers views beneath rootView, and a view of a different class under this id
      // throws ClassCastException.
      AppCompatImageView ivTopIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv_top_icon
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_desc
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_price
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_title
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_unit
      if (tvUnit == null) {
        break missingId;
      }

      // The four text views share a type and are passed by position, so reordering them compiles
      // but binds the wrong views.
      return new VipItemVipPriceBinding((FrameLayout) rootView, ivTopIcon, tvDesc, tvPrice,
          tvTitle, tvUnit);
    }
    // Converts the numeric id to a package:type/entry name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
