/*
 * Keeps typed references to the root FrameLayout and three TextViews of the dialog_pay_agree
 * layout. Callers get an instance through inflate, which inflates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks up each child by id and either builds the
 * binding or throws, naming the first id it could not find. The fields are final and set only in
 * the constructor, so an instance always refers to a single inflated view tree.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.pay2.R;

import androidx.viewbinding.ViewBindings;

/**
 * 为 dialog_pay_agree.xml 布局生成的ViewBinding类
 * 该类包含了布局中所有具有ID的视图的引用，提供了类型安全的方式来访问视图
 */
public final class DialogPayAgreeBinding implements ViewBinding {

  /**
   * The top-level view of the layout: the same object passed to bind and returned by getRoot.
   */
  @NonNull public final FrameLayout root;

  /** 确认按钮文本 */
  @NonNull
  public final TextView confirm;

  /** 协议内容文本 */
  public final TextView content;

  /** 取消按钮文本 */
  @NonNull
  public final TextView cancel;

  /**
   * 构造函数，初始化所有视图引用
   * @param root 根视图
   * @param cancel 取消按钮文本
   * @param confirm 确认按钮文本
   * @param content 协议内容文本
   */
  public DialogPayAgreeBinding(
      @NonNull FrameLayout root,
      @NonNull TextView cancel,
      @NonNull TextView confirm,
      @NonNull TextView content
  ) {
    // Stores each view as given, with no lookup or check, so any other caller must pass views
    // taken from the same tree.
    this.root = root;
    this.cancel = cancel;
    this.confirm = confirm;
    this.content = content;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * 从给定的布局实例化DialogPayAgreeBinding对象
   * @param layoutInflater 布局填充器
   * @return 新创建的DialogPayAgreeBinding实例
   */
  @NonNull
  public static DialogPayAgreeBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // With no parent, the root's layout_* attributes get no parent-derived layout params, and the
    // view stays detached until the caller adds it.
    return inflate(layoutInflater, null, false);
  }

  /**
   * 从给定的布局实例化DialogPayAgreeBinding对象并添加到父视图组
   * @param layoutInflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否连接到父视图组
   * @return 新创建的DialogPayAgreeBinding实例
   */
  @NonNull
  public static DialogPayAgreeBinding inflate(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned View is the layout root rather than parent, while
    // a non-null parent still supplies its layout params.
    View root = layoutInflater.inflate(R.layout.dialog_pay_agree, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the inflated root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * 通过视图根视图绑定布局到DialogPayAgreeBinding对象
   * @param rootView 根视图
   * @return 新创建的DialogPayAgreeBinding实例
   */
  @NonNull
  public static DialogPayAgreeBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，报告缺失视图的ID
    int id;
    // The lookups run in order, and a null result breaks out while id still holds the id just
    // searched; for example, if cancel is found but confirm is not, the error names confirm.
    missingId: {
      id = R.id.cancel;
      // Searches beneath rootView; a view with this id but of a different class causes a
      // ClassCastException instead of the missing-view error.
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id); // cancel
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id); // confirm
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id); // content
      if (content == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; rootView must itself be a FrameLayout or this
      // cast throws.
      return new DialogPayAgreeBinding((FrameLayout) rootView, cancel, confirm, content);
    }
    // Turns the numeric id into its resource name, in the form package:type/entry, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
