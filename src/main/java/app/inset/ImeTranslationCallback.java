/*
 * Keeps a view visually steady while the soft keyboard animates, then lets it glide to its new
 * place. onPrepare records the view's screen top before the layout change, and onStart measures it
 * again after layout and translates the view back to its old spot. onProgress then moves that
 * offset toward zero along the keyboard animation's fraction, and onEnd clears it. The fields
 * carry state from one callback to the next, so the order onPrepare, onStart, onProgress, onEnd
 * matters.
 */
package app.inset;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.material.animation.AnimationUtils;

public class ImeTranslationCallback extends WindowInsetsAnimationCompat.Callback {

    public final View view;

    /**
     * Reused buffer for getLocationOnScreen, which fills x into index 0 and y into index 1.
     */
    public final int[] location = new int[2];

    /**
     * Screen y of the view before the layout change, set in onPrepare.
     */
    public int startTop;

    /**
     * Old top minus new top; for example, 1200 minus 800 gives 400.
     */
    public int keyboardOffset;

    public ImeTranslationCallback(View view) {
        // Dispatch mode 0 is the library's stop mode, so the animation is not passed on to this
        // view's children.
        super(0);
        this.view = view;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        // Leaves no offset behind once the animation is over.
        view.setTranslationY(0F);
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        view.getLocationOnScreen(location);
        startTop = location[1];
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        for (WindowInsetsAnimationCompat animation: runningAnimations) {
            // Only an animation whose type mask includes the keyboard drives the translation, and
            // the loop stops at the first such animation.
            if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // Goes from the full offset at fraction 0 to no offset at fraction 1; with an
                // offset of 400 at fraction 0.25 the translation is 300.
                view.setTranslationY(AnimationUtils.lerp(keyboardOffset, 0, animation.getInterpolatedFraction()));
                break;
            }
        }
        // Insets are passed on unchanged, not consumed.
        return insets;
    }

    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation, @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        view.getLocationOnScreen(location);
        int top = location[1];
        // Shift the view back to its position before the layout change, then animate it towards zero
        keyboardOffset = startTop - top;
        view.setTranslationY(keyboardOffset);
        return bounds;
    }

}
