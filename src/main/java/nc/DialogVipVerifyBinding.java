/*
 * Keeps typed references to the FrameLayout root of the dialog_vip_verify layout and its one image
 * view. inflate inflates the layout, optionally attaches it, and then calls bind. bind either
 * finds iv_anim_icon beneath the root and returns a binding, or throws naming that id.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.pay2.R;

import androidx.viewbinding.ViewBindings;

/**
 * 为 dialog_vip_verify.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class DialogVipVerifyBinding implements ViewBinding {

  /**
   * The top-level view, returned by getRoot.
   */
  @NonNull public final FrameLayout root;

  /** VIP验证动画图标 */
  @NonNull
  public final AppCompatImageView ivAnimIcon;

  /**
   * 构造函数，初始化所有视图引用
   * @param root 根视图
   * @param ivAnimIcon VIP验证动画图标
   */
  public DialogVipVerifyBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView ivAnimIcon) {
    // Takes both views as given, without checks.
    this.root = root;
    this.ivAnimIcon = ivAnimIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化DialogVipVerifyBinding对象
   * @param layoutInflater 布局填充器
   * @return 新创建的DialogVipVerifyBinding实例
   */
  @NonNull
  public static DialogVipVerifyBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * 从给定的布局实例化DialogVipVerifyBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的DialogVipVerifyBinding实例
   */
  @NonNull
  public static DialogVipVerifyBinding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root, letting a given parent
    // supply only layout params.
    View root = layoutInflater.inflate(R.layout.dialog_vip_verify, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here, because addView is called on
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到DialogVipVerifyBinding对象
   * @param rootView 根视图
   * @return 新创建的DialogVipVerifyBinding实例
   */
  @NonNull
  public static DialogVipVerifyBinding bind(@NonNull View rootView) {
    // 必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // With a single lookup, the id reported on failure is always R.id.iv_anim_icon.
    missingId: {
      id = R.id.iv_anim_icon;
      // The lookup covers only views beneath rootView, and a view of another class under this id
      // throws ClassCastException.
      AppCompatImageView ivAnimIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id); // iv_anim_icon
      if (ivAnimIcon == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new DialogVipVerifyBinding((FrameLayout) rootView, ivAnimIcon);
    }
    // Converts the id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
