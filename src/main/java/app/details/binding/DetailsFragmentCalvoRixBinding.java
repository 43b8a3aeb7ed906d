/*
 * Binds the details_fragment_video_words layout to typed fields. inflate builds the view tree
 * under an optional parent, and bind then finds three required children by ID. bind checks the IDs
 * in a fixed order and keeps the one being checked in id, so the first absent view ends the search
 * and its name goes into a NullPointerException. The root must be a FrameLayout, since bind casts
 * it without checking.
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
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.details.SentenceRecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Fragment视频生词布局
 */
public final class DetailsFragmentCalvoRixBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView loadingIcon;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final SentenceRecyclerView recyclerView;

    public DetailsFragmentCalvoRixBinding(@NonNull FrameLayout rootView,
                                             @NonNull AppCompatImageView loadingIcon,
                                             @NonNull LinearLayout emptyLayout,
                                             @NonNull SentenceRecyclerView recyclerView) {
        this.rootView = rootView;
        this.loadingIcon = loadingIcon;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsFragmentCalvoRixBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. attachToRoot
        // stays false, and attaching, when asked for, is done by the addView below, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.details_fragment_video_words, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsFragmentCalvoRixBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is reassigned before every lookup so that, when a check fails, it still names the
            // missing view. For example, with iv_loading present and ll_empty absent, the message
            // ends in id/ll_empty.
            id = R.id.iv_loading;
            AppCompatImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon != null) {
                id = R.id.ll_empty;
                LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                if (emptyLayout != null) {
                    id = R.id.recycler_view;
                    SentenceRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        return new DetailsFragmentCalvoRixBinding((FrameLayout) rootView, loadingIcon,
                                emptyLayout, recyclerView);
                    }
                }
            }
            // Reached only when some lookup returned null; leaving the block skips the constructor
            // and falls through to the error below.
            break missingId;
        }
        String missingId0 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
    }
}
