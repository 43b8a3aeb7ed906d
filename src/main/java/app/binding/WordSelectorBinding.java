/*
 * Binds the fragment_word_selector layout: a LinearLayout root with a RecyclerView and four
 * included blocks, stage_1 through stage_4, each wrapped in its own SelectedCountItemBinding.
 * inflate passes the inflated root to bind. bind finds the RecyclerView first, then each include
 * in order, binding each include as soon as it is found. Any missing view ends the lookup with an
 * exception, so bind either returns a complete binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class WordSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * stage1 to stage4 are nested bindings, one per included block, and their inner views are
   * reached through them.
   */
  @NonNull
  public final SelectedCountItemBinding stage1;

  @NonNull
  public final SelectedCountItemBinding stage2;

  @NonNull
  public final SelectedCountItemBinding stage3;

  @NonNull
  public final SelectedCountItemBinding stage4;

  public WordSelectorBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull SelectedCountItemBinding stage1, @NonNull SelectedCountItemBinding stage2,
      @NonNull SelectedCountItemBinding stage3, @NonNull SelectedCountItemBinding stage4) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stage1 = stage1;
    this.stage2 = stage2;
    this.stage3 = stage3;
    this.stage4 = stage4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this root while the parent still supplies layout params.
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_word_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordSelectorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stage_1;
      View stage1;
      // Fetched as a plain View so SelectedCountItemBinding.bind can wrap the include. Any
      // exception from that call leaves this method at once, before the next stage is looked up.
      stage1 = ViewBindings.findChildViewById(rootView, id);
      if (stage1 == null) {
        break missingId;
      }
      SelectedCountItemBinding binding_stage1 = SelectedCountItemBinding.bind(stage1);

      id = R.id.stage_2;
      View stage2;
      stage2 = ViewBindings.findChildViewById(rootView, id);
      if (stage2 == null) {
        break missingId;
      }
      SelectedCountItemBinding binding_stage2 = SelectedCountItemBinding.bind(stage2);

      id = R.id.stage_3;
      View stage3;
      stage3 = ViewBindings.findChildViewById(rootView, id);
      if (stage3 == null) {
        break missingId;
      }
      SelectedCountItemBinding binding_stage3 = SelectedCountItemBinding.bind(stage3);

      id = R.id.stage_4;
      View stage4;
      stage4 = ViewBindings.findChildViewById(rootView, id);
      if (stage4 == null) {
        break missingId;
      }
      SelectedCountItemBinding binding_stage4 = SelectedCountItemBinding.bind(stage4);

      // The root is cast to LinearLayout, so a different root type throws ClassCastException here.
      return new WordSelectorBinding((LinearLayout) rootView, recyclerView, binding_stage1,
          binding_stage2, binding_stage3, binding_stage4);
    }
    // id names the first view not found, because each lookup sets id before it runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
