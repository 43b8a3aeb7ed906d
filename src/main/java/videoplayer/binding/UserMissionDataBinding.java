/*
 * Binds the user mission data layout: a LinearLayout root with one AppCompatTextView and four
 * UnitTextView children, all required. bind fetches them by the ids tvListen, tvMissionDay,
 * tvToday, tvTotal and tvWatch, in that order. It throws a NullPointerException naming the first
 * one not found. VideoPlayActivityBinding uses it for its optional include_user_data_view.
 */
package videoplayer.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import com.zalvelin.videoplayer.view.UnitTextView;
import androidx.viewbinding.ViewBindings;

public final class UserMissionDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnitTextView tvListen;

  @NonNull
  public final AppCompatTextView tvMissionDay;

  @NonNull
  public final UnitTextView tvToday;

  @NonNull
  public final UnitTextView tvTotal;

  @NonNull
  public final UnitTextView tvWatch;

  public UserMissionDataBinding(@NonNull LinearLayout rootView, @NonNull UnitTextView tvListen,
      @NonNull AppCompatTextView tvMissionDay, @NonNull UnitTextView tvToday,
      @NonNull UnitTextView tvTotal, @NonNull UnitTextView tvWatch) {
    this.rootView = rootView;
    this.tvListen = tvListen;
    this.tvMissionDay = tvMissionDay;
    this.tvToday = tvToday;
    this.tvTotal = tvTotal;
    this.tvWatch = tvWatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserMissionDataBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.tvListen;
      // Four of the five lookups cast to UnitTextView, so a view of another class under one of
      // those ids throws ClassCastException instead of the missing-view error.
      UnitTextView tvListen = (UnitTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListen == null) {
        break missingId;
      }

      id = R.id.tvMissionDay;
      AppCompatTextView tvMissionDay = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMissionDay == null) {
        break missingId;
      }

      id = R.id.tvToday;
      UnitTextView tvToday = (UnitTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      UnitTextView tvTotal = (UnitTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvWatch;
      UnitTextView tvWatch = (UnitTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      // All five child fields are non-null once bind reaches this constructor.
      return new UserMissionDataBinding((LinearLayout) rootView, tvListen, tvMissionDay, tvToday,
          tvTotal, tvWatch);
    }
    // A layout without tvToday, for example, gives a message whose resource name ends in
    // id/tvToday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
