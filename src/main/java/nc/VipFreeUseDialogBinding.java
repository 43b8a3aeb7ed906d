/*
 * Keeps typed references to the FrameLayout root of the activity_vip_free_use_dialog layout and
 * five of its descendants: a card, a close icon, a progress bar and two text views. inflate
 * inflates the layout, optionally adds it to a parent, and calls bind. bind looks up the five ids
 * in order and returns a binding, or throws naming the first id it could not find. All references
 * are final and set once in the constructor.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * 为 activity_vip_free_use_dialog.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class VipFreeUseDialogBinding implements ViewBinding {

  /**
   * The top-level view, which bind casts from its argument and getRoot returns.
   */
  @NonNull public final FrameLayout root;

  /** 关闭按钮图标 */
  public final AppCompatImageView ivClose;

  /** 加载进度条 */
  @NonNull
  public final ProgressBar progressCircular;

  /** 卡片容器视图 */
  @NonNull
  public final CardView cardView;

  /** 标题文本 */
  @NonNull
  public final AppCompatTextView tvTitle;

  /** 知道了按钮文本 */
  @NonNull
  public final AppCompatTextView tvKnow;

  /**
   * 构造函数，初始化所有视图引用
   * @param root 根视图
   * @param cardView 卡片容器视图
   * @param ivClose 关闭按钮图标
   * @param progressCircular 加载进度条
   * @param tvKnow 知道了按钮文本
   * @param tvTitle 标题文本
   */
  public VipFreeUseDialogBinding(
      @NonNull FrameLayout root,
      @NonNull CardView cardView,
      @NonNull AppCompatImageView ivClose,
      @NonNull ProgressBar progressCircular,
      @NonNull AppCompatTextView tvKnow,
      @NonNull AppCompatTextView tvTitle
  ) {
    // Assigns the given views directly; only bind checks that they exist under the root.
    this.root = root;
    this.cardView = cardView;
    this.ivClose = ivClose;
    this.progressCircular = progressCircular;
    this.tvKnow = tvKnow;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root as a FrameLayout, the type bind requires for rootView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化VipFreeUseDialogBinding对象
   * @param layoutInflater 布局填充器
   * @return 新创建的VipFreeUseDialogBinding实例
   */
  @NonNull
  public static VipFreeUseDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // With a null parent, the root's layout_* attributes produce no parent layout params, and the
    // view is not attached.
    return inflate(layoutInflater, null, false);
  }

  /**
   * 从给定的布局实例化VipFreeUseDialogBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的VipFreeUseDialogBinding实例
   */
  @NonNull
  public static VipFreeUseDialogBinding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root itself is returned, while a given parent still
    // determines its layout params.
    View root = layoutInflater.inflate(R.layout.activity_vip_free_use_dialog, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    // bind runs after the attach, so a lookup failure leaves the root already added to parent.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到VipFreeUseDialogBinding对象
   * @param rootView 根视图
   * @return 新创建的VipFreeUseDialogBinding实例
   */
  @NonNull
  public static VipFreeUseDialogBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // Lookups go in order, and any null result leaves the block with id still set; for example, if
    // card_view and iv_close exist but progress_circular is missing, the message names
    // progress_circular.
    missingId: {
      id = R.id.card_view;
      // Finds the view beneath rootView; a view of a different class under this id raises
      // ClassCastException instead.
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id); // card_view
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // The close icon must be found like every other view here, so a layout without iv_close
      // fails to bind.
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv_close
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, id); // progress_circular
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tv_know;
      AppCompatTextView tvKnow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_know
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id); // tv_title
      if (tvTitle == null) {
        break missingId;
      }

      // tvKnow and tvTitle share a type and are passed by position, so swapping them would still
      // compile but bind each to the other's view.
      return new VipFreeUseDialogBinding((FrameLayout) rootView, cardView, ivClose,
          progressCircular, tvKnow, tvTitle);
    }
    // Resolves the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as an unchecked NullPointerException, so no throws clause or catch
    // is required.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
