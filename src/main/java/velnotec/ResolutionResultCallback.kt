/*
 * Passes a transmitter request's result on to a resolution listener. When the result carries
 * resolution data, that data is converted by OnlineVideoResolution.getSupportResolution and handed
 * over together with the media item given at construction.
 */
package velnotec

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.media.model.OnlineVideoResolution
import com.baidu.netdisk.mediacore.IMediaInfo
import com.baidu.netdisk.mediacore.IResolutionListener
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoResult

class ResolutionResultCallback<T : IMediaInfo>(
    private val data: T,
    private val listener: IResolutionListener<T>
) : ITransmitterCallBack<MediaInfoResult> {
    override fun onResult(result: TransmitterResult<MediaInfoResult>) {
        // The safe call skips both a null payload and a missing resolution, and the listener is
        // then not called.
        val dataAsResult = result.data as MediaInfoResult?
        if (dataAsResult?.resolution != null) {
            listener.getResolution(data,
                OnlineVideoResolution.getSupportResolution(dataAsResult.resolution)
            )
        }
    }
}
