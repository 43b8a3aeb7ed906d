/*
 * Binds a ConstraintLayout root with a counter section, a top bar and a ViewPager2. inflate builds
 * the tree from the layout resource and hands it to bind. bind resolves children in the order
 * include_count, top_bar, view_pager2 and stops at the first missing one, reporting it through a
 * NullPointerException that carries its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import com.zalvelin.view.TopBarView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_phrases_host. include_count is an included layout, wrapped in
 * SingleTextBinding. top_bar and view_pager2 are direct views.
 */
public final class PhrasesHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Callers reach the counter's inner views through this nested binding, not through a view field
   * on this class.
   */
  @NonNull
  public final SingleTextBinding includeCount;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final ViewPager2 viewPager2;

  public PhrasesHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleTextBinding includeCount, @NonNull TopBarView topBar,
      @NonNull ViewPager2 viewPager2) {
    this.root = rootView;
    this.includeCount = includeCount;
    this.topBar = topBar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhrasesHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhrasesHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root, which bind needs to cast
    // to ConstraintLayout. Attaching happens just after, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_phrases_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhrasesHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_count;
      // Fetched as a plain View, since SingleTextBinding.bind resolves the included layout's own
      // children.
      View includeCount = ViewBindings.findChildViewById(rootView, id);
      if (includeCount == null) {
        break missingId;
      }
      // The nested binding is created before top_bar is looked up, so its work is done even when a
      // later lookup fails.
      SingleTextBinding binding_includeCount = SingleTextBinding.bind(includeCount);

      id = R.id.top_bar;
      TopBarView topBar = (TopBarView) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new PhrasesHostBinding((ConstraintLayout) rootView, binding_includeCount, topBar,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
