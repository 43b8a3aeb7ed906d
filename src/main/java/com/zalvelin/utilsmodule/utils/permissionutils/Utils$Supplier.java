/*
 * Generic interface producing a T value from get with no arguments.
 */
package com.zalvelin.utilsmodule.utils.permissionutils;

public interface Utils$Supplier<T> {
    T get();
}
