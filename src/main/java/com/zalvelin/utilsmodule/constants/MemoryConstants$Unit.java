/*
 * Annotation kept only in source, so compiled class files lack it.
 */
package com.zalvelin.utilsmodule.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemoryConstants$Unit {}
