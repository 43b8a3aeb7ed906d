/*
 * Holds the common package's style resource ids as static int fields, used when theming dialogs
 * and shaping views. The private constructor keeps the class from being instantiated.
 */
package com.zalvelin.common;

public final class R$style {
    public static int BaseBottomSheetDialog = 2132017443;
    public static int CircleShapeAppearance = 2132017447;
    public static int DefIconTextView = 2132017450;
    public static int LoadingDialog = 2132017483;
    public static int ShapeAppearance12dp = 2132017584;
    public static int ShapeAppearance4dp = 2132017585;

    private R$style() {
    }
}
