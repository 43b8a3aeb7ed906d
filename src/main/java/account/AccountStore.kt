package account

import android.app.Application
import app.base2.AppContext
import app.user.DeviceUuid
import com.tencent.mmkv.MMKV
import com.zalvelin.http.config.AppConfig
import com.zalvelin.http.repo.TutorialConfigRepo
import com.zalvelin.pay.repository.VipStatusRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The account at the start of the app. initialize() readies the key-value store the account's
 * settings live in; init(app), once the user has agreed to the terms, makes the device id that
 * requests carry and fetches, once per start, the app's settings (the free period, the prepay
 * mode, the tutorial links) and the signed-in user's membership from the server.
 */
object AccountStore {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize() {
        MMKV.initialize(AppContext.application)
    }

    fun init(application: Application) {
        DeviceUuid.getOrCreateUuid()
        scope.launch {
            AppConfig.fetchConfig()
            TutorialConfigRepo.fetchTutorialConfig()
        }
        VipStatusRepo.refreshStatus()
    }
}
