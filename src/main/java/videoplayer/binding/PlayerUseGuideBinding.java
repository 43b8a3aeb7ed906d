/*
 * Binds the player usage-guide layout, a FrameLayout root with one required text view, tv_done;
 * bind throws a NullPointerException naming tv_done when it is missing.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import androidx.viewbinding.ViewBindings;

public final class PlayerUseGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvDone;

  public PlayerUseGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerUseGuideBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.tv_done;
      TextView tvDone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // The root cast comes after the child lookup, so a missing tv_done is reported before a
      // wrong root class would be.
      return new PlayerUseGuideBinding((FrameLayout) rootView, tvDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
