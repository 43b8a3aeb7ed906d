/*
 * Binds the host screen's ConstraintLayout root to sixteen child views and gives callers each one
 * as a typed final field. The children include a ViewPager2, a RangeVideoPlayer, a
 * VideoControlFeedbackView, a VideoPlayerControlView, two FrameLayout containers, image icons and
 * a time text view. Either inflate call builds R.layout.word_details_host_activity and hands the
 * root to bind. bind looks the sixteen ids up one at a time in a fixed order and stops at the
 * first missing one, throwing with its resource name. Otherwise it casts the root and builds the
 * binding. The fields are set once in the constructor and never changed.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.details.R;
import com.zalvelin.videoplayer.player.RangeVideoPlayer;
import com.zalvelin.videoplayer.view.VideoControlFeedbackView;
import com.zalvelin.videoplayer.view.VideoPlayerControlView;
import androidx.viewbinding.ViewBindings;

public final class WordDetailsHostActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final VideoControlFeedbackView controlFeedbackView;

  @NonNull
  public final FrameLayout useGuideContainer;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final AppCompatImageView addIcon;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView bottomMaskIcon;

  @NonNull
  public final AppCompatImageView coverIcon;

  @NonNull
  public final AppCompatImageView subtractIcon;

  @NonNull
  public final AppCompatImageView swipeGuideIcon;

  @NonNull
  public final AppCompatImageView useGuideIcon;

  /**
   * Typed as a plain View, unlike the other icons, because bind assigns the lookup result without
   * a cast. The layout may therefore declare any view type for iv_use_guide_close.
   */
  @NonNull
  public final View useGuideCloseIcon;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final VideoPlayerControlView playerControlView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Looked up by the id vlc_video_layout. The field name is independent of that id, so the layout
   * id is what must stay in step with bind.
   */
  @NonNull
  public final RangeVideoPlayer videoPlayer;

  /**
   * The constructor stores its arguments without checks. The NonNull contract is enforced only by
   * bind, which never passes null.
   */
  public WordDetailsHostActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull VideoControlFeedbackView controlFeedbackView,
      @NonNull FrameLayout useGuideContainer, @NonNull FrameLayout videoContainer,
      @NonNull AppCompatImageView addIcon, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView bottomMaskIcon, @NonNull AppCompatImageView coverIcon,
      @NonNull AppCompatImageView subtractIcon, @NonNull AppCompatImageView swipeGuideIcon,
      @NonNull AppCompatImageView useGuideIcon, @NonNull View useGuideCloseIcon,
      @NonNull AppCompatTextView timeText, @NonNull VideoPlayerControlView playerControlView,
      @NonNull ViewPager2 viewPager, @NonNull RangeVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.controlFeedbackView = controlFeedbackView;
    this.useGuideContainer = useGuideContainer;
    this.videoContainer = videoContainer;
    this.addIcon = addIcon;
    this.backIcon = backIcon;
    this.bottomMaskIcon = bottomMaskIcon;
    this.coverIcon = coverIcon;
    this.subtractIcon = subtractIcon;
    this.swipeGuideIcon = swipeGuideIcon;
    this.useGuideIcon = useGuideIcon;
    this.useGuideCloseIcon = useGuideCloseIcon;
    this.timeText = timeText;
    this.playerControlView = playerControlView;
    this.viewPager = viewPager;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDetailsHostActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root has no layout params derived from a parent and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDetailsHostActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The manual addView below keeps bind working on the layout root,
    // not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.word_details_host_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDetailsHostActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so whichever check breaks out leaves id naming that
    // view. The order below decides which id is reported when several are absent: with both
    // tv_time and view_pager missing, the message names tv_time.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.control_feedback_view;
      VideoControlFeedbackView controlFeedbackView =
          (VideoControlFeedbackView) ViewBindings.findChildViewById(rootView, id);
      if (controlFeedbackView == null) {
        break missingId;
      }

      id = R.id.fl_use_guide;
      FrameLayout useGuideContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (useGuideContainer == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView addIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_bottom_mask;
      AppCompatImageView bottomMaskIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomMaskIcon == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView coverIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverIcon == null) {
        break missingId;
      }

      id = R.id.iv_subtract;
      AppCompatImageView subtractIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (subtractIcon == null) {
        break missingId;
      }

      id = R.id.iv_swipe_guide;
      AppCompatImageView swipeGuideIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (swipeGuideIcon == null) {
        break missingId;
      }

      id = R.id.iv_use_guide;
      AppCompatImageView useGuideIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (useGuideIcon == null) {
        break missingId;
      }

      id = R.id.iv_use_guide_close;
      View useGuideCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (useGuideCloseIcon == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView timeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // This cast, like those on the other lookups, throws ClassCastException if the layout gives
      // the id a different view type.
      id = R.id.videoPlayerControlView;
      VideoPlayerControlView playerControlView =
          (VideoPlayerControlView) ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vlc_video_layout;
      RangeVideoPlayer videoPlayer = (RangeVideoPlayer) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all sixteen lookups succeed, so a wrong
      // root type surfaces as ClassCastException rather than the missing-view message.
      return new WordDetailsHostActivityBinding((ConstraintLayout) rootView, topLayout,
          controlFeedbackView, useGuideContainer, videoContainer, addIcon, backIcon, bottomMaskIcon,
          coverIcon, subtractIcon, swipeGuideIcon, useGuideIcon, useGuideCloseIcon, timeText,
          playerControlView, viewPager, videoPlayer);
    }
    // getResourceName yields the full package:type/entry name of the failing id, which the message
    // appends after a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
