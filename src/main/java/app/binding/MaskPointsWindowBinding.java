/*
 * Binds the view_mask_points_window_container layout: a FrameLayout root with a card, icons for
 * added, favorite and type, and texts for the word, its type and its explanation. inflate passes
 * the inflated root to bind, which looks each view up by id in a fixed order and builds the
 * binding once all seven are found. The word text is a WordSelectTextView and the favorite icon a
 * SelectableImageView. The layout must declare those exact types, or subclasses, under those ids
 * or the casts in bind fail.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import com.zalvelin.view.SelectableImageView;
import com.zalvelin.view.WordSelectTextView;
import androidx.viewbinding.ViewBindings;

public final class MaskPointsWindowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView infoView;

  @NonNull
  public final AppCompatImageView iconAdded;

  @NonNull
  public final SelectableImageView iconFavorite;

  @NonNull
  public final AppCompatImageView iconType;

  @NonNull
  public final AppCompatTextView explainText;

  /**
   * Bound from id tv_text, while typeText comes from tv_type and explainText from tv_explain.
   * Field names differ from the ids, so search by id when matching against the XML.
   */
  @NonNull
  public final WordSelectTextView wordText;

  @NonNull
  public final AppCompatTextView typeText;

  public MaskPointsWindowBinding(@NonNull FrameLayout rootView, @NonNull CardView infoView,
      @NonNull AppCompatImageView iconAdded, @NonNull SelectableImageView iconFavorite,
      @NonNull AppCompatImageView iconType, @NonNull AppCompatTextView explainText,
      @NonNull WordSelectTextView wordText, @NonNull AppCompatTextView typeText) {
    this.rootView = rootView;
    this.infoView = infoView;
    this.iconAdded = iconAdded;
    this.iconFavorite = iconFavorite;
    this.iconType = iconType;
    this.explainText = explainText;
    this.wordText = wordText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskPointsWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this root and not the parent. addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_mask_points_window_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskPointsWindowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id holds the id being looked up, so a break leaves it naming the first absent view. Views
    // after it are not searched.
    missingId: {
      id = R.id.info_view;
      CardView infoView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.iv_added;
      AppCompatImageView iconAdded = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAdded == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      SelectableImageView iconFavorite = (SelectableImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFavorite == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      AppCompatImageView iconType = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.tv_explain;
      AppCompatTextView explainText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (explainText == null) {
        break missingId;
      }

      id = R.id.tv_text;
      WordSelectTextView wordText = (WordSelectTextView) ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView typeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's root is not a FrameLayout.
      return new MaskPointsWindowBinding((FrameLayout) rootView, infoView, iconAdded, iconFavorite,
          iconType, explainText, wordText, typeText);
    }
    // The numeric id is turned into its resource name so the message points at the XML entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
