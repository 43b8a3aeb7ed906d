/*
 * Binds fragment_exam_select: a ConstraintLayout with an included layout bound through
 * ExamSelectItemBinding, an image and a RecyclerView. inflate takes an optional parent and passes
 * the new root to bind. bind resolves include_phrase first and binds it at once, then checks
 * iv_dengji and recycler_view. It returns the full binding or throws for the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ExamSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built from the include_phrase view, giving typed access to the included layout.
   */
  @NonNull
  public final ExamSelectItemBinding includePhrase;

  @NonNull
  public final AppCompatImageView ivDengji;

  @NonNull
  public final RecyclerView recyclerView;

  public ExamSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExamSelectItemBinding includePhrase, @NonNull AppCompatImageView ivDengji,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includePhrase = includePhrase;
    this.ivDengji = ivDengji;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exam_select, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.include_phrase;
      View includePhrase = ViewBindings.findChildViewById(rootView, id);
      if (includePhrase == null) {
        break missingId;
      }
      // Built right after the lookup, so the included layout is bound before iv_dengji and
      // recycler_view are checked.
      ExamSelectItemBinding binding_includePhrase = ExamSelectItemBinding.bind(includePhrase);

      id = R.id.iv_dengji;
      AppCompatImageView ivDengji = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDengji == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ExamSelectBinding((ConstraintLayout) rootView, binding_includePhrase, ivDengji,
          recyclerView);
    }
    // The message names the id of the failed lookup; with include_phrase absent, nothing else is
    // looked up and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
