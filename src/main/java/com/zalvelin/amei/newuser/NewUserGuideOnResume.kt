/*
 * Fetches the daily recommend config for the current user and shows at most one new-user screen.
 * In priority order these are the import tutorial, the unlock activity, the free-use dialog and
 * finally the daily recommendation sheet. The request runs in the caller's scope and sends the
 * registration time and region. NewUserState is updated from every successful response before the
 * enable check, so it changes even when nothing is shown.
 */
package com.zalvelin.amei.newuser

import androidx.fragment.app.FragmentActivity
import app.dialog.FreeUseDialog
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.ktx.requestNet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun FragmentActivity.loadNewUserGuide(mainScope: CoroutineScope) {
    val activity = this
    mainScope.launch {
        // The registration time goes to the server as its toString form, alongside the region from
        // UserRegionUtils.
        requestNet(
            request = {
                val registDate = UserSession.getRegisterTime()
                val region = UserRegionUtils.getRegion()
                Api2Server.instance.dailyRecommend(
                    registerTime = registDate.toString(),
                    countryCode = region,
                )
            },
            onSuccess = { dailyRecommend ->
                NewUserState.setNewUser(dailyRecommend.enableXlInstallDialog)
                if (!dailyRecommend.enable) {
                    // Returning from the requestNet lambda label ends onSuccess without showing
                    // any screen.
                    return@requestNet
                }
                val dialog = dailyRecommend.dialog
                if (dialog.showImportTutorial) {
                    // The flag is stored before the tutorial starts and is stored even if start
                    // skips launching because a tutorial is already open.
                    PreferenceStore.putBoolean(
                        "needRepostMonetizationInstallStatus",
                        true
                    )
                    ImportVideoTutorialActivity.start(
                        activity,
                        dialog.url,
                        dialog.img
                    )
                    // The return also happens when start skipped the launch, so no lower-priority
                    // screen appears in that case.
                    return@requestNet
                }
                if (ImportVideoUnlockActivity.shouldShow()) {
                    ImportVideoUnlockActivity.start(activity)
                    return@requestNet
                }
                if (FreeUseDialog.shouldShow()) {
                    val freeUseDialog = FreeUseDialog(activity)
                    freeUseDialog.show()
                    return@requestNet
                }
                val recommend = dailyRecommend.dailyRecommend
                if (recommend != null && !activity.isDestroyed && !activity.supportFragmentManager.isStateSaved) {
                    DailyRecommendSheet.show2(
                        activity,
                        recommend.id,
                        recommend.img,
                        recommend.url
                    )
                }
            }
        )
    }
}
