package com.zalvelin.utilsmodule.event

/** The outcome of a payment as WeChat Pay (WXPayEntryActivity) or Alipay (CNPayLauncher) reports it. */
data class PayEvent(val code: PayEventCode) {
    enum class PayEventCode { WECHAT_PAY_SUCCESS, WECHAT_PAY_FAILED, ALIPAY_PAY_SUCCESS, ALIPAY_PAY_FAILED }
}
