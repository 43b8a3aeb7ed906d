/*
 * Binds the item_mine_video layout: a ConstraintLayout root holding a cover image, a rename icon,
 * duration and name text, and a transcoding group made of a LinearLayout with an icon, button
 * text, end time, progress and status text. Only the three-argument inflate exists, so a parent,
 * which may be null, and an attach flag are always given. bind looks up ten children in a fixed
 * order, stopping at the first missing one, and the constructor stores the results unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class MineVideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivRename;

  @NonNull
  public final AppCompatImageView ivTranscoding;

  /**
   * Held as a LinearLayout, unlike the other nine children, which are AppCompat image or text
   * views.
   */
  @NonNull
  public final LinearLayout llTranscoding;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTranscodingBt;

  @NonNull
  public final AppCompatTextView tvTranscodingEndTime;

  @NonNull
  public final AppCompatTextView tvTranscodingProgress;

  @NonNull
  public final AppCompatTextView tvTranscodingText;

  public MineVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivRename,
      @NonNull AppCompatImageView ivTranscoding, @NonNull LinearLayout llTranscoding,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTranscodingBt, @NonNull AppCompatTextView tvTranscodingEndTime,
      @NonNull AppCompatTextView tvTranscodingProgress,
      @NonNull AppCompatTextView tvTranscodingText) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivRename = ivRename;
    this.ivTranscoding = ivTranscoding;
    this.llTranscoding = llTranscoding;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvTranscodingBt = tvTranscodingBt;
    this.tvTranscodingEndTime = tvTranscodingEndTime;
    this.tvTranscodingProgress = tvTranscodingProgress;
    this.tvTranscodingText = tvTranscodingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflation returns the item's own root rather than the parent, which bind
    // needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.item_mine_video, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in declaration order; if iv_cover through ll_transcoding are found but
    // tv_duration is not, the remaining five are never searched and the error names tv_duration.
    missingId: {
      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_rename;
      AppCompatImageView ivRename = ViewBindings.findChildViewById(rootView, id);
      if (ivRename == null) {
        break missingId;
      }

      id = R.id.iv_transcoding;
      AppCompatImageView ivTranscoding = ViewBindings.findChildViewById(rootView, id);
      if (ivTranscoding == null) {
        break missingId;
      }

      id = R.id.ll_transcoding;
      // findChildViewById is generic, so the result is typed by the variable; a view of a
      // different type under this id would throw ClassCastException instead of taking the
      // missing-id path.
      LinearLayout llTranscoding = ViewBindings.findChildViewById(rootView, id);
      if (llTranscoding == null) {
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

      id = R.id.tv_transcoding_bt;
      AppCompatTextView tvTranscodingBt = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingBt == null) {
        break missingId;
      }

      id = R.id.tv_transcoding_end_time;
      AppCompatTextView tvTranscodingEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingEndTime == null) {
        break missingId;
      }

      id = R.id.tv_transcoding_progress;
      AppCompatTextView tvTranscodingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingProgress == null) {
        break missingId;
      }

      id = R.id.tv_transcoding_text;
      AppCompatTextView tvTranscodingText = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingText == null) {
        break missingId;
      }

      // All ten children are non-null here, matching the @NonNull fields; the root cast expects
      // the layout root to be a ConstraintLayout.
      return new MineVideoItemBinding((ConstraintLayout) rootView, ivCover, ivRename, ivTranscoding,
          llTranscoding, tvDuration, tvName, tvTranscodingBt, tvTranscodingEndTime,
          tvTranscodingProgress, tvTranscodingText);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
