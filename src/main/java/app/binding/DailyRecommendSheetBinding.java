/*
 * Inflates daily_recommend_sheet and binds its ConstraintLayout root to an AppCompatTextView with
 * id button and an AppCompatImageView with id top_image. The one-argument inflate delegates to the
 * three-argument one, which builds the tree and passes its root to bind for the lookups.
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

public final class DailyRecommendSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView button;

  @NonNull
  public final AppCompatImageView topImage;

  public DailyRecommendSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView button, @NonNull AppCompatImageView topImage) {
    this.rootView = rootView;
    this.button = button;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyRecommendSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no layout params are taken from a container; the caller
    // attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyRecommendSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.daily_recommend_sheet, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyRecommendSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.top_image;
      AppCompatImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Both children were found; the cast to ConstraintLayout holds only if the layout's root
      // element is one.
      return new DailyRecommendSheetBinding((ConstraintLayout) rootView, button, topImage);
    }
    // If top_image is missing while button exists, id is still top_image here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
