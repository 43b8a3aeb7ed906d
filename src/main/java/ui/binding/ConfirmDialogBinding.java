/*
 * Gives typed access to the confirm dialog's message view, its cancel and confirm buttons and its
 * root layout. Both inflate forms end in bind. bind checks tv_title, tv_cancel and tv_sure in that
 * order and creates the holder only once all three exist.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvelin.common.R;

/**
 * Holds the views of common_confirm_dialog.xml: a message and the cancel and confirm buttons.
 */
public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only informs layout params here; attaching happens separately and
    // only when requested.
    View root = inflater.inflate(R.layout.common_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so at the throw it holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; a root that is not a LinearLayout fails this cast.
      return new ConfirmDialogBinding((LinearLayout) rootView, tvTitle, tvCancel, tvSure);
    }
    // The resource's full name goes into the message; for example, it ends in id/tv_sure when that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
