/*
 * Wraps the dialog_loop_mode layout: a FrameLayout root with the text views tv_button, tv_content
 * and tv_title. Each inflate overload inflates the layout and hands the root to bind. bind
 * resolves the three children in that order and returns a binding whose fields all hold non-null
 * views, or throws NullPointerException naming the first id it could not find.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;

import androidx.viewbinding.ViewBindings;

public final class DialogLoopModeBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to FrameLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  public DialogLoopModeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView tvButton,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvButton = tvButton;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoopModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no container, so the root carries no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoopModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent afterwards only when asked, so the view handed to
    // bind is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_loop_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoopModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_button;
      AppCompatTextView tvButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLoopModeBinding((FrameLayout) rootView, tvButton, tvContent, tvTitle);
    }
    // Example: if tv_content is absent, the tv_button lookup succeeds, id becomes R.id.tv_content
    // and the break lands here. The message then ends in that id's resource name, and tv_title is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
