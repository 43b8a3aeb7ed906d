/*
 * Binds the install dialog layout, which has the same child ids and view types as the free-use
 * dialog: card, confirm, circular progress, message and title inside a FrameLayout root. inflate
 * builds the tree from R.layout.dialog_install_xl and hands it to bind, which verifies each child
 * in order and throws on the first missing one, so a returned binding has every field non-null.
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

public final class DialogInstallXlBinding implements ViewBinding {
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

  public DialogInstallXlBinding(@NonNull FrameLayout root, @NonNull CardView cardView,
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
  public static DialogInstallXlBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstallXlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added by hand, so true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_install_xl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstallXlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // break missingId skips to the throw with id still set to the lookup that returned null.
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

      // Checked third: with card_view and confirm present but progress_circular absent, the
      // exception names progress_circular.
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

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new DialogInstallXlBinding((FrameLayout) rootView, cardView, confirm, progressCircular,
          tvMessage, tvTitle);
    }
    // getResourceName converts the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
