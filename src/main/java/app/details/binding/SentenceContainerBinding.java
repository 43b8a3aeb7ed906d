/*
 * Holds typed references to a CardView root and the three views inside it: an image view, a
 * WordSelectTextView and a text view. Callers then reach these views without repeated id lookups.
 * The only entry point is bind, which takes a view that is already inflated. There is no inflate
 * method here, so whoever inflates the layout must call bind with its root.
 */
package app.details.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalvelin.details.R;
import com.zalvelin.view.WordSelectTextView;
import androidx.viewbinding.ViewBindings;

public final class SentenceContainerBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView: bind casts the single root view to CardView and passes it for both
   * fields.
   */
  @NonNull
  public final CardView cardContent;

  @NonNull
  public final AppCompatImageView translateIcon;

  @NonNull
  public final WordSelectTextView sentenceText;

  @NonNull
  public final AppCompatTextView sentenceTranslation;

  public SentenceContainerBinding(@NonNull CardView rootView, @NonNull CardView cardContent,
      @NonNull AppCompatImageView translateIcon, @NonNull WordSelectTextView sentenceText,
      @NonNull AppCompatTextView sentenceTranslation) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.translateIcon = translateIcon;
    this.sentenceText = sentenceText;
    this.sentenceTranslation = sentenceTranslation;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SentenceContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a CardView fails with ClassCastException before any
      // child lookup runs.
      CardView cardContent = (CardView) rootView;

      id = R.id.iv_translate;
      AppCompatImageView translateIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (translateIcon == null) {
        break missingId;
      }

      id = R.id.tv_sentence;
      WordSelectTextView sentenceText = (WordSelectTextView) ViewBindings.findChildViewById(rootView, id);
      if (sentenceText == null) {
        break missingId;
      }

      id = R.id.tv_sentence_zh;
      AppCompatTextView sentenceTranslation =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (sentenceTranslation == null) {
        break missingId;
      }

      return new SentenceContainerBinding((CardView) rootView, cardContent, translateIcon, sentenceText,
          sentenceTranslation);
    }
    // id still holds the last id tried, so the message names the first view not found. For
    // example, it names tv_sentence when iv_translate was found but tv_sentence was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
