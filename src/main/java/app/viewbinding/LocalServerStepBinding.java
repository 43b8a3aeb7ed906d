/*
 * Binds the step section layout, a LinearLayout root with the tv_ip_address text. It offers bind
 * only, with no inflate, and ActivityLocalServerBinding.bind calls it on the included view it
 * finds.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.vimport.R;

import androidx.viewbinding.ViewBindings;

public final class LocalServerStepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView tvIpAddress;

  public LocalServerStepBinding(@NonNull LinearLayout root,
      @NonNull AppCompatTextView tvIpAddress) {
    this.root = root;
    this.tvIpAddress = tvIpAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LocalServerStepBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The single required child; if it is absent, bind throws naming tv_ip_address.
      id = R.id.tv_ip_address;
      AppCompatTextView tvIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIpAddress == null) {
        break missingId;
      }

      // The passed view itself must be a LinearLayout or the cast throws.
      return new LocalServerStepBinding((LinearLayout) rootView, tvIpAddress);
    }
    // Names the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
