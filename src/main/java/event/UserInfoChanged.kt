package event

/** Posted after a purchase once UserSession holds the membership the server reports (CNPayLauncher). */
object UserInfoChanged
