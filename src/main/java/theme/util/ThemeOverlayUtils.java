/*
 * Resolves theme resources from view attributes and wraps a context with them. wrapWithTheme reads
 * materialThemeOverlay and wraps the context in that overlay unless it already carries it. It then
 * layers any theme attribute from the same attribute set on top.
 */
package theme.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 处理主题覆盖
 */
public abstract class ThemeOverlayUtils {
    public static final int[] APP_THEME_ATTRS =
            new int[] {android.R.attr.theme, R.attr.theme};

    public static int getThemeResourceId(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Index 0 of the result is android:theme and index 1 is the Material library's theme
        // attribute, matching the order of APP_THEME_ATTRS.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, APP_THEME_ATTRS);
        final int semThemeResId = typedArray.getResourceId(0, 0);
        final int materialThemeResId = typedArray.getResourceId(1, 0);
        // Both values are read before recycle, because the array must not be used afterwards.
        typedArray.recycle();
        // android:theme wins. For example, android:theme unset (0) with the Material attribute set
        // to T gives T, and neither set gives 0.
        return semThemeResId != 0 ? semThemeResId : materialThemeResId;
    }


    public static final int[] MATERIAL_THEME_OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

    public static int getOverlayThemeId(@NonNull Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int materialThemeOverlayId = typedArray.getResourceId(0, 0 /* defaultValue */);
        typedArray.recycle();
        return materialThemeOverlayId;
    }

    public static Context wrapWithTheme(@NonNull Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        int specificThemeOverlayId = getOverlayThemeId(context, attrs, defStyleAttr, defStyleRes);
        // Only the appcompat ContextThemeWrapper counts, and only when its theme ID equals the
        // overlay, so a context already wrapped with this overlay is not wrapped again.
        final boolean wrapped =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == specificThemeOverlayId;
        if (specificThemeOverlayId != 0 && !wrapped) {
            Context themedContext = new ContextThemeWrapper(context, specificThemeOverlayId);
            // If there is an android:theme, apply it to the wrapped context.
            int appThemeResId = getThemeResourceId(context, attrs);
            if (appThemeResId != 0) {
                // Passing force as true lets the attribute theme override values the overlay
                // already set.
                themedContext.getTheme().applyStyle(appThemeResId, true);
            }
            return themedContext;
        }
        return context;
    }
}
