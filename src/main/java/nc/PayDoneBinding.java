/*
 * Gives callers the purchase-done dialog's root frame, message text and done button as fields
 * instead of repeated lookups. Both inflate forms end in bind, which looks up each required child
 * by id in a fixed order (message, then button). A holder is built only when both lookups succeed.
 */
package nc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvelin.pay2.R;

/**
 * View binding for activity_pay_done_dialog.xml: the purchase-done dialog (PayDoneDialogActivity).
 */
public final class PayDoneBinding implements ViewBinding {

  @NonNull public final FrameLayout root;

  @NonNull public final TextView tvMessage;
  @NonNull public final TextView btnDone;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private PayDoneBinding(@NonNull FrameLayout root, @NonNull TextView tvMessage, @NonNull TextView btnDone) {
    this.root = root;
    this.tvMessage = tvMessage;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PayDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; the view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay_done_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayDoneBinding bind(@NonNull View rootView) {
    // The first view the layout lacks is reported by its id.
    int id;
    // A null lookup leaves this block early and skips the constructor; falling through to the
    // return means both views exist.
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PayDoneBinding((FrameLayout) rootView, tvMessage, btnDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
