/*
 * Binds the fragment_initiation_collect layout: a LinearLayout root with a second LinearLayout, a
 * RecyclerView and a title text view. inflate produces the tree and optionally attaches it to
 * parent before handing it to bind. bind looks up the three ids in order and constructs the holder
 * only when every one resolves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentInitiationCollectBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Shares its class with rootView; rootView is the top of the tree, while this is the child
     * found under ll_empty.
     */
    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvTitle;

    public FragmentInitiationCollectBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llEmpty, @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.llEmpty = llEmpty;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInitiationCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_initiation_collect, parent, false);
        // addView is called on parent here, so attachToParent true needs a non-null parent even
        // though the annotation allows null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInitiationCollectBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            // Lookup order sets which id the exception names when more than one is missing:
            // ll_empty is reported ahead of recycler_view, and recycler_view ahead of tv_title.
            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentInitiationCollectBinding((LinearLayout) rootView, llEmpty,
                    recyclerView, tvTitle);
        }
        // getResourceName reports the id that failed, so with only the title absent the message
        // names tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
