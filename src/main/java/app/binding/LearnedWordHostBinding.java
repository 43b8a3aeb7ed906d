/*
 * Binds the activity_learned_word_host layout: a top bar, a view pager, a loading icon, an empty
 * layout, a bottom text and an included single-text block. inflate passes the inflated root to
 * bind, which finds each child by id in order. For the include, bind takes its root as a plain
 * View and hands it to SingleTextBinding.bind, so the nested binding is built before the outer
 * one. A missing view makes bind throw a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import com.zalvelin.view.TopBarView;
import androidx.viewbinding.ViewBindings;

public final class LearnedWordHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomText;

  /**
   * A nested binding, not a view. Its root is the included FrameLayout, and its text is reached as
   * includeCount.text.
   */
  @NonNull
  public final SingleTextBinding includeCount;

  @NonNull
  public final AppCompatImageView loadingIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final ViewPager2 viewPager;

  public LearnedWordHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomText, @NonNull SingleTextBinding includeCount,
      @NonNull AppCompatImageView loadingIcon, @NonNull LinearLayout emptyLayout,
      @NonNull TopBarView topBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.includeCount = includeCount;
    this.loadingIcon = loadingIcon;
    this.emptyLayout = emptyLayout;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnedWordHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnedWordHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root while the parent still supplies
    // layout params. Passing true then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_learned_word_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnedWordHostBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_tv;
      AppCompatTextView bottomText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.include_count;
      View includeCount;
      // Fetched untyped because the include is wrapped by its own binding rather than cast here.
      includeCount = ViewBindings.findChildViewById(rootView, id);
      if (includeCount == null) {
        break missingId;
      }
      // SingleTextBinding.bind casts this view to FrameLayout and looks for its text child. If
      // that child is missing it throws with its own id, and the exception leaves this bind before
      // any later lookup runs.
      SingleTextBinding binding_includeCount = SingleTextBinding.bind(includeCount);

      id = R.id.iv_loading;
      AppCompatImageView loadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBarView topBar = (TopBarView) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // here.
      return new LearnedWordHostBinding((ConstraintLayout) rootView, bottomText,
          binding_includeCount, loadingIcon, emptyLayout, topBar, viewPager);
    }
    // id names the first view that was not found, because each lookup sets id before it runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
