/*
 * Inflates and binds the activity_video_play layout, gathering its player view, controls, included
 * sub-layouts and optional tab and talk views. Both inflate overloads end in bind, which looks up
 * each id among the root's descendants in a fixed order. Required includes are handed to their own
 * bind methods as soon as they are found. A missing child inside one of them therefore throws from
 * that nested call before later outer views are checked. Absent optional views and includes become
 * null fields, while a missing required one stops bind with a NullPointerException naming its id.
 */
package videoplayer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.player.MVideoPlayerView;
import com.zalvelin.videoplayer.view.PressTalkImageView;
import com.zalvelin.videoplayer.view.VideoControlFeedbackView;
import com.zalvelin.videoplayer.view.VideoPlayerControlView;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayActivityBinding implements ViewBinding {
  /**
   * Which fields may be null follows the constructor's annotations; flVideoContainer, tabLayout
   * and viewPager, for example, may be null.
   */
  public final View rootView;

  public final VideoControlFeedbackView controlFeedbackView;

  public final SubtitleDebugBinding debugVideoInfo;

  public final FrameLayout flVideoContainer;

  /**
   * Always set after bind, since include_control_bottom is required, though many views inside
   * ControlBottomBinding may still be null.
   */
  public final ControlBottomBinding includeControlBottom;

  /**
   * Null when the layout has no include_mask_view; when that include is present, MaskViewBinding
   * requires all of its children.
   */
  public final MaskViewBinding includeMaskView;

  public final PlayerUseGuideBinding includePlayerUseGuide;

  public final TopBarBinding includeTop;

  public final UserMissionDataBinding includeUserDataView;

  public final AppCompatImageView ivFullScreen;

  public final PressTalkImageView ivPreeTalkBt;

  public final AppCompatImageView ivPreeTalkBtBg;

  public final AppCompatImageView ivRecordTips;

  public final ImageView ivTabIndicator;

  public final TabLayout tabLayout;

  public final AppCompatTextView tvVideoSpeed;

  public final VideoPlayerControlView videoPlayerControlView;

  public final ViewPager2 viewPager;

  public final MVideoPlayerView vlcVideoLayout;

  /**
   * Stores each argument unchanged with no null checks; only bind enforces which views must exist.
   */
  public VideoPlayActivityBinding(@NonNull View rootView,
      @NonNull VideoControlFeedbackView controlFeedbackView, @NonNull SubtitleDebugBinding debugVideoInfo,
      @Nullable FrameLayout flVideoContainer, @NonNull ControlBottomBinding includeControlBottom,
      @Nullable MaskViewBinding includeMaskView, @Nullable PlayerUseGuideBinding includePlayerUseGuide,
      @NonNull TopBarBinding includeTop, @Nullable UserMissionDataBinding includeUserDataView,
      @Nullable AppCompatImageView ivFullScreen, @Nullable PressTalkImageView ivPreeTalkBt,
      @Nullable AppCompatImageView ivPreeTalkBtBg, @Nullable AppCompatImageView ivRecordTips,
      @Nullable ImageView ivTabIndicator, @Nullable TabLayout tabLayout,
      @NonNull AppCompatTextView tvVideoSpeed, @NonNull VideoPlayerControlView videoPlayerControlView,
      @Nullable ViewPager2 viewPager, @NonNull MVideoPlayerView vlcVideoLayout) {
    this.rootView = rootView;
    this.controlFeedbackView = controlFeedbackView;
    this.debugVideoInfo = debugVideoInfo;
    this.flVideoContainer = flVideoContainer;
    this.includeControlBottom = includeControlBottom;
    this.includeMaskView = includeMaskView;
    this.includePlayerUseGuide = includePlayerUseGuide;
    this.includeTop = includeTop;
    this.includeUserDataView = includeUserDataView;
    this.ivFullScreen = ivFullScreen;
    this.ivPreeTalkBt = ivPreeTalkBt;
    this.ivPreeTalkBtBg = ivPreeTalkBtBg;
    this.ivRecordTips = ivRecordTips;
    this.ivTabIndicator = ivTabIndicator;
    this.tabLayout = tabLayout;
    this.tvVideoSpeed = tvVideoSpeed;
    this.videoPlayerControlView = videoPlayerControlView;
    this.viewPager = viewPager;
    this.vlcVideoLayout = vlcVideoLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params from the
    // parent, while the adding is left to the next step.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so any missing required id in the layout fails at
    // inflate time.
    return bind(root);
  }

  @NonNull
  public static VideoPlayActivityBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.control_feedback_view;
      VideoControlFeedbackView controlFeedbackView =
          (VideoControlFeedbackView) ViewBindings.findChildViewById(rootView, id);
      if (controlFeedbackView == null) {
        break missingId;
      }

      id = R.id.debug_video_info;
      // Required include: this outer null check comes first, then SubtitleDebugBinding.bind checks
      // its four text views and may throw with one of their ids.
      View debugVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugVideoInfo == null) {
        break missingId;
      }
      SubtitleDebugBinding binding_debugVideoInfo = SubtitleDebugBinding.bind(debugVideoInfo);

      id = R.id.fl_video_container;
      // Optional, like every later lookup without a null check; absent views reach the constructor
      // as null.
      FrameLayout flVideoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.include_control_bottom;
      View includeControlBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeControlBottom == null) {
        break missingId;
      }
      // Bound before include_top is looked up, so a layout missing both iv_pause inside this
      // include and include_top reports iv_pause.
      ControlBottomBinding binding_includeControlBottom = ControlBottomBinding.bind(includeControlBottom);

      id = R.id.include_mask_view;
      View includeMaskView = ViewBindings.findChildViewById(rootView, id);
      // Optional includes all follow this pattern: a null binding when the view is absent, and a
      // full nested bind, with its own required checks, when present.
      MaskViewBinding binding_includeMaskView;
      if (includeMaskView == null) {
        binding_includeMaskView = null;
      } else {
        binding_includeMaskView = MaskViewBinding.bind(includeMaskView);
      }

      id = R.id.include_player_use_guide;
      View includePlayerUseGuide = ViewBindings.findChildViewById(rootView, id);
      PlayerUseGuideBinding binding_includePlayerUseGuide;
      if (includePlayerUseGuide == null) {
        binding_includePlayerUseGuide = null;
      } else {
        binding_includePlayerUseGuide = PlayerUseGuideBinding.bind(includePlayerUseGuide);
      }

      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      // TopBarBinding.bind casts this view to FrameLayout, so include_top's root must be of that
      // class.
      TopBarBinding binding_includeTop = TopBarBinding.bind(includeTop);

      id = R.id.include_user_data_view;
      View includeUserDataView = ViewBindings.findChildViewById(rootView, id);
      UserMissionDataBinding binding_includeUserDataView;
      if (includeUserDataView == null) {
        binding_includeUserDataView = null;
      } else {
        binding_includeUserDataView = UserMissionDataBinding.bind(includeUserDataView);
      }

      id = R.id.iv_full_screen;
      AppCompatImageView ivFullScreen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_pree_talk_bt;
      PressTalkImageView ivPreeTalkBt = (PressTalkImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_pree_talk_bt_bg;
      AppCompatImageView ivPreeTalkBtBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_record_tips;
      AppCompatImageView ivRecordTips = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_tab_indicator;
      ImageView ivTabIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_video_speed;
      AppCompatTextView tvVideoSpeed = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      // tv_video_speed is required, while the image views looked up just before it are optional.
      if (tvVideoSpeed == null) {
        break missingId;
      }

      id = R.id.videoPlayerControlView;
      VideoPlayerControlView videoPlayerControlView =
          (VideoPlayerControlView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerControlView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);

      id = R.id.vlc_video_layout;
      MVideoPlayerView vlcVideoLayout = (MVideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      // Checked last, so its id is reported only when every earlier required view was found.
      if (vlcVideoLayout == null) {
        break missingId;
      }

      // The seven required values are non-null at this point, while the eleven optional ones may
      // be null.
      return new VideoPlayActivityBinding(rootView, controlFeedbackView, binding_debugVideoInfo,
          flVideoContainer, binding_includeControlBottom, binding_includeMaskView,
          binding_includePlayerUseGuide, binding_includeTop, binding_includeUserDataView,
          ivFullScreen, ivPreeTalkBt, ivPreeTalkBtBg, ivRecordTips, ivTabIndicator, tabLayout,
          tvVideoSpeed, videoPlayerControlView, viewPager, vlcVideoLayout);
    }
    // Only failures from this outer block arrive here; nested bind calls throw their own
    // exceptions, which pass through unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
