/*
 * Wraps a popup-menu layout whose root is a FrameLayout holding six LinearLayout rows and one
 * plain View, and exposes each as a final field. inflate builds R.layout.video_play_popup_menu and
 * hands its root to bind. bind looks up each child id in a fixed order and either constructs the
 * binding or throws for the first id it cannot find. Callers then read the fields directly;
 * nothing here holds state beyond those references.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayPopupMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutDelVideo;

  @NonNull
  public final LinearLayout layoutModifySubtitle;

  @NonNull
  public final LinearLayout layoutSetSubtitleOpacity;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutTranscoding;

  @NonNull
  public final LinearLayout layoutVideoSpeed;

  /**
   * Kept as a plain View because bind does not cast it, so the layout may use any view type for
   * this id.
   */
  @NonNull
  public final View vTranscodingPoint;

  public VideoPlayPopupMenuBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutDelVideo, @NonNull LinearLayout layoutModifySubtitle,
      @NonNull LinearLayout layoutSetSubtitleOpacity, @NonNull LinearLayout layoutShare,
      @NonNull LinearLayout layoutTranscoding, @NonNull LinearLayout layoutVideoSpeed,
      @NonNull View vTranscodingPoint) {
    this.rootView = rootView;
    this.layoutDelVideo = layoutDelVideo;
    this.layoutModifySubtitle = layoutModifySubtitle;
    this.layoutSetSubtitleOpacity = layoutSetSubtitleOpacity;
    this.layoutShare = layoutShare;
    this.layoutTranscoding = layoutTranscoding;
    this.layoutVideoSpeed = layoutVideoSpeed;
    this.vTranscodingPoint = vTranscodingPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers must pass a parent, which may be null only
   * when attachToParent is false.
   */
  @NonNull
  public static VideoPlayPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand still lets a non-null
    // parent supply matching layout params. It also means bind always receives the inflated layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.video_play_popup_menu, parent, false);
    if (attachToParent) {
      // parent is Nullable, but reaching this line with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayPopupMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_del_video;
      LinearLayout layoutDelVideo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDelVideo == null) {
        break missingId;
      }

      id = R.id.ll_modify_subtitle;
      LinearLayout layoutModifySubtitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutModifySubtitle == null) {
        break missingId;
      }

      id = R.id.ll_set_subtitle_opacity;
      LinearLayout layoutSetSubtitleOpacity =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSetSubtitleOpacity == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout layoutShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.ll_transcoding;
      LinearLayout layoutTranscoding = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTranscoding == null) {
        break missingId;
      }

      id = R.id.ll_video_speed;
      LinearLayout layoutVideoSpeed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoSpeed == null) {
        break missingId;
      }

      id = R.id.v_transcoding_point;
      View vTranscodingPoint = ViewBindings.findChildViewById(rootView, id);
      if (vTranscodingPoint == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type is only detected after all
      // seven children are found.
      return new VideoPlayPopupMenuBinding((FrameLayout) rootView, layoutDelVideo,
          layoutModifySubtitle, layoutSetSubtitleOpacity, layoutShare, layoutTranscoding,
          layoutVideoSpeed, vTranscodingPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
