/*
 * Binds the view_mask_window_container layout: a FrameLayout root holding a card, added and
 * favorite icons, a ConstraintLayout and a LinearLayout container, and texts bound from ids text,
 * tv_exam_type, uk and us. inflate passes the inflated root to bind, which finds all nine views by
 * id in order or throws a NullPointerException naming the first one absent. Its first three
 * lookups use the same ids as MaskPointsWindowBinding, but the other views differ. Each binding
 * must therefore be built from a tree of its own layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import com.zalvelin.view.SelectableImageView;
import androidx.viewbinding.ViewBindings;

public final class MaskWindowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView infoView;

  @NonNull
  public final AppCompatImageView iconAdded;

  @NonNull
  public final SelectableImageView iconFavorite;

  /**
   * Bound from id ll_container and cast to ConstraintLayout, so the XML element under that id must
   * be a ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Bound from id ll_trs_container and cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout transContainer;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView examTypeText;

  /**
   * ukText and usText come from ids uk and us, and are checked in that order after examTypeText.
   */
  @NonNull
  public final AppCompatTextView ukText;

  @NonNull
  public final AppCompatTextView usText;

  public MaskWindowBinding(@NonNull FrameLayout rootView, @NonNull CardView infoView,
      @NonNull AppCompatImageView iconAdded, @NonNull SelectableImageView iconFavorite,
      @NonNull ConstraintLayout containerLayout, @NonNull LinearLayout transContainer,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView examTypeText,
      @NonNull AppCompatTextView ukText, @NonNull AppCompatTextView usText) {
    this.rootView = rootView;
    this.infoView = infoView;
    this.iconAdded = iconAdded;
    this.iconFavorite = iconFavorite;
    this.containerLayout = containerLayout;
    this.transContainer = transContainer;
    this.text = text;
    this.examTypeText = examTypeText;
    this.ukText = ukText;
    this.usText = usText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this root while the parent still gives layout params.
    // Passing true calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.view_mask_window_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskWindowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's id and
    // later lookups are skipped.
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

      id = R.id.ll_container;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.ll_trs_container;
      LinearLayout transContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (transContainer == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_exam_type;
      AppCompatTextView examTypeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (examTypeText == null) {
        break missingId;
      }

      id = R.id.uk;
      AppCompatTextView ukText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ukText == null) {
        break missingId;
      }

      id = R.id.us;
      AppCompatTextView usText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (usText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type throws ClassCastException after
      // all lookups pass.
      return new MaskWindowBinding((FrameLayout) rootView, infoView, iconAdded, iconFavorite,
          containerLayout, transContainer, text, examTypeText, ukText, usText);
    }
    // getResourceName gives the readable name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
