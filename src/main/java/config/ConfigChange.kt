/*
 * Holds a landscape flag and an optional Configuration, which only the two-argument constructor
 * sets.
 */
package config

import android.content.res.Configuration

class ConfigChange(val landscape: Boolean) {
    var configuration: Configuration? = null

    constructor(landscape: Boolean, newConfig: Configuration) : this(landscape) {
        configuration = newConfig
    }
}
