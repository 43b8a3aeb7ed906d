/*
 * Binds the details_item_sentence layout, a CardView root with a translate icon, count and index
 * texts, a WordSelectTextView sentence and a second sentence text. inflate builds the tree and
 * passes it to bind. bind casts the root, then looks up five required children in a fixed order.
 * The ID under test is kept in id, so the first missing child ends the search and is named in a
 * NullPointerException.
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

import com.zalvelin.details.R;
import com.zalvelin.view.WordSelectTextView;

import androidx.viewbinding.ViewBindings;

/**
 * item视频句子布局
 */
public final class DetailsItemSentenceBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView translateIcon;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final AppCompatTextView indexText;

    @NonNull
    public final WordSelectTextView sentenceText;

    @NonNull
    public final AppCompatTextView sentenceZhText;

    public DetailsItemSentenceBinding(@NonNull CardView rootView, @NonNull CardView cardView,
                                       @NonNull AppCompatImageView translateIcon,
                                       @NonNull AppCompatTextView countText,
                                       @NonNull AppCompatTextView indexText,
                                       @NonNull WordSelectTextView sentenceText,
                                       @NonNull AppCompatTextView sentenceZhText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.translateIcon = translateIcon;
        this.countText = countText;
        this.indexText = indexText;
        this.sentenceText = sentenceText;
        this.sentenceZhText = sentenceZhText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsItemSentenceBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attachToRoot is false. The explicit
        // addView below attaches the root when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.details_item_sentence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsItemSentenceBinding bind(@NonNull View rootView) {
        // The root is cast to CardView before any lookup, so a root of another type fails with
        // ClassCastException first. The same object later fills both rootView and cardView.
        CardView cardView = (CardView) rootView;

        int id;
        missingId:
        {
            // Lookups run in the order iv_translate, tv_count, tv_index, tv_sentence,
            // tv_sentence_zh, each storing its ID first. If tv_sentence alone is absent, the
            // message ends in id/tv_sentence and tv_sentence_zh is never looked up.
            id = R.id.iv_translate;
            AppCompatImageView translateIcon = ViewBindings.findChildViewById(rootView, id);
            if (translateIcon != null) {
                id = R.id.tv_count;
                AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
                if (countText != null) {
                    id = R.id.tv_index;
                    AppCompatTextView indexText = ViewBindings.findChildViewById(rootView, id);
                    if (indexText != null) {
                        id = R.id.tv_sentence;
                        WordSelectTextView sentenceText = ViewBindings.findChildViewById(rootView, id);
                        if (sentenceText != null) {
                            id = R.id.tv_sentence_zh;
                            AppCompatTextView sentenceZhText = ViewBindings.findChildViewById(rootView, id);
                            if (sentenceZhText != null) {
                                return new DetailsItemSentenceBinding((CardView) rootView, cardView,
                                        translateIcon, countText, indexText, sentenceText, sentenceZhText);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only after a failed lookup. getResourceName turns the saved ID into a readable
        // package:type/entry name for the message.
        String missingId0 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
    }
}
