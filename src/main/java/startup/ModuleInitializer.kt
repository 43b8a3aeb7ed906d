package startup

import account.AccountStore
import android.app.Application

/**
 * What starts only after the user agrees to the terms: on the first run the application skipped
 * it (AMeiApplication runs AccountStore.init itself on later starts).
 */
object ModuleInitializer {
    fun init(application: Application) {
        AccountStore.init(application)
    }
}
