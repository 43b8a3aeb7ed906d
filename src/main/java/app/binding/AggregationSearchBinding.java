/*
 * Wraps fragment_aggregation_search, whose FrameLayout root holds a loading image, an empty-state
 * LinearLayout and a RecyclerView. inflate produces the view tree and hands it to bind. bind
 * checks iv_loading, ll_empty and recycler_view in that order and throws on the first one it
 * cannot find, so callers get every reference or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class AggregationSearchBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  public AggregationSearchBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_aggregation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.iv_loading;
      AppCompatImageView ivLoading = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout here; all three children were found above, so the
      // constructor never receives a null.
      return new AggregationSearchBinding((FrameLayout) rootView, ivLoading, llEmpty, recyclerView);
    }
    // Reached only through a break, with id left on the missing view; if ll_empty is absent, the
    // NullPointerException message is the prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
