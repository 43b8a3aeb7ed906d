/*
 * Binds the user data block, a LinearLayout root with a guideline, view count and watch time
 * texts, and a UserStudyDataView, all required. ControlBottomBinding and MaskViewBinding use it as
 * the nested binding for their user_date_bottom_view include, so an exception thrown here surfaces
 * through their bind calls. Views are found in code order, and the first missing id is named in
 * the NullPointerException.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.view.UnitTextView;
import com.zalvelin.videoplayer.view.UserStudyDataView;
import androidx.viewbinding.ViewBindings;

public final class UserDataViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Required like the visible children, so removing the guideline from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView tvViews;

  @NonNull
  public final AppCompatTextView tvViewsCount;

  /**
   * The lookup casts to UnitTextView, so a view of another class under tv_watch_time throws
   * ClassCastException.
   */
  @NonNull
  public final UnitTextView tvWatchTime;

  @NonNull
  public final AppCompatTextView tvWatchTimeTitle;

  @NonNull
  public final UserStudyDataView userStudyDataView;

  public UserDataViewBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideline,
      @NonNull AppCompatTextView tvViews, @NonNull AppCompatTextView tvViewsCount,
      @NonNull UnitTextView tvWatchTime, @NonNull AppCompatTextView tvWatchTimeTitle,
      @NonNull UserStudyDataView userStudyDataView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvViews = tvViews;
    this.tvViewsCount = tvViewsCount;
    this.tvWatchTime = tvWatchTime;
    this.tvWatchTimeTitle = tvWatchTimeTitle;
    this.userStudyDataView = userStudyDataView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDataViewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_views;
      AppCompatTextView tvViews = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.tv_views_count;
      AppCompatTextView tvViewsCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViewsCount == null) {
        break missingId;
      }

      id = R.id.tv_watch_time;
      UnitTextView tvWatchTime = (UnitTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchTime == null) {
        break missingId;
      }

      id = R.id.tv_watch_time_title;
      AppCompatTextView tvWatchTimeTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchTimeTitle == null) {
        break missingId;
      }

      // This is the same id the outer bindings use for the include root. findChildViewById
      // searches only the descendants of the root passed in, so it matches the inner view rather
      // than that root.
      id = R.id.user_date_bottom_view;
      UserStudyDataView userStudyDataView =
          (UserStudyDataView) ViewBindings.findChildViewById(rootView, id);
      if (userStudyDataView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the outer include's root must be of that class.
      return new UserDataViewBinding((LinearLayout) rootView, guideline, tvViews, tvViewsCount,
          tvWatchTime, tvWatchTimeTitle, userStudyDataView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
