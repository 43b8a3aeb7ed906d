/*
 * Runs Alipay and WeChat payments from a ViewModel: each payment entry point launches a coroutine,
 * creates an order on the server, then sends a follow-up request whose result is handed to
 * CNPayLauncher to open the payment app. Every request builds an ArrayMap of form fields that
 * includes md5_info from PaySignatureHelper. All requests go through one PayRepository except the
 * sign-status query, which calls CNPayServer directly. For Alipay, the order's sign and renewal
 * flags, together with the caller's needToSign choice, pick deduction, signing or a plain order
 * payment. Each ApiResult is split into success and error branches with handleResult.
 */
package com.zalvelin.pay2

import android.util.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.zalvelin.pay.api.CNPayServer
import com.zalvelin.pay.bean.CreateOrderBean
import com.zalvelin.pay.bean.SignStatusBean
import com.zalvelin.pay.repository.PayRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import result.api.ApiResult

class CNPayViewModel : BasePayViewModel() {
    /**
     * One repository per ViewModel instance, shared by every private request method here except
     * verifySign.
     */
    private val repository = PayRepository()

    /**
     * 支付宝
     * [outTradeNo]  订单号
     * [totalAmount]  支付金额
     */
    private suspend fun alipay(outTradeNo: String, totalAmount: Double): ApiResult<Any> {
        val params = ArrayMap<String, Any>()
        // md5_info is fetched again for every request instead of being stored, so each call
        // carries whatever PaySignatureHelper returns at that moment.
        params["md5_info"] = PaySignatureHelper.getSign()
        params["out_trade_no"] = outTradeNo
        params["total_amount"] = totalAmount
        return repository.requestAlipay(params).handleResponse()
    }

    /**
     * 获取支付签名
     */
    private suspend fun alipayPaySign(outTradeNo: String, totalAmount: Double): ApiResult<Any> {
        val params = ArrayMap<String, Any>()
        params["md5_info"] = PaySignatureHelper.getSign()
        params["out_trade_no"] = outTradeNo
        params["total_amount"] = totalAmount
        return repository.requestAlipayPaySign(params).handleResponse()
    }

    /**
     * 支付宝签约请求
     */
    private suspend fun alipaySign(productId: String): ApiResult<Any> {
        // Unlike the payment requests, the signing request sends only the product id, with no
        // order number or amount.
        val params = ArrayMap<String, Any>()
        params["md5_info"] = PaySignatureHelper.getSign()
        params["product_id"] = productId
        return repository.requestAlipaySign(params).handleResponse()
    }

    /**
     * 创建订单
     * [productId] 商品ID
     * [paymentType] 支付类型 1 支付宝 2 微信
     */
    private suspend fun createObtain(productId: String, paymentType: String): ApiResult<CreateOrderBean> {
        val params = ArrayMap<String, Any>()
        // paymentType is sent as a string, "1" from the Alipay flow and "2" from the WeChat flow.
        // source is fixed, so every order made here reaches the server as android.
        params.put("md5_info", PaySignatureHelper.getSign())
        params.put("source", "android")
        params.put("payment_type", paymentType)
        params.put("product_id", productId)
        return repository.requestCreateOrder(params).handleResponse()
    }

