/*
 * Shows the device's local media in a three-column grid and passes the tapped item's path to the
 * host activity's crop step. initData builds the adapter over the shared items list, then either
 * loads media straight away or asks for storage or media permissions through the host BaseActivity
 * and loads once a result comes back. loadLocalPictures replaces the list contents and toggles the
 * empty view.
 */
package com.zalvelin.amei.pic

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.binding.PicFragmentBinding
import app.prefs.Logger
import app.prefs.MediaLoader
import com.zalvelin.utilsmodule.bean.MediaBean

class PictureFragment : PicFragment(){
    /**
     * The adapter holds this same list instance, so loadLocalPictures clears and refills it in
     * place rather than replacing it.
     */
    private var items: MutableList<MediaBean> = ArrayList()
    lateinit var mAdapter: MediaAdapter

    /**
     * The host must be a SelectPictureActivity, otherwise this cast throws ClassCastException.
     */
    private fun onPictureClicked(position: Int, bean: MediaBean){
        (activity as SelectPictureActivity).startCrop(bean.path)

    }

    /**
     * The granted map is not read; loading runs whatever the user chose.
     */
    private fun onPermissionResult(permissions: Map<String,Boolean>){
        loadLocalPictures()
    }

    // Android 13+ uses the granular media permissions instead of external storage
    fun hasStoragePermission(context: Context): Boolean{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

    override fun initView(view: View) {
    }

    override fun initData() {
        val recyclerView = (binding as PicFragmentBinding).recyclerView
        recyclerView.layoutManager = GridLayoutManager(requireActivity(),3)
        // This has to run before any loadLocalPictures call, which uses the lateinit mAdapter.
        mAdapter = MediaAdapter(requireActivity(),items)
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { position, bean ->
            onPictureClicked(position, bean)
        }

        val context = requireContext()
        if (!hasStoragePermission(context)) {
            // If the host is not a BaseActivity, or no launcher comes back, no request is made and
            // nothing is loaded.
            val baseActivity = requireActivity() as? BaseActivity<*>
            baseActivity?.also {
                val requestLauncher = it.requestPermissions { granted ->
                    onPermissionResult(granted)
                }
                val permission = getPermissions()
                requestLauncher?.launch(permission)
            }
        } else {
            loadLocalPictures()
        }
    }
    fun loadLocalPictures(){
        val mediaBeans = MediaLoader().loadMedia(context)
        // A null result and an empty result both clear the grid and show the empty view.
        if (mediaBeans.isNullOrEmpty()){
            Logger.log("本地图片为空")
            items.clear()
            mAdapter.notifyDataSetChanged()
            setEmptyVisible(true)
        }else{
            Logger.log("本地图片数据不为空")
            items.clear()
            items.addAll(mediaBeans)
            mAdapter.notifyDataSetChanged()
            setEmptyVisible(false)
        }
    }

    /**
     * Below Android 13 this asks for write and read external storage; from 13 on it asks for image
     * and video media access.
     */
    fun getPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
    }

    companion object{
        fun create(): PictureFragment {
            return PictureFragment()
        }
    }
}
