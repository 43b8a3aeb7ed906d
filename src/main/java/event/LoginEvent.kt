package event

/** The code WeChat hands back after a sign-in request (WXEntryActivity); ThirdLoginActivity turns it into a session. */
data class LoginEvent(val code: String)
