/*
 * Binds the subtitle debug panel, a LinearLayout with four required text views, from an already
 * inflated tree. It has no inflate method and is built only through bind, as
 * VideoPlayActivityBinding does for its debug_video_info include. Lookups run in a fixed order,
 * and the first missing id is reported in the thrown NullPointerException.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import androidx.viewbinding.ViewBindings;

public final class SubtitleDebugBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSubtitleDebug;

  @NonNull
  public final AppCompatTextView tvSubtitleNetOffsetDebug;

  @NonNull
  public final AppCompatTextView tvSubtitleOffsetDebug;

  @NonNull
  public final AppCompatTextView tvTimeDebug;

  public SubtitleDebugBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvSubtitleDebug, @NonNull AppCompatTextView tvSubtitleNetOffsetDebug,
      @NonNull AppCompatTextView tvSubtitleOffsetDebug, @NonNull AppCompatTextView tvTimeDebug) {
    this.rootView = rootView;
    this.tvSubtitleDebug = tvSubtitleDebug;
    this.tvSubtitleNetOffsetDebug = tvSubtitleNetOffsetDebug;
    this.tvSubtitleOffsetDebug = tvSubtitleOffsetDebug;
    this.tvTimeDebug = tvTimeDebug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleDebugBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.tv_subtitle_debug;
      AppCompatTextView tvSubtitleDebug = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      // If tv_subtitle_debug and tv_time_debug are both missing, for example, only
      // tv_subtitle_debug is named, since the block exits at the first failed check.
      if (tvSubtitleDebug == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_net_offset_debug;
      AppCompatTextView tvSubtitleNetOffsetDebug =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleNetOffsetDebug == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_offset_debug;
      AppCompatTextView tvSubtitleOffsetDebug =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleOffsetDebug == null) {
        break missingId;
      }

      id = R.id.tv_time_debug;
      AppCompatTextView tvTimeDebug = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDebug == null) {
        break missingId;
      }

      // Returned only when all four views exist; the root is then cast to LinearLayout.
      return new SubtitleDebugBinding((LinearLayout) rootView, tvSubtitleDebug,
          tvSubtitleNetOffsetDebug, tvSubtitleOffsetDebug, tvTimeDebug);
    }
    // The exception escapes to whoever called bind; for the nested include that is the outer
    // binding's bind, which does not catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
