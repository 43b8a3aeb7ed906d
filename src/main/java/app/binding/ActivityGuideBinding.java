/*
 * Binds the activity_guide layout, exposing a ViewPager2, a next-button FrameLayout with its text
 * view, and a guideline. inflate builds the tree without attaching it, adds it to parent when
 * asked, and passes it to bind. bind checks the four required ids in a fixed order and constructs
 * the holder only when all are present. The fields are final, so a binding keeps the same views
 * for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityGuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout btnNextContainer;

    @NonNull
    public final AppCompatTextView btnNextText;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout btnNextContainer, @NonNull AppCompatTextView btnNextText,
            @NonNull Guideline guideline, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnNextContainer = btnNextContainer;
        this.btnNextText = btnNextText;
        this.guideline = guideline;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root comes back detached
        // and with no layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        // Attaching here rather than through the inflater keeps root as the inflated layout's own
        // root, because inflating with attachToRoot true would return parent instead. With
        // attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuideBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            // When several ids are absent, the message names the first one checked in this order.
            // For example, with both btnNextLL and viewPager missing, it reports btnNextLL.
            id = R.id.btnNextLL;
            FrameLayout btnNextContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnNextContainer == null) {
                break missingId;
            }

            id = R.id.btnNextText;
            AppCompatTextView btnNextText = ViewBindings.findChildViewById(rootView, id);
            if (btnNextText == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityGuideBinding((ConstraintLayout) rootView, btnNextContainer,
                    btnNextText, guideline, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
