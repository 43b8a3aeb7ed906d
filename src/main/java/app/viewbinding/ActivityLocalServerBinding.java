/*
 * Holds typed references to the views of the local-server activity layout so callers need no id
 * lookups. inflate builds the view tree from that layout, optionally adds it to a parent, and
 * passes it to bind. bind looks up each required child by id in a fixed order, wraps the nested
 * step section through LocalServerStepBinding.bind, and throws on the first view it cannot find.
 * Every field is final and set once by the constructor.
 */
package app.viewbinding;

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

import com.zalvelin.amei.vimport.R;
import com.zalvelin.view.TopBarView;

import androidx.viewbinding.ViewBindings;

public final class ActivityLocalServerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imgMacPhone;

  /**
   * A nested binding rather than a raw view, built from the child found under
   * R.id.local_server_step.
   */
  @NonNull
  public final LocalServerStepBinding localServerStep;

  @NonNull
  public final RecyclerView rvFileList;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final AppCompatTextView tvBottomTip;

  @NonNull
  public final AppCompatTextView tvStatus;

  public ActivityLocalServerBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imgMacPhone, @NonNull LocalServerStepBinding localServerStep,
      @NonNull RecyclerView rvFileList, @NonNull TopBarView topBar,
      @NonNull AppCompatTextView tvBottomTip, @NonNull AppCompatTextView tvStatus) {
    this.root = root;
    this.imgMacPhone = imgMacPhone;
    this.localServerStep = localServerStep;
    this.rvFileList = rvFileList;
    this.topBar = topBar;
    this.tvBottomTip = tvBottomTip;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLocalServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand below, so attachToParent true needs a
    // non-null parent or addView fails with a NullPointerException; bind runs after that add, so a
    // missing child throws with the view already attached.
    View root = inflater.inflate(R.layout.activity_local_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalServerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the missing view's id,
    // and only a full set of views reaches the return inside.
    missingId: {
      id = R.id.img_mac_phone;
      AppCompatImageView imgMacPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgMacPhone == null) {
        break missingId;
      }

      id = R.id.local_server_step;
      View localServerStep = ViewBindings.findChildViewById(rootView, id);
      if (localServerStep == null) {
        break missingId;
      }
      // Binding the included view also checks its own children, so a missing tv_ip_address throws
      // from LocalServerStepBinding naming that id.
      LocalServerStepBinding binding_localServerStep = LocalServerStepBinding.bind(localServerStep);

      id = R.id.rv_file_list;
      RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
      if (rvFileList == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      AppCompatTextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityLocalServerBinding((ConstraintLayout) rootView, imgMacPhone,
          binding_localServerStep, rvFileList, topBar, tvBottomTip, tvStatus);
    }
    // Turns the numeric id into its full resource name for the message, e.g. a name ending in
    // id/top_bar when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
