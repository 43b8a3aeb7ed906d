/*
 * Declares video learning endpoints as a Retrofit interface, with one lazily built implementation
 * shared through four companion accessors. Submissions are sent as form-encoded fields, while the
 * recommendation call posts without fields; each suspend method returns the parsed BaseResponse or
 * null.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.RecommendVideoResponse
import com.zalvelin.http.bean.VideoInfoBean
import com.zalvelin.http.bean.VideoStudyNetBean
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VideoApiService {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the service is created once even under
         * concurrent first access.
         */
        private val serviceLazy = lazy { createService() }

        /**
         * getService, getInstance, api and instance all read the same lazy value.
         */
        fun getService(): VideoApiService = serviceLazy.value
        fun getInstance(): VideoApiService = serviceLazy.value
        val api: VideoApiService get() = serviceLazy.value
        /**
         * A plain getter would compile to getInstance() and clash with the function above on the
         * JVM, so Java callers see this as instanceValue().
         */
        val instance: VideoApiService @JvmName("instanceValue") get() = serviceLazy.value

        /**
         * Creates a new proxy on every call; only serviceLazy keeps the shared one.
         */
        fun createService(): VideoApiService {
            // Endpoint paths begin with a slash, so Retrofit resolves them against the host root
            // and ignores any path set in the base URL.
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build()
                .create(VideoApiService::class.java) as VideoApiService
        }
    }

    /**
     * Retrofit requires a form-encoded method to declare at least one field; methods here without
     * parameters carry no form encoding.
     */
    @FormUrlEncoded
    @POST("/mine/video-info")
    suspend fun videoInfo(@Field("alone_md5") alone_md5: String): BaseResponse<VideoInfoBean>?


    /**
     * 视频学习：完整学习提交
     * POST /mine/video-entire
     * @param alone_md5 视频独立MD5
     * @param audio_key 音频密钥
     * @param video_name 视频文件名
     */
    @FormUrlEncoded
    @POST("/mine/video-entire")
    suspend fun videoEntire(
        @Field("alone_md5") alone_md5: String,
        @Field("audio_key") audio_key: String,
        @Field("video_name") video_name: String
    ): BaseResponse<Any>?

    /**
     * 视频学习：捕捉学习提交
     * POST /mine/video-capture
     * @param alone_md5 视频独立MD5
     * @param audio_key 音频密钥
     * @param video_name 视频文件名
     */
    @FormUrlEncoded
    @POST("/mine/video-capture")
    suspend fun videoCapture(
        @Field("alone_md5") alone_md5: String,
        @Field("audio_key") audio_key: String,
        @Field("video_name") video_name: String
    ): BaseResponse<Any>?



    /**
     * 学习推荐-手动推荐视频
     *
     * 用法：直接请求即可，无需额外参数。
     * POST /recommend/manual
     */
    @POST("/recommend/manual")
    suspend fun recommendManual(): BaseResponse<RecommendVideoResponse>?


    /**
     * 视频学习统计：播放视频提交
     * POST /mine/learn/play
     * @param alone_md5 视频独立MD5
     */
    @FormUrlEncoded
    @POST("/mine/learn/play")
    suspend fun videoLearnPlay(
        @Field("alone_md5") alone_md5: String
    ): BaseResponse<Any>?


    /**
     * 视频学习统计：学习时长提交
     * POST /mine/learn/duration
     * @param alone_md5 视频独立MD5
     * @param watch_sec 学习时长（看视频时长，秒）
     * @param listen_sec 学习时长（听视频时长，秒）
     * @param serialno 时间段标识
     */
    @FormUrlEncoded
    @POST("/mine/learn/duration")
    suspend fun videoStudyDuration(
        @Field("alone_md5") alone_md5: String,
        @Field("watch_sec") watch_sec: Long,
        @Field("listen_sec") listen_sec: Long,
        @Field("serialno") serialno: String
    ): BaseResponse<Any>?


    /**
     * 视频学习统计：学习简图
     * POST /mine/learn/stats
     */
    @FormUrlEncoded
    @POST("/mine/learn/stats")
    suspend fun videoLearnStats(
        @Field("alone_md5") alone_md5: String
    ): BaseResponse<VideoStudyNetBean>?

}
