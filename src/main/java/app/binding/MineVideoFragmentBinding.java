/*
 * Binds mine_video_fragment: a ConstraintLayout holding an empty-state container, several images
 * and a RecyclerView. inflate builds the tree, attaches it only when asked, then passes the root
 * to bind. bind checks five ids in order and returns a binding only if each one resolves. The
 * first miss ends the search and produces a NullPointerException carrying that id's resource name.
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

public final class MineVideoFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout; bind's cast throws ClassCastException if the layout puts another
   * type under fl_empty_container.
   */
  @NonNull
  public final ConstraintLayout flEmptyContainer;

  @NonNull
  public final AppCompatImageView ivEmptyVideo;

  @NonNull
  public final AppCompatImageView ivTutorial;

  @NonNull
  public final AppCompatImageView ivVideoImportGif;

  @NonNull
  public final RecyclerView recyclerView;

  public MineVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flEmptyContainer, @NonNull AppCompatImageView ivEmptyVideo,
      @NonNull AppCompatImageView ivTutorial, @NonNull AppCompatImageView ivVideoImportGif,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.flEmptyContainer = flEmptyContainer;
    this.ivEmptyVideo = ivEmptyVideo;
    this.ivTutorial = ivTutorial;
    this.ivVideoImportGif = ivVideoImportGif;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params; the root is added to parent in the next step
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineVideoFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.fl_empty_container;
      ConstraintLayout flEmptyContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flEmptyContainer == null) {
        break missingId;
      }

      id = R.id.iv_empty_video;
      AppCompatImageView ivEmptyVideo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyVideo == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      AppCompatImageView ivTutorial = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, keeping id in step with the view that may be
      // missing.
      id = R.id.iv_video_import_gif;
      AppCompatImageView ivVideoImportGif = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImportGif == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Constructed only after all five lookups return non-null.
      return new MineVideoFragmentBinding((ConstraintLayout) rootView, flEmptyContainer,
          ivEmptyVideo, ivTutorial, ivVideoImportGif, recyclerView);
    }
    // Example: with iv_tutorial absent, fl_empty_container and iv_empty_video resolve, the search
    // stops at iv_tutorial, and recycler_view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
