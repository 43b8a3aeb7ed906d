/*
 * Binds the details_fragment_video layout to typed fields: a FrameLayout root, a loading icon, a
 * loading layout and text, and a SentenceRecyclerView. inflate builds the tree and passes it to
 * bind, which finds four required children in a fixed order. bind keeps the ID under test in id,
 * so the first missing view stops the search and is named in a NullPointerException. The root is
 * cast to FrameLayout without a check.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.details.SentenceRecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Fragment视频布局
 */
public final class DetailsFragmentVideoBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView loadingIcon;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final SentenceRecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView loadingText;

    public DetailsFragmentVideoBinding(@NonNull FrameLayout rootView,
                                        @NonNull AppCompatImageView loadingIcon,
                                        @NonNull LinearLayout loadingLayout,
                                        @NonNull SentenceRecyclerView recyclerView,
                                        @NonNull AppCompatTextView loadingText) {
        this.rootView = rootView;
        this.loadingIcon = loadingIcon;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsFragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here because attachToRoot is false. When
        // attachToParent is true, the explicit addView below attaches the root and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.details_fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsFragmentVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup first stores its ID in id. If the first three views are found but
            // tv_loading_text is absent, the exception message ends in id/tv_loading_text.
            id = R.id.iv_loading;
            AppCompatImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon != null) {
                id = R.id.ll_loading;
                LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
                if (loadingLayout != null) {
                    id = R.id.recycler_view;
                    SentenceRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.tv_loading_text;
                        AppCompatTextView loadingText = ViewBindings.findChildViewById(rootView, id);
                        if (loadingText != null) {
                            // Reached only when all four lookups succeed. The root cast throws
                            // ClassCastException if the layout root is another view type.
                            return new DetailsFragmentVideoBinding((FrameLayout) rootView, loadingIcon,
                                    loadingLayout, recyclerView, loadingText);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the saved integer ID into a package:type/entry name, so the error
        // names the missing view readably.
        String missingId0 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
    }
}
