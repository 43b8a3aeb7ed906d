/*
 * Outer class with no members that only holds a one-method callback interface used to signal that
 * user info changed.
 */
package com.zalvelin.common.event

class UserInfoChangeEvent {
    interface UserInfoChangeEventCallback {
        fun userInfoChangeEvent()
    }
}
