/*
 * Holds direct references to the views of the player's bottom control layout and builds them from
 * an already inflated view tree through the static bind method. bind looks up each id among the
 * root's descendants. It stops at the first required view it cannot find and throws a
 * NullPointerException naming that id. Otherwise it passes every found view to the constructor,
 * with null for absent optional ones. Two included sub-layouts are wrapped in their own bindings,
 * UserGuideBinding and UserDataViewBinding, only when their root view is found.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.subtitle.TranslateSubtitleView;
import com.zalvelin.view.SelectableImageView;
import androidx.viewbinding.ViewBindings;

public final class ControlBottomBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Null when bind finds no include_user_guide child; otherwise that child is wrapped as its own
   * binding.
   */
  @Nullable
  public final UserGuideBinding includeUserGuide;

  @NonNull
  public final SelectableImageView ivAudio;

  /**
   * Nullable fields such as this one stay null when bind does not find their id, so callers must
   * check them before use.
   */
  @Nullable
  public final SelectableImageView ivEnableCn;

  @Nullable
  public final SelectableImageView ivEnableEn;

  @NonNull
  public final AppCompatImageView ivPause;

  @NonNull
  public final SelectableImageView ivRepeat;

  @NonNull
  public final AppCompatImageView ivSeekNext;

  @NonNull
  public final AppCompatImageView ivSeekPre;

  /**
   * Typed as plain View, so bind applies no cast here and a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View llBottomControl;

  @Nullable
  public final FrameLayout llUserDateBottomView;

  @Nullable
  public final TranslateSubtitleView subtitleView;

  @Nullable
  public final AppCompatTextView tvSubtitleIsGenerating;

  @Nullable
  public final AppCompatTextView tvTimeOrNum;

  /**
   * Bound from the view with id user_date_bottom_view and null when that view is absent, since
   * this binding treats it as optional while MaskViewBinding requires it.
   */
  @Nullable
  public final UserDataViewBinding userDateBottomView;

  @Nullable
  public final View vLine;

  /**
   * Stores each argument unchanged with no null checks; only bind enforces which views must exist.
   */
  public ControlBottomBinding(@NonNull View rootView, @Nullable UserGuideBinding includeUserGuide,
      @NonNull SelectableImageView ivAudio, @Nullable SelectableImageView ivEnableCn,
      @Nullable SelectableImageView ivEnableEn, @NonNull AppCompatImageView ivPause,
      @NonNull SelectableImageView ivRepeat, @NonNull AppCompatImageView ivSeekNext,
      @NonNull AppCompatImageView ivSeekPre, @NonNull View llBottomControl,
      @Nullable FrameLayout llUserDateBottomView, @Nullable TranslateSubtitleView subtitleView,
      @Nullable AppCompatTextView tvSubtitleIsGenerating, @Nullable AppCompatTextView tvTimeOrNum,
      @Nullable UserDataViewBinding userDateBottomView, @Nullable View vLine) {
    this.rootView = rootView;
    this.includeUserGuide = includeUserGuide;
    this.ivAudio = ivAudio;
    this.ivEnableCn = ivEnableCn;
    this.ivEnableEn = ivEnableEn;
    this.ivPause = ivPause;
    this.ivRepeat = ivRepeat;
    this.ivSeekNext = ivSeekNext;
    this.ivSeekPre = ivSeekPre;
    this.llBottomControl = llBottomControl;
    this.llUserDateBottomView = llUserDateBottomView;
    this.subtitleView = subtitleView;
    this.tvSubtitleIsGenerating = tvSubtitleIsGenerating;
    this.tvTimeOrNum = tvTimeOrNum;
    this.userDateBottomView = userDateBottomView;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view that was passed to bind, not one of its children.
    return rootView;
  }

  @NonNull
  public static ControlBottomBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      // Optional include: when absent the nested binding stays null and nothing is thrown. When
      // present, UserGuideBinding.bind casts it to LinearLayout, so a view of another class under
      // this id throws ClassCastException.
      id = R.id.include_user_guide;
      View includeUserGuide = ViewBindings.findChildViewById(rootView, id);
      UserGuideBinding binding_includeUserGuide;
      if (includeUserGuide == null) {
        binding_includeUserGuide = null;
      } else {
        binding_includeUserGuide = UserGuideBinding.bind(includeUserGuide);
      }

      id = R.id.iv_audio;
      // The cast runs before the null check: a null result casts without error, while a view of
      // another class under this id throws ClassCastException here instead of the missing-view
      // error.
      SelectableImageView ivAudio = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        // Required views are checked in code order, so when several are missing only the first is
        // reported; with iv_pause and iv_repeat both absent, for example, the message names
        // iv_pause.
        break missingId;
      }

      id = R.id.iv_enable_cn;
      // No null check on either language toggle, so both may be missing without making bind fail.
      SelectableImageView ivEnableCn = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_enable_en;
      SelectableImageView ivEnableEn = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_pause;
      AppCompatImageView ivPause = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_repeat;
      SelectableImageView ivRepeat = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRepeat == null) {
        break missingId;
      }

      id = R.id.iv_seek_next;
      AppCompatImageView ivSeekNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSeekNext == null) {
        break missingId;
      }

      id = R.id.iv_seek_pre;
      AppCompatImageView ivSeekPre = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSeekPre == null) {
        break missingId;
      }

      id = R.id.ll_bottom_control;
      View llBottomControl = ViewBindings.findChildViewById(rootView, id);
      if (llBottomControl == null) {
        break missingId;
      }

      id = R.id.ll_user_date_bottom_view;
      // Optional container; a null result passes through to the constructor unchanged.
      FrameLayout llUserDateBottomView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.subtitle_view;
      TranslateSubtitleView subtitleView =
          (TranslateSubtitleView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_subtitle_is_generating;
      AppCompatTextView tvSubtitleIsGenerating =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_time_or_num;
      AppCompatTextView tvTimeOrNum = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_date_bottom_view;
      View userDateBottomView = ViewBindings.findChildViewById(rootView, id);
      UserDataViewBinding binding_userDateBottomView;
      if (userDateBottomView == null) {
        binding_userDateBottomView = null;
      } else {
        binding_userDateBottomView = UserDataViewBinding.bind(userDateBottomView);
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required lookup above found its view.
      return new ControlBottomBinding(rootView, binding_includeUserGuide, ivAudio, ivEnableCn,
          ivEnableEn, ivPause, ivRepeat, ivSeekNext, ivSeekPre, llBottomControl,
          llUserDateBottomView, subtitleView, tvSubtitleIsGenerating, tvTimeOrNum,
          binding_userDateBottomView, vLine);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing iv_audio yields
    // a message ending in id/iv_audio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
