/*
 * Binds the free-use dialog layout: a FrameLayout root holding a card, a confirm text, a circular
 * progress bar, a message and a title. inflate creates the views and delegates to bind, which
 * checks the five children in declaration order and throws naming the first absent one; only when
 * all are found is the immutable binding built.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.vimport.R;

import androidx.viewbinding.ViewBindings;

public final class DialogFreeUseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  public DialogFreeUseBinding(@NonNull FrameLayout root, @NonNull CardView cardView,
      @NonNull AppCompatTextView confirm, @NonNull ProgressBar progressCircular,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.cardView = cardView;
    this.confirm = confirm;
    this.progressCircular = progressCircular;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFreeUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when requested; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_free_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeUseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup overwrites id before testing, so on a break id names exactly the view that
    // failed; if both confirm and tv_title are missing, the message names confirm because it is
    // checked first.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Root must be a FrameLayout, else ClassCastException.
      return new DialogFreeUseBinding((FrameLayout) rootView, cardView, confirm, progressCircular,
          tvMessage, tvTitle);
    }
    // Builds the message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
