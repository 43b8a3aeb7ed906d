/*
 * Keeps typed references to the FrameLayout root of the vip_item_vip_price2 layout and to five of
 * its children: a top icon and four text views for description, price, title and unit. There is
 * one inflate overload, which inflates the layout, optionally attaches it to the given parent, and
 * then calls bind. bind looks up each id in order and returns a binding, or throws naming the
 * first id not found. The binding holds final references only.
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
 * 为 vip_item_vip_price2.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class VipItemVipPrice2Binding implements ViewBinding {

  /**
   * The top-level view, returned by getRoot.
   */
  @NonNull public final FrameLayout root;

  /** VIP选项顶部图标 */
  @NonNull
  public final AppCompatImageView ivTopIcon;

  /** VIP选项描述文本 */
  @NonNull
  public final AppCompatTextView tvDesc;

  /** VIP选项价格文本 */
  @NonNull
  public final AppCompatTextView tvPrice;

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
  public VipItemVipPrice2Binding(
      @NonNull FrameLayout root,
      @NonNull AppCompatImageView ivTopIcon,
      @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUnit
  ) {
    // Stores the views as given; bind is the path that ensures each one exists beneath root.
    this.root = root;
    this.ivTopIcon = ivTopIcon;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  /**
   * Exposes the root as a FrameLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化VipItemVipPrice2Binding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的VipItemVipPrice2Binding实例
   */
  @NonNull
  public static VipItemVipPrice2Binding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the inflated root; parent, if not null, contributes
    // only layout params.
    View root = layoutInflater.inflate(R.layout.vip_item_vip_price2, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id still leaves the root inside parent.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到VipItemVipPrice2Binding对象
   * @param rootView 根视图
   * @return 新创建的VipItemVipPrice2Binding实例
   */
  @NonNull
  public static VipItemVipPrice2Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // id keeps the last searched id, so the error names the first one missing; for example, if
    // iv_top_icon and tv_desc exist but tv_price does not, the message names tv_price.
    missingId: {
      id = R.id.iv_top_icon;
      // Searches beneath rootView; a view of a different class under this id throws
      // ClassCastException instead of the missing-view error.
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

      // tvDesc, tvPrice, tvTitle and tvUnit share a type and are passed by position, so their
      // order must match the constructor or the views are wired wrongly without a compile error.
      return new VipItemVipPrice2Binding((FrameLayout) rootView, ivTopIcon, tvDesc, tvPrice,
          tvTitle, tvUnit);
    }
    // Resolves the id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
