package event

import org.json.JSONObject

/**
 * A call into a web page: the page's function [name], the callback it may answer to, and the data
 * handed to it.
 */
data class ViewEvent(val name: String, val callback: String, val data: JSONObject)
