package event

/** Posted when the membership read from the server has been saved to UserSession (VipStatusRepo). */
object VipStatusChangedEvent
