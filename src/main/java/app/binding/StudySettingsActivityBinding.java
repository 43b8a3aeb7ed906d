/*
 * Wraps the activity_study_settings layout: a LinearLayout root holding a seek bar, a progress
 * text, six material switches and a custom top bar. inflate creates the view tree detached,
 * optionally adds it to a parent, and hands it to bind. bind looks up all nine children in a fixed
 * order and builds the binding only if every one is present. The first missing view ends the
 * search, and its ID is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.zalvelin.amei.R;
import com.zalvelin.view.TopBarView;
import androidx.viewbinding.ViewBindings;

public final class StudySettingsActivityBinding implements ViewBinding {
  /**
   * Root of the tree under which every other field was found; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final MaterialSwitch switchSentence;

  @NonNull
  public final MaterialSwitch switchSentenceAudio;

  @NonNull
  public final MaterialSwitch switchSentenceZh;

  @NonNull
  public final MaterialSwitch switchSentenceZhAudio;

  @NonNull
  public final MaterialSwitch switchWordAudio;

  @NonNull
  public final MaterialSwitch switchWordChinese;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final AppCompatTextView tvProgress;

  /**
   * Stores the nine found views next to the root. bind passes them in the same order its lookups
   * run, so adding a view means changing the fields, this constructor and bind together.
   */
  public StudySettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatSeekBar seekBar, @NonNull MaterialSwitch switchSentence,
      @NonNull MaterialSwitch switchSentenceAudio, @NonNull MaterialSwitch switchSentenceZh,
      @NonNull MaterialSwitch switchSentenceZhAudio, @NonNull MaterialSwitch switchWordAudio,
      @NonNull MaterialSwitch switchWordChinese, @NonNull TopBarView topBarView,
      @NonNull AppCompatTextView tvProgress) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.switchSentence = switchSentence;
    this.switchSentenceAudio = switchSentenceAudio;
    this.switchSentenceZh = switchSentenceZh;
    this.switchSentenceZhAudio = switchSentenceZhAudio;
    this.switchWordAudio = switchWordAudio;
    this.switchWordChinese = switchWordChinese;
    this.topBarView = topBarView;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by the addView below, not by the inflater, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_study_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudySettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run seek_bar, then the six switches in field order, then topBarView and tv_progress.
    // If all the switches exist but topBarView does not, id equals R.id.topBarView at the break
    // and tv_progress is never searched.
    missingId: {
      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.switch_sentence;
      MaterialSwitch switchSentence = ViewBindings.findChildViewById(rootView, id);
      if (switchSentence == null) {
        break missingId;
      }

      id = R.id.switch_sentence_audio;
      MaterialSwitch switchSentenceAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchSentenceAudio == null) {
        break missingId;
      }

      id = R.id.switch_sentence_zh;
      MaterialSwitch switchSentenceZh = ViewBindings.findChildViewById(rootView, id);
      if (switchSentenceZh == null) {
        break missingId;
      }

      id = R.id.switch_sentence_zh_audio;
      MaterialSwitch switchSentenceZhAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchSentenceZhAudio == null) {
        break missingId;
      }

      id = R.id.switch_word_audio;
      MaterialSwitch switchWordAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchWordAudio == null) {
        break missingId;
      }

      id = R.id.switch_word_chinese;
      MaterialSwitch switchWordChinese = ViewBindings.findChildViewById(rootView, id);
      if (switchWordChinese == null) {
        break missingId;
      }

      // findChildViewById returns its result as the declared type, so a view with this ID of
      // another class would throw ClassCastException at this assignment.
      id = R.id.topBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      return new StudySettingsActivityBinding((LinearLayout) rootView, seekBar, switchSentence,
          switchSentenceAudio, switchSentenceZh, switchSentenceZhAudio, switchWordAudio,
          switchWordChinese, topBarView, tvProgress);
    }
    // Builds the message from the ID held at the break, giving its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
