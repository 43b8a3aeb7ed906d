/*
 * Binds a ConstraintLayout-rooted layout with twelve required children: AppCompat image and text
 * views, two SelectableImageView, a WordSelectTextView and an MVideoPlayerView. inflate builds the
 * tree inside an optional parent and calls bind. bind looks the children up by ID one at a time,
 * casts each to its field's type and builds the binding only when all twelve are found. The first
 * absent ID ends the search and is reported by resource name in a NullPointerException.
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
import com.zalvelin.view.WordSelectTextView;

import androidx.viewbinding.ViewBindings;

public final class WordStudyFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivAggregationClickTips;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivJuhe;

  @NonNull
  public final SelectableImageView ivLoop;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final SelectableImageView ivRemove;

  @NonNull
  public final AppCompatTextView tvLoopCount;

  @NonNull
  public final WordSelectTextView tvSentence;

  @NonNull
  public final AppCompatTextView tvSentenceZh;

  @NonNull
  public final AppCompatTextView tvTranslation;

  @NonNull
  public final AppCompatTextView tvWord;

  @NonNull
  public final MVideoPlayerView vlcVideoLayout;

  /**
   * Twelve positional view arguments, four of them AppCompatImageView and four AppCompatTextView,
   * so a misordered pair of the same type compiles. The order must follow the field assignments
   * below.
   */
  public WordStudyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAggregationClickTips, @NonNull AppCompatImageView ivCover,
      @NonNull AppCompatImageView ivJuhe, @NonNull SelectableImageView ivLoop,
      @NonNull AppCompatImageView ivPlay, @NonNull SelectableImageView ivRemove,
      @NonNull AppCompatTextView tvLoopCount, @NonNull WordSelectTextView tvSentence,
      @NonNull AppCompatTextView tvSentenceZh, @NonNull AppCompatTextView tvTranslation,
      @NonNull AppCompatTextView tvWord, @NonNull MVideoPlayerView vlcVideoLayout) {
    this.root = rootView;
    this.ivAggregationClickTips = ivAggregationClickTips;
    this.ivCover = ivCover;
    this.ivJuhe = ivJuhe;
    this.ivLoop = ivLoop;
    this.ivPlay = ivPlay;
    this.ivRemove = ivRemove;
    this.tvLoopCount = tvLoopCount;
    this.tvSentence = tvSentence;
    this.tvSentenceZh = tvSentenceZh;
    this.tvTranslation = tvTranslation;
    this.tvWord = tvWord;
    this.vlcVideoLayout = vlcVideoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WordStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts to
    // ConstraintLayout. With attachToParent true the root is added to parent next, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_word_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordStudyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below assigns id before searching, so when a break leaves the block, id names
    // exactly the view that was not found.
    missingId: {
      id = R.id.iv_aggregation_click_tips;
      AppCompatImageView ivAggregationClickTips =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAggregationClickTips == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_juhe;
      AppCompatImageView ivJuhe = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivJuhe == null) {
        break missingId;
      }

      id = R.id.iv_loop;
      // ivLoop and ivRemove are cast to SelectableImageView. A view with these IDs of a plain
      // image type would throw ClassCastException here instead of the missing-view exception.
      SelectableImageView ivLoop = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      SelectableImageView ivRemove =
          (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_loop_count;
      AppCompatTextView tvLoopCount =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoopCount == null) {
        break missingId;
      }

      id = R.id.tv_sentence;
      // tv_sentence is the only child cast to WordSelectTextView, while the neighbouring text
      // children are AppCompatTextView.
      WordSelectTextView tvSentence =
          (WordSelectTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = R.id.tv_sentence_zh;
      AppCompatTextView tvSentenceZh =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceZh == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      AppCompatTextView tvTranslation =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tv_word;
      AppCompatTextView tvWord = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.vlc_video_layout;
      // This is the last lookup; a view of another class under vlc_video_layout fails this
      // MVideoPlayerView cast.
      MVideoPlayerView vlcVideoLayout =
          (MVideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (vlcVideoLayout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null views, so the binding never holds
      // a null field.
      return new WordStudyFragmentBinding((ConstraintLayout) rootView, ivAggregationClickTips,
          ivCover, ivJuhe, ivLoop, ivPlay, ivRemove, tvLoopCount, tvSentence, tvSentenceZh,
          tvTranslation, tvWord, vlcVideoLayout);
    }
    // Example: if iv_cover and tv_word are both absent, the search stops at iv_cover, the second
    // lookup, and the message names only that ID; tv_word is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
