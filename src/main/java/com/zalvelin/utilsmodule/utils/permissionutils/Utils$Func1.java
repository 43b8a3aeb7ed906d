/*
 * Generic function interface mapping one Par argument to a Ret result.
 */
package com.zalvelin.utilsmodule.utils.permissionutils;

public interface Utils$Func1<Ret, Par> {
    Ret call(Par par);
}
