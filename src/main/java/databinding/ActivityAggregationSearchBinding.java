/*
 * Turns activity_aggregation_search into a typed holder of its root LinearLayout and five required
 * child views. Either inflate overload inflates the layout and passes it to bind. bind looks up
 * each child by id and builds the holder only when all five are found; otherwise it throws, naming
 * the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvelin.amei.R;

/**
 * View binding for activity_aggregation_search.xml: the search box with its close and search
 * buttons, the list (history, recommendations, scene covers) and the container of the suggestion
 * and result pages (AggregationSearchActivity).
 */
public final class ActivityAggregationSearchBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final View btnClose;
  @NonNull public final EditText editTextQuery;
  @NonNull public final TextView btnSearch;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final FrameLayout fragmentContainer;

  /**
   * Private, so instances come only from bind, after every view has been found; no field is null.
   */
  private ActivityAggregationSearchBinding(@NonNull LinearLayout root, @NonNull View btnClose, @NonNull EditText editTextQuery, @NonNull TextView btnSearch, @NonNull RecyclerView recyclerView, @NonNull FrameLayout fragmentContainer) {
    this.root = root;
    this.btnClose = btnClose;
    this.editTextQuery = editTextQuery;
    this.btnSearch = btnSearch;
    this.recyclerView = recyclerView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAggregationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAggregationSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root rather than the parent,
    // and the view is then attached by hand; attachToParent true requires a non-null parent.
    View view = inflater.inflate(R.layout.activity_aggregation_search, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityAggregationSearchBinding bind(@NonNull View view) {
    int id;
    // id always holds the id being looked up, so a break reports the first absent view, and the
    // lookups after it do not run. findChildViewById searches below view, not view itself.
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(view, id);
      if (btnClose == null) break missingId;
      id = R.id.edit_text_query;
      EditText editTextQuery = ViewBindings.findChildViewById(view, id);
      if (editTextQuery == null) break missingId;
      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(view, id);
      if (btnSearch == null) break missingId;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) break missingId;
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
      if (fragmentContainer == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAggregationSearchBinding((LinearLayout) view, btnClose, editTextQuery, btnSearch, recyclerView, fragmentContainer);
    }
    // getResourceName gives the full resource name, ending in id/btn_close when btn_close is the
    // absent view.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
