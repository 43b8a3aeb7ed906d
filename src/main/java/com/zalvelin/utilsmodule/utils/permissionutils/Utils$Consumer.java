/*
 * Generic interface taking one T value through accept, returning nothing.
 */
package com.zalvelin.utilsmodule.utils.permissionutils;

public interface Utils$Consumer<T> {
    void accept(T data);
}
