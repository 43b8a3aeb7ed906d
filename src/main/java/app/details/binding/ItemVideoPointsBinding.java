/*
 * Binds details_item_video_points, whose root is a SwipeMenuLayout, exposing the delete and
 * content CardViews, a type icon, two LinearLayouts and four text views. inflate inflates the
 * layout detached, optionally adds it, then calls bind. bind makes nine child lookups in order and
 * stops at the first null, throwing with that id's resource name. The swipeMenu field is not
 * looked up; it is the root itself, so swipeMenu and rootView refer to the same object.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.details.view.SwipeMenuLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemVideoPointsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to SwipeMenuLayout twice, once for this
   * field and once for swipeMenu.
   */
  @NonNull
  public final SwipeMenuLayout rootView;

  @NonNull
  public final CardView btnDelete;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final AppCompatImageView ivTypeIcon;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout menuContainer;

  /**
   * Same reference as rootView, exposed under a second name. It is not a separate child view.
   */
  @NonNull
  public final SwipeMenuLayout swipeMenu;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvTrs;

  @NonNull
  public final AppCompatTextView tvUs;

  @NonNull
  public final AppCompatTextView tvWord;

  public ItemVideoPointsBinding(@NonNull SwipeMenuLayout rootView, @NonNull CardView btnDelete,
      @NonNull CardView cardContent, @NonNull AppCompatImageView ivTypeIcon,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout menuContainer,
      @NonNull SwipeMenuLayout swipeMenu, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvTrs, @NonNull AppCompatTextView tvUs,
      @NonNull AppCompatTextView tvWord) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cardContent = cardContent;
    this.ivTypeIcon = ivTypeIcon;
    this.llLeft = llLeft;
    this.menuContainer = menuContainer;
    this.swipeMenu = swipeMenu;
    this.tvCount = tvCount;
    this.tvTrs = tvTrs;
    this.tvUs = tvUs;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The root is added to the parent only
    // when attachToParent is true, and bind receives that root in both cases.
    View root = inflater.inflate(R.layout.details_item_video_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPointsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      CardView btnDelete = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.card_content;
      CardView cardContent = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      AppCompatImageView ivTypeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      // Taken from the root by a cast, because findChildViewById looks only among the root's
      // children. No id is recorded and no null check is made, so this view is never reported as
      // missing. A root that is not a SwipeMenuLayout throws ClassCastException here instead.
      SwipeMenuLayout swipeMenu = (SwipeMenuLayout) rootView;

      id = R.id.tv_count;
      AppCompatTextView tvCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_trs;
      AppCompatTextView tvTrs = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrs == null) {
        break missingId;
      }

      id = R.id.tv_us;
      AppCompatTextView tvUs = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUs == null) {
        break missingId;
      }

      id = R.id.tv_word;
      AppCompatTextView tvWord = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // rootView and swipeMenu end up as the same object, passed to the constructor as two
      // separate arguments.
      return new ItemVideoPointsBinding((SwipeMenuLayout) rootView, btnDelete, cardContent,
          ivTypeIcon, llLeft, menuContainer, swipeMenu, tvCount, tvTrs, tvUs, tvWord);
    }
    // id holds the lookup that failed. For example, if tv_us is absent, the message names tv_us
    // and tv_word goes unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
