/*
 * Binds activity_early_bird, a ConstraintLayout holding an image, a close control and a circular
 * ProgressBar. inflate creates the tree, adds it to a parent if asked, and passes it to bind. bind
 * resolves image, iv_close and progress_circular in order and throws on the first one that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class EarlyBirdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View ivClose;

  @NonNull
  public final ProgressBar progressCircular;

  public EarlyBirdBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull View ivClose, @NonNull ProgressBar progressCircular) {
    this.rootView = rootView;
    this.image = image;
    this.ivClose = ivClose;
    this.progressCircular = progressCircular;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarlyBirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and attachToParent false, so parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarlyBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_early_bird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarlyBirdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // iv_close is kept as a plain View with no cast, so any widget type under that id is
      // accepted.
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new EarlyBirdBinding((ConstraintLayout) rootView, image, ivClose, progressCircular);
    }
    // If only progress_circular were missing, both earlier lookups pass and id is
    // R.id.progress_circular when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
