package proxy

/**
 * The session an upload's part list is sent for: its owner and session ids.
 */
class RustApserverProxy(val ownerId: String?, val sessionId: String?)
