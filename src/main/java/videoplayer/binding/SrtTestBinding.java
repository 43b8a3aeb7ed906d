/*
 * Inflates and binds the srt_test layout: a LinearLayout root with a TranslateSubtitleView and two
 * text views, all required. Both inflate overloads end in bind. bind finds each child by id and
 * throws a NullPointerException naming the first missing one.
 */
package videoplayer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.subtitle.TranslateSubtitleView;
import androidx.viewbinding.ViewBindings;

public final class SrtTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TranslateSubtitleView subtitleView;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvText2;

  public SrtTestBinding(@NonNull LinearLayout rootView,
      @NonNull TranslateSubtitleView subtitleView, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvText2) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.tvText = tvText;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrtTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrtTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the root yet.
    View root = inflater.inflate(R.layout.srt_test, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent, addView is called on null
      // and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrtTestBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.subtitle_view;
      TranslateSubtitleView subtitleView =
          (TranslateSubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      AppCompatTextView tvText2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the root is of any other class.
      return new SrtTestBinding((LinearLayout) rootView, subtitleView, tvText, tvText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
