/*
 * Inflates the unit_text_view layout straight into a given parent and binds its two text views
 * from that parent. The binding's root is the parent itself, not a view from the layout, so
 * getRoot returns whatever container was passed to inflate.
 */
package videoplayer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.videoplayer.R;
import androidx.viewbinding.ViewBindings;

public final class UnitTextViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTextUnit;

  public UnitTextViewBinding(@NonNull View rootView, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTextUnit) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.tvTextUnit = tvTextUnit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout is attached directly to it; a null parent throws
    // with this message before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind then searches the
    // parent's descendants, including any views the parent held before.
    inflater.inflate(R.layout.unit_text_view, parent);
    return bind(parent);
  }

  @NonNull
  public static UnitTextViewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.tv_text;
      AppCompatTextView tvText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text_unit;
      AppCompatTextView tvTextUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextUnit == null) {
        break missingId;
      }

      // No cast of the root here, so any View works as root, matching how inflate passes in the
      // parent.
      return new UnitTextViewBinding(rootView, tvText, tvTextUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
