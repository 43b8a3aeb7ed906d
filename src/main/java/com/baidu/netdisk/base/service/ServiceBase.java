/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.baidu.netdisk.base.service;

public abstract class ServiceBase {
}
