package com.zalvelin.pay

import result.api.ApiResult

// Errors of this request are ignored
internal suspend fun wechatPayEmptyErrorHandler(it: ApiResult.ErrorResult) {
}
