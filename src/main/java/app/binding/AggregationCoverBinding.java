/*
 * Holds typed references to the views of fragment_aggregation_cover: a cover image, a loop
 * selector, a play icon, a loop-count text and an MVideoPlayerView. inflate builds the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order. It returns a binding
 * with all five views, or throws naming the first id it cannot find.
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
import com.zalvelin.videoplayer.player.MVideoPlayerView;
import com.zalvelin.view.SelectableImageView;
import androidx.viewbinding.ViewBindings;

public final class AggregationCoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final SelectableImageView ivLoop;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatTextView tvLoopCount;

  @NonNull
  public final MVideoPlayerView vlcVideoLayout;

  public AggregationCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull SelectableImageView ivLoop,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatTextView tvLoopCount,
      @NonNull MVideoPlayerView vlcVideoLayout) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLoop = ivLoop;
    this.ivPlay = ivPlay;
    this.tvLoopCount = tvLoopCount;
    this.vlcVideoLayout = vlcVideoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to the constructor; coming from bind, that is the inflated layout's
    // top view cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static AggregationCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params; attaching is left to the next
    // step, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_aggregation_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.iv_cover;
      AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_loop;
      SelectableImageView ivLoop = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_loop_count;
      AppCompatTextView tvLoopCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoopCount == null) {
        break missingId;
      }

      id = R.id.vlc_video_layout;
      MVideoPlayerView vlcVideoLayout = (MVideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (vlcVideoLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout's top view to
      // be a ConstraintLayout, or a ClassCastException is thrown.
      return new AggregationCoverBinding((ConstraintLayout) rootView, ivCover, ivLoop, ivPlay,
          tvLoopCount, vlcVideoLayout);
    }
    // id still holds the lookup that failed, so the message names the first missing view; with
    // iv_loop absent it ends with R.id.iv_loop's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
