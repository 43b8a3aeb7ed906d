/*
 * Binds details_item_video_word, a SwipeMenuLayout root with delete and content CardViews, two
 * LinearLayouts and four text views. inflate inflates the layout detached, optionally adds it to
 * the parent, then calls bind. bind makes eight child lookups in order and throws on the first
 * missing one, naming its id. The swipeMenu field is the root itself, so it and rootView are the
 * same object.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.details.view.SwipeMenuLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemVideoWordBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind requires the passed view to be a SwipeMenuLayout and casts it
   * for both this field and swipeMenu.
   */
  @NonNull
  public final SwipeMenuLayout rootView;

  @NonNull
  public final CardView btnDelete;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout menuContainer;

  /**
   * Alias of rootView, not a distinct child.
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

  public ItemVideoWordBinding(@NonNull SwipeMenuLayout rootView, @NonNull CardView btnDelete,
      @NonNull CardView cardContent, @NonNull LinearLayout llLeft,
      @NonNull LinearLayout menuContainer, @NonNull SwipeMenuLayout swipeMenu,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvTrs,
      @NonNull AppCompatTextView tvUs, @NonNull AppCompatTextView tvWord) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cardContent = cardContent;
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
  public static ItemVideoWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout params only. attachToParent decides whether addView runs
    // afterwards.
    View root = inflater.inflate(R.layout.details_item_video_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoWordBinding bind(@NonNull View rootView) {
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

      // Cast from the root rather than looked up, since findChildViewById searches only the root's
      // children. This step records no id and has no null check, so it can only fail with
      // ClassCastException when the root has another type.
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

      // The root is passed twice, once as rootView and once as swipeMenu.
      return new ItemVideoWordBinding((SwipeMenuLayout) rootView, btnDelete, cardContent, llLeft,
          menuContainer, swipeMenu, tvCount, tvTrs, tvUs, tvWord);
    }
    // Example: if menu_container is absent, the first three lookups pass and the break fires
    // there. The message names menu_container, and the tv_ lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
