/*
 * Binds the fragment_word_details_play layout, whose root is a ConstraintLayout, to one field per
 * required child. The children include image views, two SelectableImageView controls, a Guideline,
 * containers and several text views, plus a nested SentenceContainerBinding. inflate always
 * inflates detached, optionally adds the root to the parent, then calls bind. bind makes fifteen
 * lookups in a fixed order and stops at the first one that returns null, reporting that id's
 * resource name in a NullPointerException. When every lookup succeeds, all sixteen fields are
 * non-null views or bindings.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.view.SelectableImageView;

import androidx.viewbinding.ViewBindings;

public final class FragmentWordDetailsPlayBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout, returned by getRoot. bind casts the passed view to this type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgBlur;

  @NonNull
  public final ConstraintLayout clPronounceContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final SelectableImageView ivLoop;

  @NonNull
  public final SelectableImageView ivPause;

  @NonNull
  public final LinearLayout llPointsType;

  /**
   * Holds a SentenceContainerBinding built from the view with id ll_sentence_container, not that
   * view itself.
   */
  @NonNull
  public final SentenceContainerBinding sentenceContainer;

  @NonNull
  public final LinearLayout llTrsContainer;

  @NonNull
  public final AppCompatTextView tvLoopCount;

  @NonNull
  public final AppCompatTextView tvPointType;

  @NonNull
  public final AppCompatTextView tvTrs;

  @NonNull
  public final AppCompatTextView tvWord;

  /**
   * Bound from the id uk. No tv_ prefix is used, unlike most other fields.
   */
  @NonNull
  public final AppCompatTextView tvUk;

  /**
   * Bound from the id us.
   */
  @NonNull
  public final AppCompatTextView tvUs;

  public FragmentWordDetailsPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgBlur, @NonNull ConstraintLayout clPronounceContainer,
      @NonNull Guideline guideline, @NonNull AppCompatImageView ivLine,
      @NonNull SelectableImageView ivLoop, @NonNull SelectableImageView ivPause,
      @NonNull LinearLayout llPointsType, @NonNull SentenceContainerBinding sentenceContainer,
      @NonNull LinearLayout llTrsContainer, @NonNull AppCompatTextView tvLoopCount,
      @NonNull AppCompatTextView tvPointType, @NonNull AppCompatTextView tvTrs,
      @NonNull AppCompatTextView tvWord, @NonNull AppCompatTextView tvUk,
      @NonNull AppCompatTextView tvUs) {
    this.rootView = rootView;
    this.bgBlur = bgBlur;
    this.clPronounceContainer = clPronounceContainer;
    this.guideline = guideline;
    this.ivLine = ivLine;
    this.ivLoop = ivLoop;
    this.ivPause = ivPause;
    this.llPointsType = llPointsType;
    this.sentenceContainer = sentenceContainer;
    this.llTrsContainer = llTrsContainer;
    this.tvLoopCount = tvLoopCount;
    this.tvPointType = tvPointType;
    this.tvTrs = tvTrs;
    this.tvWord = tvWord;
    this.tvUk = tvUk;
    this.tvUs = tvUs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordDetailsPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attachment happens through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_word_details_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordDetailsPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_blur;
      AppCompatImageView bgBlur = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgBlur == null) {
        break missingId;
      }

      id = R.id.cl_pronounce_container;
      ConstraintLayout clPronounceContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPronounceContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_line;
      AppCompatImageView ivLine = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_loop;
      SelectableImageView ivLoop = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoop == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      SelectableImageView ivPause = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.ll_points_type;
      LinearLayout llPointsType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPointsType == null) {
        break missingId;
      }

      id = R.id.ll_sentence_container;
      // Kept as a plain View with no cast, because it is only passed on to
      // SentenceContainerBinding.bind. Checking for null first means an absent container is
      // reported under ll_sentence_container.
      View llSentenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSentenceContainer == null) {
        break missingId;
      }
      // Any exception thrown by SentenceContainerBinding.bind propagates straight out of this
      // method and does not go through the missing-id report below.
      SentenceContainerBinding sentenceContainer = SentenceContainerBinding.bind(llSentenceContainer);

      id = R.id.ll_trs_container;
      LinearLayout llTrsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTrsContainer == null) {
        break missingId;
      }

      id = R.id.tv_loop_count;
      AppCompatTextView tvLoopCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoopCount == null) {
        break missingId;
      }

      id = R.id.tv_point_type;
      AppCompatTextView tvPointType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPointType == null) {
        break missingId;
      }

      id = R.id.tv_trs;
      AppCompatTextView tvTrs = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrs == null) {
        break missingId;
      }

      id = R.id.tv_word;
      AppCompatTextView tvWord = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The pronunciation views use the short ids uk and us, so renaming either id in the layout
      // changes only these two lookups.
      id = R.id.uk;
      AppCompatTextView tvUk = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUk == null) {
        break missingId;
      }

      id = R.id.us;
      AppCompatTextView tvUs = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUs == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. sentenceContainer sits between
      // llPointsType and llTrsContainer, matching the field order.
      return new FragmentWordDetailsPlayBinding((ConstraintLayout) rootView, bgBlur,
          clPronounceContainer, guideline, ivLine, ivLoop, ivPause, llPointsType, sentenceContainer,
          llTrsContainer, tvLoopCount, tvPointType, tvTrs, tvWord, tvUk, tvUs);
    }
    // Example: with iv_loop absent, the first four lookups pass and the break fires on iv_loop.
    // Only that name is reported, and later ids such as iv_pause are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
