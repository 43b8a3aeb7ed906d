/*
 * Binds the bottom_navigation_view layout, whose four AppCompatTextView items are added straight
 * into a parent supplied by the caller instead of under a root of their own. Unlike the other
 * bindings it has only a two-argument inflate. The root it stores is whatever view is passed to
 * bind, and from inflate that is the parent itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class BottomNavigationBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView navInitiation;

  @NonNull
  public final AppCompatTextView navMy;

  @NonNull
  public final AppCompatTextView navStudy;

  @NonNull
  public final AppCompatTextView navVideo;

  public BottomNavigationBinding(@NonNull View rootView,
      @NonNull AppCompatTextView navInitiation, @NonNull AppCompatTextView navMy,
      @NonNull AppCompatTextView navStudy, @NonNull AppCompatTextView navVideo) {
    this.rootView = rootView;
    this.navInitiation = navInitiation;
    this.navMy = navMy;
    this.navStudy = navStudy;
    this.navVideo = navVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test makes a null
    // parent fail at once with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the lookups in bind
    // must search parent rather than a separate root.
    inflater.inflate(R.layout.bottom_navigation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nav_initiation;
      AppCompatTextView navInitiation = ViewBindings.findChildViewById(rootView, id);
      if (navInitiation == null) {
        break missingId;
      }

      id = R.id.nav_my;
      AppCompatTextView navMy = ViewBindings.findChildViewById(rootView, id);
      if (navMy == null) {
        break missingId;
      }

      id = R.id.nav_study;
      AppCompatTextView navStudy = ViewBindings.findChildViewById(rootView, id);
      if (navStudy == null) {
        break missingId;
      }

      id = R.id.nav_video;
      AppCompatTextView navVideo = ViewBindings.findChildViewById(rootView, id);
      if (navVideo == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View.
      return new BottomNavigationBinding(rootView, navInitiation, navMy, navStudy, navVideo);
    }
    // id names the first lookup that returned null, taken in the order nav_initiation, nav_my,
    // nav_study, nav_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
