/*
 * Holds references into activity_change_nickname: a title container, a nickname EditText, a back
 * image, a title text and a second TextView. Both inflate overloads end in bind, the one place
 * views are resolved. It checks the five ids in declaration order and returns a binding only when
 * all exist. Otherwise it throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ChangeNicknameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleContainer;

  @NonNull
  public final EditText etInputNickname;

  @NonNull
  public final AppCompatImageView ibBack;

  @NonNull
  public final TextView toolbarMore;

  @NonNull
  public final TextView tvTitle;

  public ChangeNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleContainer, @NonNull EditText etInputNickname,
      @NonNull AppCompatImageView ibBack, @NonNull TextView toolbarMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleContainer = clTitleContainer;
    this.etInputNickname = etInputNickname;
    this.ibBack = ibBack;
    this.toolbarMore = toolbarMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and without attaching; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeNicknameBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.cl_title_container;
      // cl_title_container is checked first, so if it and later views are both absent, only it is
      // reported.
      ConstraintLayout clTitleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTitleContainer == null) {
        break missingId;
      }

      id = R.id.et_input_nickname;
      // The cast requires et_input_nickname to be an EditText or a subclass; another widget type
      // under that id throws ClassCastException rather than the missing-view error.
      EditText etInputNickname = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInputNickname == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageView ibBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      TextView toolbarMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five views are non-null at this point, matching the constructor's @NonNull parameters.
      return new ChangeNicknameBinding((ConstraintLayout) rootView, clTitleContainer,
          etInputNickname, ibBack, toolbarMore, tvTitle);
    }
    // Example: a layout lacking toolbar_more passes the first three checks, breaks out with id set
    // to R.id.toolbar_more, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
