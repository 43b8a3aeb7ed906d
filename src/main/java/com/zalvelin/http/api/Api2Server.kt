/*
 * Declares the suspend endpoints of the second backend as a Retrofit interface, each a POST whose
 * form fields come from the method parameters and go to a path under HOST. Most calls unwrap into
 * a BaseResponse with a typed payload, while m3u8Parse returns the decoded body as a raw map.
 * Kotlin callers fill in default arguments themselves, so Retrofit only ever receives concrete
 * values. The companion builds one implementation lazily on first use and every accessor hands out
 * that same object.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Api2Server {

    @POST("/client/config")
    @FormUrlEncoded
    suspend fun config(
        @Field("register_time") registerTime: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<ClientConfig>

    @POST("/client/tutorial_config")
    @FormUrlEncoded
    suspend fun tutorialConfig(
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<TutorialConfig>

    @POST("/client/app_active_config")
    @FormUrlEncoded
    suspend fun appActiveConfig(
        @Field("register_time") registerTime: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<AppActiveConfig>

    @POST("/client/daily_recommend")
    @FormUrlEncoded
    suspend fun dailyRecommend(
        @Field("register_time") registerTime: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<DailyRecommend>

    /**
     * Here the payload type is String, so the reply's data is read as plain text rather than as a
     * bean.
     */
    @POST("/client/view_recommend")
    @FormUrlEncoded
    suspend fun viewRecommend(@Field("recommend_id") id: String): BaseResponse<String>

    @POST("/client/share_record")
    @FormUrlEncoded
    suspend fun addShareRecord(
        @Field("share_source") shareSource: String,
        @Field("video_name") videoName: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<Any>

    @POST("/client/report_install")
    @FormUrlEncoded
    suspend fun reportXLInstall(@Field("app_store_country_code") countryCode: String): BaseResponse<Any>

    @POST("/client/free_vip_config")
    @FormUrlEncoded
    suspend fun freeVipConfig(
        @Field("register_time") registerTime: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<FreeVipConfig>

    @POST("/client/early_bird_config")
    @FormUrlEncoded
    suspend fun earlyBirdConfig(
        @Field("register_time") registerTime: String,
        @Field("app_store_country_code") countryCode: String
    ): BaseResponse<EarlyBirdConfig>

    /**
     * With its defaults this sends page_size=25 and orientation=portrait and no anchor, so it
     * fetches a batch from the start.
     */
    @POST("/client/initiation/videos")
    @FormUrlEncoded
    suspend fun initiationVideos(
        @Field("page_size") pageSize: Int = 25,
        @Field("orientation") orientation: String = "portrait"
    ): BaseResponse<InitiationVideos>

    /**
     * Posts to the same path as initiationVideos; only the added anchor_id and direction fields
     * make the server page relative to a given video.
     */
    @POST("/client/initiation/videos")
    @FormUrlEncoded
    suspend fun initiationVideosOnDirection(
        @Field("anchor_id") anchorId: String,
        @Field("direction") direction: String,
        @Field("page_size") pageSize: Int = 25,
        @Field("orientation") orientation: String = "portrait"
    ): BaseResponse<InitiationVideos>

    /**
     * Unlike the anchored video feed, this list pages by number, starting at page 1 with 25 items
     * per page by default.
     */
    @POST("/client/initiation/collected_videos")
    @FormUrlEncoded
    suspend fun initiationCollectedVideos(
        @Field("page") page: Int = 1,
        @Field("page_size") pageSize: Int = 25,
        @Field("orientation") orientation: String = "portrait"
    ): BaseResponse<InitiationCollectVideos>

    @POST("/client/initiation/last_view")
    @FormUrlEncoded
    suspend fun initiationVideosLastView(
        @Field("video_id") videoId: String
    ): BaseResponse<Any>

    /**
     * Uncollect and collect take identical fields and differ only by path, so a toggle picks one
     * of the two with the same video id and orientation.
     */
    @POST("/client/initiation/uncollect")
    @FormUrlEncoded
    suspend fun initiationUnCollect(
        @Field("video_id") videoId: String,
        @Field("orientation") orientation: String = "portrait"
    ): BaseResponse<Any>

    @POST("/client/initiation/collect")
    @FormUrlEncoded
    suspend fun initiationCollect(
        @Field("video_id") videoId: String,
        @Field("orientation") orientation: String = "portrait"
    ): BaseResponse<Any>

    @POST("/client/android_products")
    @FormUrlEncoded
    suspend fun getProductList(@Field("payment_type") payment_type: Int): BaseResponse<PayPageConfBean>

    @POST("/client/book_config")
    suspend fun bookConfig(): BaseResponse<BookConfig>

    /**
     * Returns a bare map instead of BaseResponse, so any wrapper fields arrive as map entries the
     * caller must read by key, and their values may be null.
     */
    @POST("/client/m3u8_parse")
    @FormUrlEncoded
    suspend fun m3u8Parse(@Field("m3u8_url") m3u8Url: String, @Field("m3u8_content") m3u8Content: String): Map<String, Any?>

    //---------------------------------背单词云端同步接口---------------------------------
    // 获取云端全量背单词 (全量、增量更新均需要调用)
    @POST("/client/learned/words")
    @FormUrlEncoded
    suspend fun getLearnedWords(
        @Field("type") type: String? = null,
        @Field("last_sync_time") lastSyncTime: Long = 0,
        @Field("page") page: Int = 1,
        @Field("page_size") pageSize: Int = 10
    ): BaseResponse<LearnedWordsData>


    // 背单词
    @POST("/client/learned/add")
    @FormUrlEncoded
    suspend fun addLearnedWord(@Field("word") word: String, @Field("type") type: String) : BaseResponse<Any>

    //取消背单词
    @POST("/client/learned/remove")
    @FormUrlEncoded
    suspend fun removeLearnedWord(@Field("word") word: String, @Field("type") type: String) : BaseResponse<Any>

    // 批量添加背单列表
    @POST("/client/learned/add")
    @FormUrlEncoded
    suspend fun addLearnedWords(@Field("words") words: String) : BaseResponse<Any>

    // 批量移除背单列表
    @POST("/client/learned/remove")
    @FormUrlEncoded
    suspend fun removeLearnedWords(@Field("words") words: String) : BaseResponse<Any>

    companion object {
        const val HOST = "https://api2.service.example"

        // The lazy delegate's default synchronized mode builds a single implementation even if
        // several threads ask for it at once.
        private val service: Api2Server by lazy {
            HttpModule.retrofitBuilder().baseUrl(HOST).build().create(Api2Server::class.java)
        }

        // The forms the callers use for the one shared instance.
        val instance: Api2Server @JvmName("instanceValue") get() = service
        // The property's getter is renamed to instanceValue on the JVM because its default name
        // getInstance would clash with this function's signature.
        fun getInstance(): Api2Server = service
        fun get(): Api2Server = service
        fun instance(): Api2Server = service
    }
}
