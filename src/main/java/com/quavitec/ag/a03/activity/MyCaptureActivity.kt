/*
 * Hosts a QR code scan screen and hands the decoded text back to the caller as an activity result.
 * initData places a zxing CaptureFragment with a custom camera layout into the container and sends
 * its analysis to scanCallback. The toolbar action opens the image picker instead.
 * onActivityResult resolves the picked image to a path, decodes it with CodeUtils.analyzeBitmap
 * and passes the outcome to the same scanCallback. Either route therefore ends the same way: a
 * result bundle is set and the activity finishes. A checkbox in the layout toggles the torch
 * through a listener that holds no state.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.StatusBarHelper
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class MyCaptureActivity : BaseToolBarActivity() {

    /**
     * Request code for the gallery pick; onActivityResult decodes an image only when the returned
     * code equals this value.
     */
    val pickRequestCode = 1009
    private val imageMimeType = "image/*"

    /**
     * A singleton that holds no reference to the activity. Checking the box turns the flash on
     * through CodeUtils, and unchecking it turns the flash off.
     */
    private object TorchSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, open: Boolean) {
            if (open) {
                CodeUtils.isLightEnable(true)
            } else if (!open) {
                CodeUtils.isLightEnable(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBar(this@MyCaptureActivity, true)
        mode = MODE_WHITE
        setTile(getString(R.string.my_capture_activity_title))
        setActionText(getString(R.string.my_capture_activity_photo))
        setLogo(R.mipmap.icon_back_white)
        setBackground(R.color.color_scan_bg)
        isShowBack(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_capture
    }

    override fun initData() {
        val captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        // scanCallback is already set here even though it is declared further down, because
        // property initializers run when the activity is constructed, before any lifecycle
        // callback.
        captureFragment.setAnalyzeCallback(scanCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment).commit()
    }

    override fun initListener() {
        findViewById<CheckBox>(R.id.light_switch).setOnCheckedChangeListener(TorchSwitchListener)
        getActionView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val innerIntent = Intent("android.intent.action.PICK")
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType)
                startActivityForResult(innerIntent, pickRequestCode)
            }

        })
    }

    // Returns the scan result to the caller and closes the screen
    private var scanCallback = object : CodeUtils.AnalyzeCallback {
        // Result type 1 marks a decoded code, with its text in result_string.
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString("result_string", result)
            resultIntent.putExtras(bundle)
            this@MyCaptureActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@MyCaptureActivity.finish()
        }

        // Result type 2 marks a failed decode, with an empty result_string. Both branches report
        // RESULT_OK, so the caller can tell success from failure only by result_type.
        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            this@MyCaptureActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@MyCaptureActivity.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result shows the failure toast, for example when the user backs out of the
        // picker. An OK result with another request code or with null data does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickRequestCode) {
                if (data != null) {
                    val imageUri = data.data
                    /*将返回的URI转为filePath*/
                    try {
                        // Turns the picked URI into a file path through the DATA column, because
                        // analyzeBitmap takes a path. Any exception here, such as a missing column
                        // or an empty cursor, is logged, the failure toast is shown and the screen
                        // stays open.
                        val cursor = managedQuery(imageUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                        val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        cursor.moveToFirst()
                        val filePath = cursor.getString(index)  //获取照片路径
                        // The decode outcome is forwarded to scanCallback, so a picked image ends
                        // the screen exactly like a live scan, including result type 2 when no
                        // code is found.
                        CodeUtils.analyzeBitmap(filePath, object : CodeUtils.AnalyzeCallback {
                            override fun onAnalyzeSuccess(bitmap: Bitmap, result: String) {
                                scanCallback.onAnalyzeSuccess(bitmap, result)
                            }

                            override fun onAnalyzeFailed() {
                                scanCallback.onAnalyzeFailed()
                            }
                        })
                        cursor.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show()
        }
    }
}
