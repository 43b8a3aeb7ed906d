package videocache

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.zalvelin.http.net.HttpModule
import java.io.File

/**
 * Online videos go through one disk cache (cacheDir/video_cache, least recently used beyond
 * 512 MB), so a video watched again is read from disk; they are fetched with the app's base client.
 */
@OptIn(UnstableApi::class)
object VideoCache {
    private var cache: SimpleCache? = null
    // One client for every player view, as Downloader keeps one.
    private val client by lazy { HttpModule.createBaseClient() }

    @Synchronized
    private fun cache(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.cacheDir, "video_cache"),
        LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024),
        StandaloneDatabaseProvider(context),
    ).also { cache = it }

    fun createMediaSourceFactory(context: Context): MediaSource.Factory {
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache(context.applicationContext))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, OkHttpDataSource.Factory(client)))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        return DefaultMediaSourceFactory(dataSourceFactory)
    }
}
