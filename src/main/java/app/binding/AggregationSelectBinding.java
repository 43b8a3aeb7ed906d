/*
 * Binds fragment_aggregation_select, a ConstraintLayout whose only required child is a FlowLayout;
 * inflate delegates to bind, which looks up flow_layout and either wraps it with the root or
 * throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import com.zalvelin.amei.view.FlowLayout;
import androidx.viewbinding.ViewBindings;

public final class AggregationSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  public AggregationSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards gives one path for both
    // cases; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_aggregation_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      return new AggregationSelectBinding((ConstraintLayout) rootView, flowLayout);
    }
    // With a single lookup, id here is always R.id.flow_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
