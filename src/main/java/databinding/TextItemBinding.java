/*
 * Binds a single text row. The constructor is private, so inflate and bind are the only ways to
 * get one. bind checks for tv_text before casting the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvelin.amei.R;

/**
 * View binding for item_recommend_aggregation.xml: one line of text, a section title or a
 * recommended search on the aggregation search page; the root takes the text's gravity.
 */
public final class TextItemBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView tvText;

  private TextItemBinding(@NonNull LinearLayout root, @NonNull TextView tvText) {
    this.root = root;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Only this three-argument overload exists; it inflates unattached so the parent's layout params
   * apply, and adds the view only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_recommend_aggregation, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View view) {
    int id = R.id.tv_text;
    TextView tvText = ViewBindings.findChildViewById(view, id);
    // With a single view there is no labeled block; the missing id's resource name goes straight
    // into the NullPointerException.
    if (tvText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TextItemBinding((LinearLayout) view, tvText);
  }
}
