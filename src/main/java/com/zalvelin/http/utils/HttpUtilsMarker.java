/*
 * Empty abstract class; it has no members to inherit or call.
 */
package com.zalvelin.http.utils;

public abstract class HttpUtilsMarker {
}
