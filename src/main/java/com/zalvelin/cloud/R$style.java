/*
 * Holds the single style id CloudTransparentActivity as a static int; the private constructor
 * blocks instantiation.
 */
package com.zalvelin.cloud;

public final class R$style {
    public static int CloudTransparentActivity = 2132017448;

    private R$style() {
    }
}
