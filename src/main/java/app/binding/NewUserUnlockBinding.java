/*
 * Binds a ConstraintLayout-rooted screen with a text button, a top image and a title text. inflate
 * produces the view tree, and bind locates the three children by ID, casting each to the type its
 * field declares, before building the binding. The fields are final, so each binding keeps the
 * views it found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;

import androidx.viewbinding.ViewBindings;

public final class NewUserUnlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView button;

  @NonNull
  public final AppCompatImageView topImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  public NewUserUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView button, @NonNull AppCompatImageView topImage,
      @NonNull AppCompatTextView tvTitle) {
    this.root = rootView;
    this.button = button;
    this.topImage = topImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewUserUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_user_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      // Both button and tvTitle are cast to AppCompatTextView. A view with one of these IDs that
      // is of another type fails here with ClassCastException rather than with the missing-view
      // exception.
      AppCompatTextView button = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.top_image;
      AppCompatImageView topImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // button and tvTitle share a type, so swapping them in this call would still compile.
      return new NewUserUnlockBinding((ConstraintLayout) rootView, button, topImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
