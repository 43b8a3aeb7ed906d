/*
 * Binds the empty-state layout, which exposes only its LinearLayout root; CloudFileListBinding
 * builds one from its included view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalvelin.cloud.R;

/**
 * Holds the views of layout_cloud_empty_list, the empty state of a cloud folder.
 */
public final class LayoutCloudEmptyListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public LayoutCloudEmptyListBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCloudEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static LayoutCloudEmptyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cloud_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookup happens, only a cast, so a root that is not a LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  public static LayoutCloudEmptyListBinding bind(@NonNull View rootView) {
    return new LayoutCloudEmptyListBinding((LinearLayout) rootView);
  }
}
