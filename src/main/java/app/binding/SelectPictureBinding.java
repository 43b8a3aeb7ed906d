/*
 * Binds a ConstraintLayout root with a FragmentContainerView, a back image button and a title
 * TextView. inflate produces the tree and passes it to bind, which looks up fragment_container,
 * ib_select_picture_back and tv_select_picture_title in that order. It either returns a binding
 * with all three or throws for the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;

import androidx.viewbinding.ViewBindings;

public final class SelectPictureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This class only holds the reference to the container; it adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageButton ibSelectPictureBack;

  @NonNull
  public final TextView tvSelectPictureTitle;

  public SelectPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageButton ibSelectPictureBack,
      @NonNull TextView tvSelectPictureTitle) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ibSelectPictureBack = ibSelectPictureBack;
    this.tvSelectPictureTitle = tvSelectPictureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for inflating without a parent. The root gets no parent layout params
    // and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are absent: with both
      // the back button and the title gone, only ib_select_picture_back is named.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ib_select_picture_back;
      AppCompatImageButton ibSelectPictureBack =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibSelectPictureBack == null) {
        break missingId;
      }

      id = R.id.tv_select_picture_title;
      TextView tvSelectPictureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPictureTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails on this cast with ClassCastException,
      // after all three lookups have succeeded.
      return new SelectPictureBinding((ConstraintLayout) rootView, fragmentContainer,
          ibSelectPictureBack, tvSelectPictureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
