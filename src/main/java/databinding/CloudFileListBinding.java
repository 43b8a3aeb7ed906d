/*
 * Binds the views of the cloud folder screen's layout to typed fields. Both inflate overloads end
 * in bind. bind looks up six children by id in a fixed order and wraps the included empty-state
 * layout in its own LayoutCloudEmptyListBinding, so callers reach the nested views through
 * emptyView. The first id that is not found stops the lookup, and a NullPointerException reports
 * it by resource name, so a layout that drops or renames a view fails at binding time instead of
 * on first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvelin.cloud.R;
import com.zalvelin.view.TopBarView;

/**
 * Holds the views of activity_cloud_file_list, one folder of the cloud drive.
 */
public final class CloudFileListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final AppCompatImageView moreBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvLoading;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final LayoutCloudEmptyListBinding emptyView;

  /**
   * Takes views that were already found and checks nothing, so callers other than bind must pass
   * views from the same inflated layout.
   */
  public CloudFileListBinding(@NonNull ConstraintLayout root, @NonNull TopBarView toolbar, @NonNull AppCompatImageView moreBtn, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvLoading, @NonNull AppCompatTextView tvError, @NonNull LayoutCloudEmptyListBinding emptyView) {
    this.root = root;
    this.toolbar = toolbar;
    this.moreBtn = moreBtn;
    this.recyclerView = recyclerView;
    this.tvLoading = tvLoading;
    this.tvError = tvError;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CloudFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the parent only supplies layout params, then adds the root itself;
   * attachToParent true needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static CloudFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudFileListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.topBarView;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      AppCompatTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The include is found by its include id, and that view is then bound as the empty-state
      // layout's root.
      id = R.id.include_empty_data;
      View emptyViewView = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewView == null) {
        break missingId;
      }
      LayoutCloudEmptyListBinding emptyView = LayoutCloudEmptyListBinding.bind(emptyViewView);

      // Reached only when every lookup succeeded; a root other than ConstraintLayout throws
      // ClassCastException here.
      return new CloudFileListBinding((ConstraintLayout) rootView, toolbar, moreBtn, recyclerView, tvLoading, tvError, emptyView);
    }
    // Example: with iv_more absent, id still holds R.id.iv_more after the break, so the message
    // names that id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
