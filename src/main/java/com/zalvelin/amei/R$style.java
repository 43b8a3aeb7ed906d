/*
 * Maps theme and style names to integer IDs held in non-final static ints, in rising order;
 * Theme_AppSplashScreen and Theme_AppSplashScreenTransparent are separate entries, 2132017753 and
 * 2132017754.
 */
package com.zalvelin.amei;

public final class R$style {
    public static int Base_Theme_App = 2132017230;
    public static int CustomMaterialSwitch = 2132017449;
    public static int NavTopTabText = 2132017504;
    public static int Theme_App = 2132017730;
    public static int Theme_AppSplashScreen = 2132017753;
    public static int Theme_AppSplashScreenTransparent = 2132017754;
    public static int Theme_EasterEggDialog = 2132017761;
    public static int Theme_TransparentImgDialog = 2132017836;
    public static int TransparentActivity = 2132017952;

    private R$style() {
    }
}
