/*
 * Ties the view tree of the activity_initiation_collected_host layout to typed fields. inflate
 * builds the tree and passes its root to bind. bind finds the bottom text, the fragment container
 * and the top bar by id, then hands them to the constructor with the root cast to
 * ConstraintLayout. bind can also wrap a tree inflated elsewhere, and it throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import com.zalvelin.view.TopBarView;
import androidx.viewbinding.ViewBindings;

public final class InitiationCollectedHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomText;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TopBarView topBar;

  public InitiationCollectedHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomText, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TopBarView topBar) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.fragmentContainer = fragmentContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitiationCollectedHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitiationCollectedHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return this layout's own root rather than
    // the parent, while the parent still supplies layout params. The root is then attached by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_initiation_collected_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitiationCollectedHostBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // Lookups run in field order and id keeps the last id tried, so when a view is missing the
    // block exits with id still naming that view.
    missingId: {
      id = R.id.bottom_tv;
      AppCompatTextView bottomText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBarView topBar = (TopBarView) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new InitiationCollectedHostBinding((ConstraintLayout) rootView, bottomText,
          fragmentContainer, topBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
