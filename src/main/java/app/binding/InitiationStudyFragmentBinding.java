/*
 * Binds the fragment_initiation_study layout: a video player, its subtitle view, play,
 * full-screen, loop and collect icons, and id and loop-count texts. inflate turns the layout into
 * views and passes the root to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all eight are present. There is only the three-argument inflate here, so
 * callers must always give a parent and say whether to attach. Fields are final, so one binding
 * stays tied to the tree it was built from.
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
import com.zalvelin.videoplayer.subtitle.SubtitleView;
import com.zalvelin.view.SelectableImageView;
import androidx.viewbinding.ViewBindings;

public final class InitiationStudyFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SelectableImageView collectIcon;

  @NonNull
  public final AppCompatImageView fullScreenIcon;

  @NonNull
  public final SelectableImageView loopIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final AppCompatTextView idText;

  @NonNull
  public final AppCompatTextView loopCountText;

  /**
   * Typed as MVideoPlayerView, so bind casts the found view and throws ClassCastException if the
   * layout holds another view type under videoPlayer.
   */
  @NonNull
  public final MVideoPlayerView videoPlayer;

  public InitiationStudyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectableImageView collectIcon, @NonNull AppCompatImageView fullScreenIcon,
      @NonNull SelectableImageView loopIcon, @NonNull AppCompatImageView playIcon,
      @NonNull SubtitleView subtitleView, @NonNull AppCompatTextView idText,
      @NonNull AppCompatTextView loopCountText, @NonNull MVideoPlayerView videoPlayer) {
    this.rootView = rootView;
    this.collectIcon = collectIcon;
    this.fullScreenIcon = fullScreenIcon;
    this.loopIcon = loopIcon;
    this.playIcon = playIcon;
    this.subtitleView = subtitleView;
    this.idText = idText;
    this.loopCountText = loopCountText;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitiationStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns this layout's root, not the parent, while the
    // parent still provides layout params. Attaching is done by hand below, which calls addView on
    // parent, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_initiation_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitiationStudyFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first child
    // that was not found. Later children are never searched.
    missingId: {
      id = R.id.iv_collect;
      SelectableImageView collectIcon = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      // The full-screen and play icons are plain AppCompatImageView, while collect and loop are
      // SelectableImageView. Each cast must match the XML type under its id.
      id = R.id.iv_full_screen;
      AppCompatImageView fullScreenIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (fullScreenIcon == null) {
        break missingId;
      }

      id = R.id.iv_loop;
      SelectableImageView loopIcon = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (loopIcon == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView playIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      SubtitleView subtitleView = (SubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_id;
      AppCompatTextView idText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tv_loop_count;
      AppCompatTextView loopCountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loopCountText == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      MVideoPlayerView videoPlayer = (MVideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so calling bind on a tree with another root type
      // throws ClassCastException even when all eight children were found.
      return new InitiationStudyFragmentBinding((ConstraintLayout) rootView, collectIcon,
          fullScreenIcon, loopIcon, playIcon, subtitleView, idText, loopCountText, videoPlayer);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // matched to the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
