package response

import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

/**
 * The server's answer to an upload's part list.
 */
@Keep
@Parcelize
class PartListResponse : BaseResponse(), Parcelable
