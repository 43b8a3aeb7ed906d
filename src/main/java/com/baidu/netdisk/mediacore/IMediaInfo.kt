package com.baidu.netdisk.mediacore

import androidx.annotation.Keep

@Keep
interface IMediaInfo {
   fun getFilePath(): String
   fun toSourceFrom(): String
   /**
    * 返回视频流化接口的url
    * @param token 用户token
    * @param rollbackToHttp 是否回退为http
    * @return 视频流化接口的url
    */
   fun toStreamingUrl(token: String, type: String, rollbackToHttp: Boolean): String

   /**
    * 视频的唯一标识
    */
   fun toUniqueLabel(): String
}
