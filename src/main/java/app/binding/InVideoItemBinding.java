/*
 * Wraps the item_in_video layout: a ConstraintLayout root holding cover, loading and share images,
 * a loading container, and duration and name texts. inflate creates the view tree detached,
 * optionally adds it to parent, then passes it to bind. bind resolves all six children by ID in
 * declaration order and builds the instance only when every one is found. Otherwise it throws with
 * the name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class InVideoItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the views held in the other fields were all found below it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvName;

  public InVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivLoading,
      @NonNull AppCompatImageView ivShare, @NonNull LinearLayout llLoading,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLoading = ivLoading;
    this.ivShare = ivShare;
    this.llLoading = llLoading;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_in_video, parent, false);
    // Attaching here rather than through the inflater means parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in the order iv_cover, iv_loading, iv_share, ll_loading, tv_duration,
    // tv_name. If the first three exist but ll_loading does not, the break happens with id equal
    // to R.id.ll_loading and the last two are never searched.
    missingId: {
      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new InVideoItemBinding((ConstraintLayout) rootView, ivCover, ivLoading, ivShare,
          llLoading, tvDuration, tvName);
    }
    // Converts the last assigned ID into its resource name so the exception message identifies the
    // exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
