/*
 * Binds the single retry button inside a network error block whose root must be a LinearLayout.
 * bind looks the button up under the given root and throws NullPointerException naming its id when
 * it is absent, so a returned binding always holds both views.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvelin.common.R;

/**
 * Holds the views of common_net_error.xml, the "network error" block with its retry button. It is
 * only ever included, so it has bind alone.
 */
public final class RetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView retryButton;

  private RetryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryBinding bind(@NonNull View rootView) {
    int id = R.id.btn_retry;
    AppCompatTextView retryButton = ViewBindings.findChildViewById(rootView, id);
    if (retryButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root passed in is not a LinearLayout.
    return new RetryBinding((LinearLayout) rootView, retryButton);
  }
}
