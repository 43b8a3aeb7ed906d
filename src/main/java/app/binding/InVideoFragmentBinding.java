/*
 * Wraps a ConstraintLayout-rooted layout that holds a retry section and a RecyclerView. inflate
 * creates the hierarchy and hands it to bind, which finds both children by ID. The retry section
 * is turned into its own RetryBinding, so callers reach its inner views through netError rather
 * than through a raw View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import ui.binding.RetryBinding;

import androidx.viewbinding.ViewBindings;

public final class InVideoFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RetryBinding netError;

  @NonNull
  public final RecyclerView recyclerView;

  public InVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RetryBinding netError, @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.netError = netError;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root instead of parent.
    // parent still supplies layout params, and attaching is done separately below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.in_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InVideoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.net_error;
      View netError = ViewBindings.findChildViewById(rootView, id);
      if (netError == null) {
        break missingId;
      }
      RetryBinding binding_netError = RetryBinding.bind(netError);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new InVideoFragmentBinding((ConstraintLayout) rootView, binding_netError,
          recyclerView);
    }
    // Example: if recycler_view is absent, the retry binding built above is discarded and id still
    // holds R.id.recycler_view, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
