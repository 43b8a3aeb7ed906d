package message

import android.os.Bundle

/**
 * One message of the transfer parts: what happened (what), to which task (arg1), its state (arg2).
 */
class TransmitMessage(val what: Int, val arg1: Int, val arg2: Int, val data: Bundle?)
