/*
 * Binds the set_sub_title_aplha_window layout: a ConstraintLayout root holding an AppCompatSeekBar
 * and two text views, tv_subtitle_net_offset_debug and tv_title. The inflate overloads inflate the
 * layout detached and call bind. bind resolves the three children in order, then returns the
 * binding or throws NullPointerException naming the first id it could not find.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;

import androidx.viewbinding.ViewBindings;

public final class SetSubTitleAlphaWindowBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to ConstraintLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvSubtitleNetOffsetDebug;

  @NonNull
  public final AppCompatTextView tvTitle;

  public SetSubTitleAlphaWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatTextView tvSubtitleNetOffsetDebug,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvSubtitleNetOffsetDebug = tvSubtitleNetOffsetDebug;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetSubTitleAlphaWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is created without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetSubTitleAlphaWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind is always
    // given the inflated layout root.
    View root = inflater.inflate(R.layout.set_sub_title_aplha_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetSubTitleAlphaWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The same id is also looked up by SetSubTitleTimeWindowBinding. Each binding searches only
      // its own root, so the two lookups do not interfere.
      id = R.id.tv_subtitle_net_offset_debug;
      AppCompatTextView tvSubtitleNetOffsetDebug =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleNetOffsetDebug == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SetSubTitleAlphaWindowBinding((ConstraintLayout) rootView, seekBar,
          tvSubtitleNetOffsetDebug, tvTitle);
    }
    // Reached only by a break. id is the lookup that returned null; for example, with seek_bar
    // absent, neither text view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
