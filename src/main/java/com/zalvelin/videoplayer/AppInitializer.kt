/*
 * Offers a startup hook taking the Application; its init body is empty.
 */
package com.zalvelin.videoplayer

import android.app.Application

object AppInitializer {

    fun init(application: Application) {
    }
}
