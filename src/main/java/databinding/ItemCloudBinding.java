/*
 * Binds one download row's layout. bind finds the name, status, progress bar, icon and import
 * views by id in that order and casts the root to ConstraintLayout. The lookup stops at the first
 * missing id and throws a NullPointerException naming it, so a row layout that loses any of these
 * views fails as soon as a row is bound. Both inflate overloads lead into bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvelin.cloud.R;

/**
 * Holds the views of item_cloud_file_download, one row of the download list.
 */
public final class ItemCloudBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView ivContIcon;

  @NonNull
  public final AppCompatTextView tvImport;

  public ItemCloudBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvStatus, @NonNull ProgressBar progressBar, @NonNull AppCompatImageView ivContIcon, @NonNull AppCompatTextView tvImport) {
    this.root = root;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.progressBar = progressBar;
    this.ivContIcon = ivContIcon;
    this.tvImport = tvImport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent's layout params apply without adding the
   * view, then adds it only when asked; that path needs a non-null parent.
   */
  @NonNull
  public static ItemCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cloud_file_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iv_cont_icon;
      AppCompatImageView ivContIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContIcon == null) {
        break missingId;
      }

      id = R.id.tv_import;
      AppCompatTextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root other than ConstraintLayout throws
      // ClassCastException.
      return new ItemCloudBinding((ConstraintLayout) rootView, tvName, tvStatus, progressBar, ivContIcon, tvImport);
    }
    // id still holds the id that failed, for example R.id.progress_bar when the progress bar is
    // absent, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
