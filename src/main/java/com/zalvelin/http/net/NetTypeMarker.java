/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.zalvelin.http.net;

public abstract class NetTypeMarker {
}
