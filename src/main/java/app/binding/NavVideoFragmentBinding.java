/*
 * Binds the nav_video_fragment layout: a ConstraintLayout root with a TabLayout, a ViewPager2, an
 * image view, and an included layout wrapped in FloatWindowBinding. inflate creates and optionally
 * attaches the tree and hands it to bind. bind checks the four ids in order, binds the include as
 * soon as it is found, and builds the holder only after all lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class NavVideoFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding for the view under include_float; NavStudyFragmentBinding uses the same
     * binding type for its include of that id.
     */
    @NonNull
    public final FloatWindowBinding includeFloat;

    @NonNull
    public final AppCompatImageView ivImportVideo;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager2;

    public NavVideoFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull FloatWindowBinding includeFloat, @NonNull AppCompatImageView ivImportVideo,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.includeFloat = includeFloat;
        this.ivImportVideo = ivImportVideo;
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root parent-derived layout params while
        // still returning the root itself. The manual addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.nav_video_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavVideoFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.include_float;
            View includeFloat = ViewBindings.findChildViewById(rootView, id);
            if (includeFloat == null) {
                break missingId;
            }
            // The include is bound before any other id is checked, so an exception from
            // FloatWindowBinding.bind escapes this method before iv_import_video, tab_layout or
            // view_pager2 is examined.
            FloatWindowBinding binding_includeFloat = FloatWindowBinding.bind(includeFloat);

            id = R.id.iv_import_video;
            AppCompatImageView ivImportVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivImportVideo == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new NavVideoFragmentBinding((ConstraintLayout) rootView,
                    binding_includeFloat, ivImportVideo, tabLayout, viewPager2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
