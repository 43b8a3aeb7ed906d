package upload.model

/**
 * The error part of an upload answer: errno (0 for success) and its message.
 */
class UploadControlModel {
    var errorNum: Int = 0
    var errorMsg: String = ""
}
