/*
 * Binds the nav_study_fragment layout: a ConstraintLayout root with seven directly typed views and
 * three included layouts, each wrapped in its own nested binding (SingleTextBinding,
 * FloatWindowBinding and RetryBinding). inflate creates and optionally attaches the tree, then
 * hands it to bind. bind resolves the ten ids in constructor order, binds each include right after
 * it is found, and constructs the holder once all succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvelin.amei.R;
import ui.binding.RetryBinding;
import androidx.viewbinding.ViewBindings;

public final class NavStudyFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding built from the view under include_count; that include's child views are
     * reached through it rather than through fields here.
     */
    @NonNull
    public final SingleTextBinding includeCount;

    @NonNull
    public final FloatWindowBinding includeFloat;

    @NonNull
    public final AppCompatImageView ivGuide;

    @NonNull
    public final AppCompatImageView ivLearnDone;

    @NonNull
    public final AppCompatImageView ivSearch;

    @NonNull
    public final AppCompatImageView ivSettings;

    /**
     * Comes from the ui.binding package, unlike the other two nested bindings, which share this
     * class's package.
     */
    @NonNull
    public final RetryBinding netError;

    @NonNull
    public final FrameLayout topBar;

    @NonNull
    public final AppCompatTextView tvMenu;

    @NonNull
    public final ViewPager2 viewPager2;

    /**
     * Parameters follow the order in which bind resolves them. No checks happen here, so direct
     * callers must supply matching views.
     */
    public NavStudyFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull SingleTextBinding includeCount, @NonNull FloatWindowBinding includeFloat,
            @NonNull AppCompatImageView ivGuide, @NonNull AppCompatImageView ivLearnDone,
            @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSettings,
            @NonNull RetryBinding netError, @NonNull FrameLayout topBar,
            @NonNull AppCompatTextView tvMenu, @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.includeCount = includeCount;
        this.includeFloat = includeFloat;
        this.ivGuide = ivGuide;
        this.ivLearnDone = ivLearnDone;
        this.ivSearch = ivSearch;
        this.ivSettings = ivSettings;
        this.netError = netError;
        this.topBar = topBar;
        this.tvMenu = tvMenu;
        this.viewPager2 = viewPager2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand keeps root as the inflated layout's own root, since inflating with
        // attachToRoot true would return parent instead. attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.nav_study_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavStudyFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.include_count;
            View includeCount = ViewBindings.findChildViewById(rootView, id);
            if (includeCount == null) {
                break missingId;
            }
            // The include is bound as soon as it is found. A failure inside
            // SingleTextBinding.bind therefore surfaces before the remaining ids here are
            // checked.
            SingleTextBinding binding_includeCount = SingleTextBinding.bind(includeCount);

            id = R.id.include_float;
            View includeFloat = ViewBindings.findChildViewById(rootView, id);
            if (includeFloat == null) {
                break missingId;
            }
            // Exceptions from this nested bind are not caught here, so they leave bind directly
            // and skip the getResourceName message below.
            FloatWindowBinding binding_includeFloat = FloatWindowBinding.bind(includeFloat);

            id = R.id.iv_guide;
            AppCompatImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.iv_learn_done;
            AppCompatImageView ivLearnDone = ViewBindings.findChildViewById(rootView, id);
            if (ivLearnDone == null) {
                break missingId;
            }

            id = R.id.iv_search;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.iv_settings;
            AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.net_error;
            View netError = ViewBindings.findChildViewById(rootView, id);
            if (netError == null) {
                break missingId;
            }
            // If net_error is found, its RetryBinding exists before top_bar, tv_menu and
            // view_pager2 are checked. A missing view_pager2 then discards the three nested
            // bindings already built, since the method throws instead of returning them.
            RetryBinding binding_netError = RetryBinding.bind(netError);

            id = R.id.top_bar;
            FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_menu;
            AppCompatTextView tvMenu = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu == null) {
                break missingId;
            }

            id = R.id.view_pager2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            // The root cast happens last, after the ten lookups and the three nested binds.
            return new NavStudyFragmentBinding((ConstraintLayout) rootView, binding_includeCount,
                    binding_includeFloat, ivGuide, ivLearnDone, ivSearch, ivSettings,
                    binding_netError, topBar, tvMenu, viewPager2);
        }
        // Only reached via break, so id is the last one assigned, the one whose lookup returned
        // null. For instance, a missing tv_menu leaves id set to R.id.tv_menu.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
