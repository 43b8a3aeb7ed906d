/*
 * Creates one shared instance eagerly, during class initialization, and exposes it through a
 * constant.
 */
package com.zalvelin.amei;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();

}
