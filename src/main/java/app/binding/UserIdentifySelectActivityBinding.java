/*
 * Wraps the activity_user_identify_select layout: a ConstraintLayout root holding a LinearLayout
 * bt, a text btnNextText, four SelectableImageView items and an options container. inflate builds
 * the tree detached and passes it to bind. bind looks up seven children in a fixed order and
 * returns the binding only when all are found; otherwise it throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import com.zalvelin.view.SelectableImageView;
import androidx.viewbinding.ViewBindings;

public final class UserIdentifySelectActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bt;

  @NonNull
  public final AppCompatTextView btnNextText;

  @NonNull
  public final SelectableImageView item1;

  @NonNull
  public final SelectableImageView item2;

  @NonNull
  public final SelectableImageView item3;

  @NonNull
  public final SelectableImageView item4;

  @NonNull
  public final LinearLayout llOptions;

  /**
   * Takes the four items as separate parameters in order item1 to item4. bind passes them in that
   * same order, so swapping two arguments would silently swap which view each field refers to.
   */
  public UserIdentifySelectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bt, @NonNull AppCompatTextView btnNextText,
      @NonNull SelectableImageView item1, @NonNull SelectableImageView item2,
      @NonNull SelectableImageView item3, @NonNull SelectableImageView item4,
      @NonNull LinearLayout llOptions) {
    this.rootView = rootView;
    this.bt = bt;
    this.btnNextText = btnNextText;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.llOptions = llOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserIdentifySelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, returning a detached root for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserIdentifySelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true the addView below does
    // so, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_user_identify_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserIdentifySelectActivityBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run bt, btnNextText, item1 through item4, then ll_options. With bt and
    // btnNextText present but item3 missing, for example, the break leaves id at R.id.item3, and
    // item4 and ll_options are not searched.
    missingId: {
      id = R.id.bt;
      LinearLayout bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.btnNextText;
      AppCompatTextView btnNextText = ViewBindings.findChildViewById(rootView, id);
      if (btnNextText == null) {
        break missingId;
      }

      id = R.id.item1;
      SelectableImageView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      SelectableImageView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      SelectableImageView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      SelectableImageView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      return new UserIdentifySelectActivityBinding((ConstraintLayout) rootView, bt, btnNextText,
          item1, item2, item3, item4, llOptions);
    }
    // Resolves the remembered ID to its package:type/entry name so the thrown message pinpoints
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
