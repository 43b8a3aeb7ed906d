/*
 * Binds the details_fragment_video_clip layout: a FrameLayout root holding a loading icon, a
 * loading layout and a plain RecyclerView. inflate creates the tree and hands it to bind, which
 * looks up the three children in a fixed order. The ID under test is kept in id, so the first
 * missing child aborts the search and is named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;

import androidx.viewbinding.ViewBindings;

/**
 * Fragment视频片段布局
 */
public final class DetailsFragmentVideoClipBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView loadingIcon;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public DetailsFragmentVideoClipBinding(@NonNull FrameLayout rootView,
                                        @NonNull AppCompatImageView loadingIcon,
                                        @NonNull LinearLayout loadingLayout,
                                        @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.loadingIcon = loadingIcon;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsFragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes layout params. The addView below does
        // the attaching when requested and needs a non-null parent then.
        View root = inflater.inflate(R.layout.details_fragment_video_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsFragmentVideoClipBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup. With iv_loading and ll_loading found but recycler_view
            // absent, the message ends in id/recycler_view.
            id = R.id.iv_loading;
            AppCompatImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon != null) {
                id = R.id.ll_loading;
                LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
                if (loadingLayout != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        return new DetailsFragmentVideoClipBinding((FrameLayout) rootView, loadingIcon,
                                loadingLayout, recyclerView);
                    }
                }
            }
            break missingId;
        }
        // Only reached after a failed lookup; id still holds the ID that returned null.
        String missingId0 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
    }
}
