/*
 * Inflates item_pic, whose root is a CardView containing an ImageView with id iv_pic, and binds
 * the two. The root is stored twice, as rootView and as cardView, so both fields refer to the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class PicItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivPic;

  public PicItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivPic) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicItemBinding bind(@NonNull View rootView) {
    // Only one lookup can fail, so id is iv_pic whenever the missing-view path runs.
    int id;
    missingId: {
      // cardView is the root itself cast to CardView, not a separate child; a root of another type
      // throws ClassCastException here before any lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      return new PicItemBinding((CardView) rootView, cardView, ivPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
