package com.zalvelin.common;

/**
 * Each int array lists the attribute ids one custom view reads, and is passed to
 * obtainStyledAttributes.
 */
public final class R$styleable {
    /**
     * Attributes that can be used with a IconTextView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #IconTextView_android_icon android:icon}</code></td><td></td></tr>
     * <tr><td><code>{@link #IconTextView_android_textSize android:textSize}</code></td><td></td></tr>
     * <tr><td><code>{@link #IconTextView_android_textColor android:textColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #IconTextView_android_text android:text}</code></td><td></td></tr>
     * <tr><td><code>{@link #IconTextView_arrowIcon com.zalvelin.amei:arrowIcon}</code></td><td></td></tr>
     * <tr><td><code>{@link #IconTextView_showArrowIcon com.zalvelin.amei:showArrowIcon}</code></td><td></td></tr>
     * </table>
     * @see #IconTextView_android_icon
     * @see #IconTextView_android_textSize
     * @see #IconTextView_android_textColor
     * @see #IconTextView_android_text
     * @see #IconTextView_arrowIcon
     * @see #IconTextView_showArrowIcon
     */
    public static int[] IconTextView = {
        0x01010002, 0x01010095, 0x01010098, 0x0101014f,
        0x7f04003d, 0x7f0403e4
    };
    /**
     * <p>
     * 这符号是 <code>android_icon</code>
     *
     * @attr name android:icon
     */
    public static int IconTextView_android_icon = 0;
    /**
     * <p>
     * 这符号是 <code>android_text</code>
     *
     * @attr name android:text
     */
    public static int IconTextView_android_text = 3;
    /**
     * <p>
     * 这符号是 <code>android_textColor</code>
     *
     * @attr name android:textColor
     */
    public static int IconTextView_android_textColor = 2;
    /**
     * <p>
     * 这符号是 <code>android_textSize</code>
     *
     * @attr name android:textSize
     */
    public static int IconTextView_android_textSize = 1;
    /**
     * <p>
     * 这符号是 <code>arrowIcon</code>
     *
     * @attr name com.zalvelin.amei:arrowIcon
     */
    public static int IconTextView_arrowIcon = 4;
    /**
     * <p>
     * 这符号是 <code>showArrowIcon</code>
     *
     * @attr name com.zalvelin.amei:showArrowIcon
     */
    public static int IconTextView_showArrowIcon = 5;
    /**
     * Attributes that can be used with a SelectableImageView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #SelectableImageView_selectSrcCompat com.zalvelin.amei:selectSrcCompat}</code></td><td></td></tr>
     * <tr><td><code>{@link #SelectableImageView_srcCompat com.zalvelin.amei:srcCompat}</code></td><td></td></tr>
     * </table>
     * @see #SelectableImageView_selectSrcCompat
     * @see #SelectableImageView_srcCompat
     */
    public static int[] SelectableImageView = {
        0x7f0403d0, 0x7f040411
    };
    /**
     * <p>这符号是 <code>selectSrcCompat</code>
     *
     */
    public static int SelectableImageView_selectSrcCompat = 0;
    /**
     * 这符号是 <code>srcCompat</code>
     *
     * @attr name com.zalvelin.amei:srcCompat
     */
    public static int SelectableImageView_srcCompat = 1;
    /**
     * Attributes that can be used with a TopBarView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #TopBarView_hideBackIcon com.zalvelin.amei:hideBackIcon}</code></td><td></td></tr>
     * <tr><td><code>{@link #TopBarView_icon com.zalvelin.amei:icon}</code></td><td></td></tr>
     * <tr><td><code>{@link #TopBarView_subTitle com.zalvelin.amei:subTitle}</code></td><td></td></tr>
     * <tr><td><code>{@link #TopBarView_subTitleTextColor com.zalvelin.amei:subTitleTextColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #TopBarView_title com.zalvelin.amei:title}</code></td><td></td></tr>
     * <tr><td><code>{@link #TopBarView_titleTextColor com.zalvelin.amei:titleTextColor}</code></td><td></td></tr>
     * </table>
     * @see #TopBarView_hideBackIcon
     * @see #TopBarView_icon
     * @see #TopBarView_subTitle
     * @see #TopBarView_subTitleTextColor
     * @see #TopBarView_title
     * @see #TopBarView_titleTextColor
     */
    public static int[] TopBarView = {
        0x7f040225, 0x7f040235, 0x7f04042a, 0x7f04042b,
        0x7f0404c2, 0x7f0404ce
    };
    /**
     * <p>
     * 这符号是 <code>hideBackIcon</code>
     *
     * @attr name com.zalvelin.amei:hideBackIcon
     */
    public static int TopBarView_hideBackIcon = 0;
    /**
     * <p>
     * 这符号是 <code>icon</code>
     *
     * @attr name com.zalvelin.amei:icon
     */
    public static int TopBarView_icon = 1;
    /**
     * <p>
     * 这符号是 <code>subTitle</code>
     *
     * @attr name com.zalvelin.amei:subTitle
     */
    public static int TopBarView_subTitle = 2;
    /**
     * <p>
     * 这符号是 <code>subTitleTextColor</code>
     *
     * @attr name com.zalvelin.amei:subTitleTextColor
     */
    public static int TopBarView_subTitleTextColor = 3;
    /**
     * <p>
     * 这符号是 <code>title</code>
     *
     * @attr name com.zalvelin.amei:title
     */
    public static int TopBarView_title = 4;
    /**
     * <p>
     * 这符号是 <code>titleTextColor</code>
     *
     * @attr name com.zalvelin.amei:titleTextColor
     */
    public static int TopBarView_titleTextColor = 5;

    private R$styleable() {
    }
}
