/*
 * Binds activity_aggregation_words_host: a bottom text, a top bar, a ViewPager2 and an included
 * layout wrapped in its own SingleTextBinding. The one-argument inflate forwards with no parent,
 * so the root is not attached. bind resolves bottom_tv, include_count, top_bar and view_pager2 in
 * that order and binds the included view as soon as it is found. It throws on the first id that is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import com.zalvelin.view.TopBarView;
import androidx.viewbinding.ViewBindings;

/**
 * Binds activity_aggregation_words_host, including a nested SingleTextBinding for the
 * include_count child.
 */
public final class AggregationWordsHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomTv;

  @NonNull
  public final SingleTextBinding includeCount;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final ViewPager2 viewPager2;

  public AggregationWordsHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomTv, @NonNull SingleTextBinding includeCount,
      @NonNull TopBarView topBar, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bottomTv = bottomTv;
    this.includeCount = includeCount;
    this.topBar = topBar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationWordsHostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AggregationWordsHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_aggregation_words_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationWordsHostBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.bottom_tv;
      AppCompatTextView bottomTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomTv == null) {
        break missingId;
      }

      id = R.id.include_count;
      // Not cast here. It is handed straight to SingleTextBinding.bind.
      View includeCount = ViewBindings.findChildViewById(rootView, id);
      if (includeCount == null) {
        break missingId;
      }
      // The nested binding is built before top_bar and view_pager2 are looked up, so anything
      // SingleTextBinding.bind throws comes ahead of those checks.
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

      // The third argument is the nested binding rather than the included view, so callers reach
      // the included layout's children through it.
      return new AggregationWordsHostBinding((ConstraintLayout) rootView, bottomTv,
          binding_includeCount, topBar, viewPager2);
    }
    // id names whichever of the four lookups failed; with top_bar missing, the message is the
    // prefix plus the full resource name of R.id.top_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
