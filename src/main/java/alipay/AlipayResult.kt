package alipay

/**
 * What Alipay answers a payment with (PayTask.payV2's map): [resultStatus] "9000" is paid; any
 * other status (6001 cancelled, 4000 failed, ...) is not.
 */
data class AlipayResult(val resultStatus: String, val result: String, val memo: String) {
    companion object {
        fun of(map: Map<String, String>) =
            AlipayResult(map["resultStatus"].orEmpty(), map["result"].orEmpty(), map["memo"].orEmpty())
    }
}
