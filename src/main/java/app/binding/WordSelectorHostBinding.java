/*
 * Binds the fragment_word_selector_host layout: a LinearLayout root with a LinearLayout bound as
 * tabLayout, count, learned-count and title texts, and a ViewPager2. inflate passes the inflated
 * root to bind, which finds these five views by id in a fixed order. It builds the binding only
 * when all are present, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class WordSelectorHostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as LinearLayout and bound from id ll_tab_layout, so the cast in bind fails if the XML
   * uses an unrelated view type there.
   */
  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView learnedCountText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  public WordSelectorHostBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabLayout,
      @NonNull AppCompatTextView countText, @NonNull AppCompatTextView learnedCountText,
      @NonNull AppCompatTextView titleText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.countText = countText;
    this.learnedCountText = learnedCountText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordSelectorHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root and not the parent. Passing true calls
    // addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_word_selector_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordSelectorHostBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view and skips
    // the remaining lookups.
    missingId: {
      id = R.id.ll_tab_layout;
      LinearLayout tabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_learned_count;
      AppCompatTextView learnedCountText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (learnedCountText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // LearnedWordHostBinding also reads id view_pager2. The lookup here only searches within
      // this rootView, so the two layouts do not clash.
      id = R.id.view_pager2;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and any other root type throws ClassCastException here.
      return new WordSelectorHostBinding((LinearLayout) rootView, tabLayout, countText,
          learnedCountText, titleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
