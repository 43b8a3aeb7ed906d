/*
 * Adds common parameters to GET and POST requests and logs the resulting parameters before
 * sending. buildCommonParams fills a map with device, user and signing fields, turns it into JSON,
 * encrypts it and passes the ciphertext synchronously to a callback, which each branch uses to add
 * "ts". GET requests get ts plus each common field as query parameters. Form POSTs are rebuilt
 * from their original fields, the common fields and ts, and multipart POSTs get ts followed by the
 * original parts. Other methods pass through unchanged.
 */
package net.landevex

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.base2.AppContext
import app.prefs.CipherHelper
import app.prefs.DeviceInfo2
import app.prefs.Hasher
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.user.DeviceUuid
import app.user.UserSession
import com.google.gson.Gson
import com.zalvelin.http.autoservice.IHttpLogProcess
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import org.json.JSONObject
import java.util.Locale

object SignInterceptor : Interceptor {
    val logProcess: IHttpLogProcess? = ServiceLoaderUtils.loadService(IHttpLogProcess::class.java)
    val telephonyManager: TelephonyManager =
        AppContext.instance.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * 构建公共参数
     */
    private fun buildCommonParams(params: MutableMap<String, String?>, callback: (String) -> Unit) {
        val uuid = DeviceUuid.getOrCreateUuid()
        val timestamp = System.currentTimeMillis() / 1000
        // 10 位随机数
        val nonce = ((Math.random() * 9 + 1) * Math.pow(10.0, 10 - 1.0)).toLong().toString();
        // The nonce falls between 1000000000 and 9999999999; a random value of 0.5 gives 5.5 ×
        // 10^9 = 5500000000. The token hashes a fixed prefix followed by timestamp, nonce and uuid
        // in that order, and the same timestamp and nonce are also sent as fields.
        val token: String = Hasher.instance.hash("YOUR_SIGN_SECRET" + timestamp + nonce + uuid)
        params["uuid"] = uuid
        // A uid already in the map takes precedence over the session's uid. Only the form branch
        // starts with a non-empty map, so only form POSTs can supply their own uid.
        params["uid"] = params.get("uid") ?: UserSession.instance.getUid()
        params["member_level"] = UserSession.instance.getVipLevel().toString()
        params["timestamp"] = timestamp.toString()
        params["nonce"] = nonce
        params["token"] = token
        //复用deviceinfo实例避免重复获取
        val dinfo = DeviceInfo2
        params["channel"] = dinfo.channel
        params["oaid"] = dinfo.customId
        params["android_id"] = dinfo.getAndroidId
        params["system_version"] = Build.VERSION.RELEASE
        params["source"] = "android"
        params["version_code"] = dinfo.versionCode.toString()
        params["version_name"] = dinfo.versionName
        params["device_name"] = Build.MODEL
        params["brand"] = Build.BRAND
        val manu = Build.MANUFACTURER
        params["rom_version"] = manu
        params["rom_type"] = manu
        val simState = dinfo.simState2
        // Values 1 through 9 pass through as their digit string, and anything else becomes "0",
        // e.g. 12 gives "0".
        val sim_status = when (simState) {
            1 -> {
                "1"
            }
            2 -> {
                "2"
            }
            3 -> {
                "3"
            }
            4 -> {
                "4"
            }
            5 -> {
                "5"
            }
            6 -> {
                "6"
            }
            7 -> {
                "7"
            }
            8 -> {
                "8"
            }
            9 -> {
                "9"
            }
            else -> {
                "0"
            }
        }
        params["sim_status"] = sim_status
        params["ins_time"] = PreferenceStore.getString("first_open_time")
        params["app"] = "4"
        var country: String? = ""
        // A failure reading the network country is swallowed, and the field stays the empty
        // string.
        try {
            country = telephonyManager.networkCountryIso
        } catch (e: Exception) {
        }
        params["country"] = country
        val defaultLocale = AppContext.instance.application.resources.configuration.locales.get(0)
        // Locale.toString already uses underscores, so en_US becomes "en_us".
        val language = defaultLocale.toString().lowercase(Locale.ROOT).replace("-","_")
        params["language"] = language
        params["age_scope"] = "2"
        val cipherHelper = CipherHelper.getInstance()
        // The JSON holds every field written above plus any fields the caller put in the map.
        val json = Gson().toJson(params)
        //本地加密
        val str1 = cipherHelper.encrypt(json.toByteArray())
        // The callback runs only after the map is complete. If encrypt returns null, the !!
        // throws.
        callback.invoke(str1!!)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val timestampNum = System.nanoTime()
        val builder = oldRequest.newBuilder()
        val url = oldRequest.url.newBuilder()
        val params = HashMap<String, String>()
        // Methods other than GET and POST keep the original request, and params stays empty, so
        // the log shows an empty object.
        if ("GET" == oldRequest.method) {
            //添加公参
            val tempParams = HashMap<String, String?>()
            // "ts" is appended before the common fields. addQueryParameter appends rather than
            // replaces, so a name already in the query appears twice, and params keeps the first
            // value returned by queryParameter.
            buildCommonParams(tempParams) {
                //get请求  给url追加一下公参
                url.addQueryParameter("ts", it)
            }
            tempParams.entries.forEach { (key, value) ->
                url.addQueryParameter(key, value)
            }
            val newUrl: HttpUrl = url.build()
            //get的请求参数都get到 给token 加密用
            val queryParameterNames = newUrl.queryParameterNames
            queryParameterNames.forEach { name: String ->
                params[name] = newUrl.queryParameter(name).toString()
            }
            builder.url(newUrl)
        } else if ("POST" == oldRequest.method) {
            val oldBody = oldRequest.body
            // 判断请求类型是否是MultipartBody 证明是带文件上传
            if (oldBody is MultipartBody) {
                //创建一个新的Formbody Builder
                val bodyBuilder: MultipartBody.Builder = MultipartBody.Builder()
                //因为oldBody预先被读过一次了，所以需要设置一下 类型
                bodyBuilder.setType(MultipartBody.FORM)
                //旧的body里的参数
                val oldParamMap: MutableMap<String, String?> = HashMap<String, String?>()
                //加入公参
                buildCommonParams(oldParamMap) {
                    // In the multipart body, the common fields reach the server only inside the
                    // encrypted ts part; they are copied into params only for the log.
                    bodyBuilder.addFormDataPart("ts", it)
                    params["ts"] = it
                }
                oldParamMap.keys.forEach { key ->
                    params[key] = oldParamMap[key].toString()
                }
                // 获取到原本的所有请求参数 通过循环拿到每一个part
                val oldParts: List<MultipartBody.Part> = oldBody.parts
                oldParts.forEach { oldPart ->
                    bodyBuilder.addPart(oldPart)
                }
                builder.post(bodyBuilder.build())
            } else {
                val bodyBuilder: FormBody.Builder = FormBody.Builder()
                //旧的body里的参数
                val oldParamMap: MutableMap<String, String?> = HashMap<String, String?>()
                // 如果传的是map
                if (oldBody is FormBody) {
                    // Original form fields go into the map first, so buildCommonParams keeps a
                    // caller's uid and overwrites any other common field with the same name.
                    for (i in 0 until oldBody.size) {
                        //循环拿到所有参数
                        oldParamMap[oldBody.name(i)] = oldBody.value(i)
                    }
                    //加入公参
                    buildCommonParams(oldParamMap) {
                        copyParamsToForm(oldParamMap, bodyBuilder, it)
                    }
                    oldParamMap.keys.forEach { key ->
                        params[key] = oldParamMap[key].toString()
                    }
                } else {
                    //加入公参
                    buildCommonParams(oldParamMap) {
                        copyParamsToForm(oldParamMap, bodyBuilder, it)
                    }
                    oldParamMap.keys.forEach { key ->
                        params[key] = oldParamMap[key].toString()
                    }
                }
                // This body replaces the original, so a body that is neither a form nor multipart,
                // such as JSON, is dropped in favour of the common fields and ts.
                builder.post(bodyBuilder.build())
            }
        }
        val result = JSONObject(Gson().toJson(params)).toString(2)
        Logger.log("LogInterceptor","准备请求接口: ${oldRequest.url}\n参数:$result")
        return chain.proceed(builder.build())
    }

    private fun copyParamsToForm(
        oldParamMap: MutableMap<String, String?>,
        bodyBuilder: FormBody.Builder,
        it: String?
    ) {
        // Every value must be non-null, or the !! throws while the request is being built. ts is
        // added after all the map entries.
        oldParamMap.entries.forEach { (key, value) ->
            //循环遍历，加入body build
            bodyBuilder.add(key, value!!)
        }
        //公参
        bodyBuilder.add("ts", it!!)
    }


}