    /**
     * [needToSign] 未签约时是否先去签约
     * 如果没签约,按需走签约或普通支付,如果已经签约,按是否续费走扣费或普通支付
     */
    fun paySignAlipay(
        activity: FragmentActivity,
        needToSign: Boolean,
        productId: String
    ) {
        // The empty handler absorbs any exception thrown inside the coroutine, and viewModelScope
        // cancels the flow once the ViewModel is cleared. A failed createObtain also ends here,
        // because its error branch is empty and nothing is reported to the caller.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Example: signStatus 1 with isRenewal 1 runs alipayPaySign and then aliPayPaySign.
            // signStatus 2 with needToSign false goes straight to aliPayOrder.
            val result = createObtain(productId, "1")
            result.handleResult(
                error = { },
                success = { data ->

                    //signStatus 是否签约状态 1 已签约 2 未签约
                    when (data.signStatus) {
                        // The status is folded into a Boolean?. Any value other than 1 or 2
                        // becomes null, so the ?.let below is skipped and no payment app opens.
                        1 -> {
                            true
                        }

                        2 -> {
                            false
                        }

                        else -> {
                            null
                        }
                    }?.let { signStatus ->

                        //isRenewal 是否为续费 1 续费 2 正常支付
                        if (signStatus) {
                            //已签约,判断是否是续费
                            when (data.isRenewal) {
                                // A renewal on a signed account first needs a deduction sign from
                                // the server. needToSign is passed on to decide which launcher
                                // receives that sign.
                                1 -> {
                                    //续费
                                    alipayPaySign(data.outTradeNo, data.amount).handleResult(
                                        error = { },
                                        success = { sign ->
                                            //调支付宝扣费支付
                                            aliPayPaySign(sign, data.outTradeNo, activity, needToSign)
                                        }
                                    )
                                }

                                // Any isRenewal value other than 1 or 2 falls to the empty else
                                // branch, so the flow stops without paying.
                                2 -> {
                                    //普通支付
                                    aliPayOrder(activity, data.outTradeNo, data.totalAmount)
                                }

                                else -> {}
                            }
                        } else {
                            //未签约
                            if (needToSign) {
                                //去签约
                                alipaySign(data.productId).handleResult(
                                    error = { },
                                    success = { sign ->
                                        aliPaySign(activity, sign, data.productId)
                                    }
                                )
                            } else {
                                //直接去普通支付
                                aliPayOrder(activity, data.outTradeNo, data.totalAmount)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * 查询签约状态
     */
    private suspend fun verifySign(): ApiResult<SignStatusBean> {
        val params = ArrayMap<String, Any>()
        params["md5_info"] = PaySignatureHelper.getSign()
        // This query skips the repository and calls the service returned by
        // CNPayServer.getService() directly.
        return CNPayServer.getService().verifySign(params).handleResponse()
    }

    /**
     * 查询签约状态
     * [success]:成功回调,返回签约信息
     * [error]: 错误回调,返回错误信息
     */
    fun verifySignStatus(success: (SignStatusBean) -> Unit, error: (String) -> Unit) {
        // Callers never handle an ApiResult. A success delivers the SignStatusBean, and an error
        // delivers its message string, through the two callbacks.
        netRequest(
            { verifySign() },
            callBack = { result ->
                result.handleResult(
                    error = { e ->
                        error(e)
                    },
                    success = { data ->
                        success(data)
                    }
                )
            }
        )
    }

    /**
     * 微信支付
     * [outTradeNo] 订单号
     * [totalAmount] 订单金额
     */
    private suspend fun wechatPay(outTradeNo: String, totalAmount: Double): ApiResult<Any> {
        val params = ArrayMap<String, Any>()
        params["md5_info"] = PaySignatureHelper.getSign()
        params["out_trade_no"] = outTradeNo
        params["total_amount"] = totalAmount
        return repository.requestWechatPay(params).handleResponse()
    }

    /**
     * 微信支付
     */
    fun wechatPay(activity: FragmentActivity, productId: String) {
        var outTradeNo = ""
        var totalAmount = 0.0
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Payment type "2" marks a WeChat order. Only after this order succeeds is the prepay
            // request sent with the order's number and total.
            val order = createObtain(productId, "2")
            order.handleResult(
                error = { },
                success = { data ->
                    outTradeNo = data.outTradeNo
                    totalAmount = data.totalAmount
                    //调起微信支付
                    wechatPay(outTradeNo, totalAmount).handleResult(
                        error = { },
                        success = { payInfo ->
                            wechatPayV2(activity, payInfo)
                        }
                    )
                }
            )
        }
    }

    /**
     * 创建微信签约订单
     * [productId] 功能ID
     */
    private suspend fun wechatSign(productId: String): ApiResult<Any> {
        // Like alipaySign, this sends only md5_info and the product id, with no order number or
        // amount.
        val params = ArrayMap<String, Any>()
        params["md5_info"] = PaySignatureHelper.getSign()
        params["product_id"] = productId
        return repository.requestWechatSign(params).handleResponse()
    }

    /** 调支付宝扣费支付: the deduction sign is paid in Alipay, or first goes to signing when [needToSign]. */
    private fun aliPayPaySign(sign: Any, outTradeNo: String, activity: FragmentActivity, needToSign: Boolean) {
        // The sign is cast to String, so a response payload of any other type throws
        // ClassCastException instead of opening Alipay.
        if (needToSign) CNPayLauncher.startAlipayQuery(activity, sign as String)
        else CNPayLauncher.startAlipayPay(activity, sign as String)
    }

    /** 去签约: Alipay opens its signing page for the sign string. */
    private fun aliPaySign(activity: FragmentActivity, sign: Any, productId: String) =
        CNPayLauncher.startAlipaySign(activity, sign as String)

    /** 普通支付: the order string that /alipay/app signs for the order is paid in Alipay. */
    private suspend fun aliPayOrder(activity: FragmentActivity, outTradeNo: String, totalAmount: Double) =
        alipay(outTradeNo, totalAmount).handleResult(
            error = { },
            success = { orderInfo -> CNPayLauncher.startAlipayPay(activity, orderInfo as String) }
        )

    /** 调起微信支付: the prepay order goes to WeChat as JSON, which WechatPay reads back. */
    private fun wechatPayV2(activity: FragmentActivity, payInfo: Any) =
        CNPayLauncher.startWechatPay(activity, GsonBuilder().disableHtmlEscaping().create().toJson(payInfo))
}
