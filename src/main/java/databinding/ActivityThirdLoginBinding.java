/*
 * Binds activity_third_login to a holder of its root FrameLayout and three required children.
 * inflate hands the inflated layout to bind. bind looks up btn_close, btn_wechat_login and
 * tv_agreement in that order and builds the holder only if all three exist; otherwise it throws,
 * naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvelin.login.R;

/**
 * View binding for activity_third_login.xml: the WeChat sign-in screen (ThirdLoginActivity).
 */
public final class ActivityThirdLoginBinding implements ViewBinding {

  @NonNull public final FrameLayout root;

  @NonNull public final ImageView btnClose;
  @NonNull public final TextView btnWechatLogin;
  @NonNull public final TextView tvAgreement;

  private ActivityThirdLoginBinding(@NonNull FrameLayout root, @NonNull ImageView btnClose, @NonNull TextView btnWechatLogin, @NonNull TextView tvAgreement) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnWechatLogin = btnWechatLogin;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_third_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdLoginBinding bind(@NonNull View rootView) {
    // The first view the layout lacks is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_close;
      // btn_close must be an ImageView here; a view of another type under that id throws
      // ClassCastException instead of the missing-view message.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_wechat_login;
      TextView btnWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException in this cast.
      return new ActivityThirdLoginBinding((FrameLayout) rootView, btnClose, btnWechatLogin, tvAgreement);
    }
    // If tv_agreement is absent, the message ends with id/tv_agreement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
