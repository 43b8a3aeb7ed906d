package events

/** Posted when a page asks to be closed (bridge command "close"); the web view screen finishes. */
object CloseWebViewEvent
