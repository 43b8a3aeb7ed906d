/*
 * Binds the details_item_sentence_header layout, whose only field is its FrameLayout root. inflate
 * creates it and bind wraps it without any child lookups.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;

/**
 * headerView视频句子布局
 */
public final class DetailsItemSentenceHeaderBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    public DetailsItemSentenceHeaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsItemSentenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; the optional addView below attaches the root and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.details_item_sentence_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsItemSentenceHeaderBinding bind(@NonNull View rootView) {
        // Without this check, casting null would pass, and the binding would hold a null root. The
        // check throws NullPointerException with message rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DetailsItemSentenceHeaderBinding((FrameLayout) rootView);
    }
}
