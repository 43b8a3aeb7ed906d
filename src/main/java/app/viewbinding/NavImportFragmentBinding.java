/*
 * Binds the import navigation fragment layout: a ConstraintLayout root holding a frame for
 * fragments, close, close-tips and tutorial images, five import rows, an items container, a top
 * tips row, a tutorial text and a title. Only the parent-taking inflate exists; it builds the
 * tree, optionally attaches it, and calls bind. bind resolves thirteen children in a fixed order
 * and throws on the first missing one, so every field of a returned binding is non-null.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.vimport.R;

import androidx.viewbinding.ViewBindings;

public final class NavImportFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A plain FrameLayout, not a FragmentContainerView, found under fl_fragment_container.
   */
  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCloseTips;

  @NonNull
  public final AppCompatImageView ivTutorial;

  @NonNull
  public final LinearLayout llAlbumImport;

  @NonNull
  public final LinearLayout llAliCloudImport;

  @NonNull
  public final LinearLayout llBaiduCloudImport;

  @NonNull
  public final LinearLayout llFileImport;

  /**
   * llItems is a separate child from the five import rows and is checked between llFileImport and
   * llTopTips.
   */
  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout llTopTips;

  @NonNull
  public final LinearLayout llWifiImport;

  @NonNull
  public final AppCompatTextView tvImportTutorial;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameters follow alphabetical id order, the same order bind looks them up; adjacent
   * LinearLayout parameters can be swapped without a compile error, so callers must match
   * positions.
   */
  public NavImportFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout flFragmentContainer, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCloseTips, @NonNull AppCompatImageView ivTutorial,
      @NonNull LinearLayout llAlbumImport, @NonNull LinearLayout llAliCloudImport,
      @NonNull LinearLayout llBaiduCloudImport, @NonNull LinearLayout llFileImport,
      @NonNull LinearLayout llItems, @NonNull LinearLayout llTopTips,
      @NonNull LinearLayout llWifiImport, @NonNull AppCompatTextView tvImportTutorial,
      @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.flFragmentContainer = flFragmentContainer;
    this.ivClose = ivClose;
    this.ivCloseTips = ivCloseTips;
    this.ivTutorial = ivTutorial;
    this.llAlbumImport = llAlbumImport;
    this.llAliCloudImport = llAliCloudImport;
    this.llBaiduCloudImport = llBaiduCloudImport;
    this.llFileImport = llFileImport;
    this.llItems = llItems;
    this.llTopTips = llTopTips;
    this.llWifiImport = llWifiImport;
    this.tvImportTutorial = tvImportTutorial;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NavImportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, addView needs a non-null parent, and the later
    // bind can still throw after the view is added.
    View root = inflater.inflate(R.layout.nav_import_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavImportFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Thirteen lookups each set id before testing, so the break leaves id on the first absent
    // view; for example, with ll_items and tv_title both missing, the exception names ll_items.
    missingId: {
      id = R.id.fl_fragment_container;
      // findChildViewById returns null when no view under the root has the id, which is what
      // triggers each break.
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_close_tips;
      AppCompatImageView ivCloseTips = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseTips == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      AppCompatImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.ll_album_import;
      // Four of the import rows are resolved consecutively from here; ll_wifi_import comes later,
      // after ll_top_tips, by alphabetical order.
      LinearLayout llAlbumImport = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumImport == null) {
        break missingId;
      }

      id = R.id.ll_ali_cloud_import;
      LinearLayout llAliCloudImport = ViewBindings.findChildViewById(rootView, id);
      if (llAliCloudImport == null) {
        break missingId;
      }

      id = R.id.ll_baidu_cloud_import;
      LinearLayout llBaiduCloudImport = ViewBindings.findChildViewById(rootView, id);
      if (llBaiduCloudImport == null) {
        break missingId;
      }

      id = R.id.ll_file_import;
      LinearLayout llFileImport = ViewBindings.findChildViewById(rootView, id);
      if (llFileImport == null) {
        break missingId;
      }

      id = R.id.ll_items;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.ll_top_tips;
      LinearLayout llTopTips = ViewBindings.findChildViewById(rootView, id);
      if (llTopTips == null) {
        break missingId;
      }

      id = R.id.ll_wifi_import;
      LinearLayout llWifiImport = ViewBindings.findChildViewById(rootView, id);
      if (llWifiImport == null) {
        break missingId;
      }

      id = R.id.tv_import_tutorial;
      AppCompatTextView tvImportTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvImportTutorial == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's order; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new NavImportFragmentBinding((ConstraintLayout) rootView, flFragmentContainer, ivClose,
          ivCloseTips, ivTutorial, llAlbumImport, llAliCloudImport, llBaiduCloudImport,
          llFileImport, llItems, llTopTips, llWifiImport, tvImportTutorial, tvTitle);
    }
    // Reached only through a break; the resource name of the failing id forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
