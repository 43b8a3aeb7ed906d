package com.zalvelin.pay.repository;

import android.util.ArrayMap;

import com.hy.pay.bean.WechatPayBean;
import com.hy.pay.bean.WechatSignInfoBean;
import com.zalvelin.http.base.BaseResponse;
import com.zalvelin.pay.api.CNPayServer;
import com.zalvelin.pay.bean.CreateOrderBean;

import kotlin.coroutines.Continuation;

/**
 * Thin pass-through to the CNPayServer service, with no caching or checks.
 */
public final class PayRepository {

    /**
     * The Continuation parameter marks a Kotlin suspend call (Kotlin calls these as suspend
     * functions returning the continuation's type). The Object return is either the result or the
     * coroutine suspension marker, so pass it straight back unchanged.
     */
    public final Object requestAlipay(ArrayMap params, Continuation<? super BaseResponse<String>> cont) {
        return CNPayServer.Companion.getService().alipay(params, cont);
    }

    public final Object requestAlipayPaySign(ArrayMap params, Continuation<? super BaseResponse<String>> cont) {
        return CNPayServer.Companion.getService().alipayPaySign(params, cont);
    }

    public final Object requestAlipaySign(ArrayMap params, Continuation<? super BaseResponse<String>> cont) {
        return CNPayServer.Companion.getService().alipaySign(params, cont);
    }

    /**
     * params is forwarded unchanged, so the caller builds the whole request map.
     */
    public final Object requestCreateOrder(ArrayMap params, Continuation<? super BaseResponse<CreateOrderBean>> cont) {
        return CNPayServer.Companion.getService().createOrder(params, cont);
    }

    public final Object requestWechatPay(ArrayMap params, Continuation<? super BaseResponse<WechatPayBean>> cont) {
        return CNPayServer.Companion.getService().wechatPay(params, cont);
    }

    public final Object requestWechatSign(ArrayMap params, Continuation<? super BaseResponse<WechatSignInfoBean>> cont) {
        return CNPayServer.Companion.getService().wechatSign(params, cont);
    }
}
