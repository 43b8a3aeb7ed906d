package event

/** Posted when the server ends the session (status 2001) and the login state has been cleared. */
object LogoutEvent
