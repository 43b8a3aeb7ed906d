/*
 * Binds the details_item_video_clip layout: a CardView root with a ShapeableImageView cover, a
 * selected icon, and time and title texts. inflate builds the tree and hands it to bind, which
 * looks up four required children in a fixed order. The ID under test is kept in id, so the first
 * missing child stops the search and is named in a NullPointerException. The root is cast to
 * CardView unchecked.
 */
package app.details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvelin.details.R;

import androidx.viewbinding.ViewBindings;

/**
 * item视频片段布局
 */
public final class DetailsItemVideoClipBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final ShapeableImageView coverImage;

    @NonNull
    public final AppCompatImageView selectedIcon;

    @NonNull
    public final AppCompatTextView timeText;

    @NonNull
    public final AppCompatTextView titleText;

    public DetailsItemVideoClipBinding(@NonNull CardView rootView,
                                        @NonNull ShapeableImageView coverImage,
                                        @NonNull AppCompatImageView selectedIcon,
                                        @NonNull AppCompatTextView timeText,
                                        @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.selectedIcon = selectedIcon;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsItemVideoClipBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false only yields matching layout params. The
        // explicit addView below attaches when requested and requires a non-null parent.
        View root = inflater.inflate(R.layout.details_item_video_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsItemVideoClipBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Order is iv_cover, iv_selected, tv_time, tv_title, with id set before each. With
            // iv_cover present and iv_selected absent, the message ends in id/iv_selected.
            id = R.id.iv_cover;
            ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage != null) {
                id = R.id.iv_selected;
                AppCompatImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
                if (selectedIcon != null) {
                    id = R.id.tv_time;
                    AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = R.id.tv_title;
                        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // Reached only when every lookup returned a view. A root that is not a
                            // CardView fails here with ClassCastException.
                            return new DetailsItemVideoClipBinding((CardView) rootView, coverImage,
                                    selectedIcon, timeText, titleText);
                        }
                    }
                }
            }
            break missingId;
        }
        // id still holds the ID whose lookup returned null, so the message names that view.
        String missingId0 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
    }
}
