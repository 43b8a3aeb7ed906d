/*
 * Binds nav_initiation_fragment: a back image, two FrameLayout top bars, a menu text, a ViewPager2
 * and an included retry layout wrapped in RetryBinding. inflate inflates the layout and passes the
 * root to bind. bind resolves six ids in a fixed order and binds the included net_error view as
 * soon as it is found. It throws on the first id it cannot resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;
import ui.binding.RetryBinding;

public final class NavInitiationFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final FrameLayout landTopBar;

  /**
   * Holds the RetryBinding made from the view found at net_error, not that view itself.
   */
  @NonNull
  public final RetryBinding netError;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final AppCompatTextView tvMenu;

  @NonNull
  public final ViewPager2 viewPager2;

  public NavInitiationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull FrameLayout landTopBar,
      @NonNull RetryBinding netError, @NonNull FrameLayout topBar,
      @NonNull AppCompatTextView tvMenu, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.landTopBar = landTopBar;
    this.netError = netError;
    this.topBar = topBar;
    this.tvMenu = tvMenu;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavInitiationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_initiation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavInitiationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.land_top_bar;
      FrameLayout landTopBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (landTopBar == null) {
        break missingId;
      }

      id = R.id.net_error;
      // Left uncast because RetryBinding.bind takes a plain View.
      View netError = ViewBindings.findChildViewById(rootView, id);
      if (netError == null) {
        break missingId;
      }
      // Bound before top_bar, tv_menu and view_pager2 are looked up, so this step runs even if one
      // of those later turns out to be missing.
      RetryBinding binding_netError = RetryBinding.bind(netError);

      id = R.id.top_bar;
      FrameLayout topBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      AppCompatTextView tvMenu = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Argument order follows the constructor: the nested binding sits between landTopBar and
      // topBar.
      return new NavInitiationFragmentBinding((ConstraintLayout) rootView, ivBack, landTopBar,
          binding_netError, topBar, tvMenu, viewPager2);
    }
    // With land_top_bar missing, ivBack resolves, id becomes R.id.land_top_bar, the block exits,
    // and the message gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
