package com.zalvelin.utilsmodule.event

/** Posted once the session of [uid] has been cleared, by a logout or when the server ends the session. */
data class LogoutLoginEvent(val uid: String)
