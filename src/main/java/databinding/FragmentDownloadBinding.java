/*
 * Binds the download list layout, whose root is itself the RecyclerView, so bind does no id lookup
 * and only casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalvelin.cloud.R;

/**
 * Holds the view of fragment_cloud_baidu_download_list: the download list is its root.
 */
public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  public final RecyclerView root;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * root and recyclerView are the same object, so either name reaches the list.
   */
  public FragmentDownloadBinding(@NonNull RecyclerView root) {
    this.root = root;
    this.recyclerView = root;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cloud_baidu_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a RecyclerView throws ClassCastException; there is no missing-view check
   * because there is no child to find.
   */
  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    return new FragmentDownloadBinding((RecyclerView) rootView);
  }
}
