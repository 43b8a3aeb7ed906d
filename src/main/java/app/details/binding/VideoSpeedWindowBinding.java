/*
 * Binds a LinearLayout root holding five text views, reached as firstItem through fifthItem in the
 * order of ids item1 to item5. Either inflate call builds R.layout.video_speed_window and passes
 * its root to bind. bind fetches the five children in that order and builds the binding, or throws
 * naming the first id not found.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import androidx.viewbinding.ViewBindings;

public final class VideoSpeedWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView firstItem;

  @NonNull
  public final AppCompatTextView secondItem;

  @NonNull
  public final AppCompatTextView thirdItem;

  @NonNull
  public final AppCompatTextView fourthItem;

  @NonNull
  public final AppCompatTextView fifthItem;

  public VideoSpeedWindowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView firstItem, @NonNull AppCompatTextView secondItem,
      @NonNull AppCompatTextView thirdItem, @NonNull AppCompatTextView fourthItem,
      @NonNull AppCompatTextView fifthItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.fifthItem = fifthItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attach, so the root gets no layout params from a parent and is
   * returned unattached.
   */
  @NonNull
  public static VideoSpeedWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSpeedWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below only when asked, so the returned
    // binding wraps the layout root rather than the parent.
    View root = inflater.inflate(R.layout.video_speed_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSpeedWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item1;
      AppCompatTextView firstItem = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      // Each null check breaks out of the labeled block with id still set, skipping the remaining
      // lookups.
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.item2;
      AppCompatTextView secondItem = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.item3;
      AppCompatTextView thirdItem = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.item4;
      AppCompatTextView fourthItem = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }

      id = R.id.item5;
      AppCompatTextView fifthItem = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthItem == null) {
        break missingId;
      }

      return new VideoSpeedWindowBinding((LinearLayout) rootView, firstItem, secondItem, thirdItem,
          fourthItem, fifthItem);
    }
    // For example, if item1 to item3 exist but item4 does not, id equals R.id.item4 here and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
