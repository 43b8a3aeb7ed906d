/*
 * Binds the activity_import_video_tutorial layout to its root ConstraintLayout and two image
 * views. inflate creates the tree, optionally adds it to parent, and hands it to bind. bind looks
 * up both ids in order and builds the holder only when both are found; otherwise it throws a
 * NullPointerException naming the missing id.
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

import com.zalvelin.amei.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityImportVideoTutorialBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivButton;

    @NonNull
    public final AppCompatImageView topImage;

    public ActivityImportVideoTutorialBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivButton, @NonNull AppCompatImageView topImage) {
        this.rootView = rootView;
        this.ivButton = ivButton;
        this.topImage = topImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImportVideoTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImportVideoTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_import_video_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImportVideoTutorialBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_button;
            // The generic lookup casts at this assignment, so a view of another class under
            // iv_button throws ClassCastException instead of taking the missing-id path.
            AppCompatImageView ivButton = ViewBindings.findChildViewById(rootView, id);
            if (ivButton == null) {
                break missingId;
            }

            id = R.id.top_image;
            AppCompatImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top-level view is not a
            // ConstraintLayout.
            return new ActivityImportVideoTutorialBinding((ConstraintLayout) rootView, ivButton,
                    topImage);
        }
        // Reached only by a break, so id holds the lookup that returned null. getResourceName
        // turns it into package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
