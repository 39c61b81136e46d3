/*
 * Shows a confirmation screen for a file with a detected multiview layout, drawing a quad preview
 * and letting the user either cancel or rename the file to match that layout. onCreate and
 * onNewIntent read the uri, the image-or-video flag and the layout name from the intent extras,
 * then build the preview. Images are decoded and turned into a quad bitmap on the IO dispatcher,
 * while videos get a thumbnail frame delivered to a CustomTarget and converted in its callback.
 * Both paths fade the quad view in. The caller gets its answer through setResult: cancelling
 * returns RESULT_CANCELED with the content flag, and the dialog's rename callback returns
 * RESULT_OK with the renamed uri.
 */
package com.lansarel.autodetect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.welterex.androidsdk.display.LeiaSDK
import com.welterex.androidsdk.photoformat.ImageLayoutType
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2
import com.lansarel.autodetect.dialogs.AutoDetectDialogFragment
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.ActivityAutoDetectConfirmationBinding
import com.lansarel.mediaplayer.mediaplayerlibrary.MultiviewImageFactory
import com.lansarel.util.ImageLayoutUtil
import com.lansarel.util.ImageUtil
import com.lansarel.util.ToastUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class AutoDetectConfirmationActivity : AppCompatActivity(), CoroutineScope,
    AutoDetectDialogFragment.AutoDetectCallback {
    private lateinit var mBinding: ActivityAutoDetectConfirmationBinding
    private var isImage = true
    lateinit var mUri: Uri
    lateinit var mImageLayout: ImageLayoutType

    /**
     * Main dispatcher plus one Job, so every launch here is a child of that Job and the cancel()
     * in onDestroy stops any pending decode or rename.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    companion object {
        const val REQUEST_CODE_AUTO_DETECT_ACTIVITY = 100
        const val AUTO_DETECT_URI_EXTRA = "AUTO_DETECT_URI"
        const val AUTO_DETECT_CONTENT_TYPE_EXTRA = "AUTO_DETECT_CONTENT_TYPE"
        const val AUTO_DETECT_IMAGE_LAYOUT_EXTRA = "AUTO_DETECT_IMAGE_LAYOUT"

        const val THUMBNAIL_FACTOR = 0.1F
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAutoDetectConfirmationBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Both the uri and the layout extras are required: the !! throws when either is missing,
        // and valueOf throws when the string matches no ImageLayoutType constant.
        mUri = intent.getParcelableExtra(AUTO_DETECT_URI_EXTRA)!!
        isImage = intent.getBooleanExtra(AUTO_DETECT_CONTENT_TYPE_EXTRA, true)
        mImageLayout =
            ImageLayoutType.valueOf(intent.getStringExtra(AUTO_DETECT_IMAGE_LAYOUT_EXTRA)!!)
        setupListeners()

        if (isImage) {
            decodeImage()
        } else {
            decodeVideoImage()
        }

        updateUI()
    }

    private fun setupListeners() {
        mBinding.playerAutoDetectQuadView.scaleType = ScaleType.FIT_CENTER
        // Picks the layout label placed in the permission text; TWO_BY_ONE_HALF shares "SBS 3D"
        // with TWO_BY_ONE, and any other layout gives an empty label.
        val is3D: String = when (mImageLayout) {
            ImageLayoutType.TWO_BY_TWO -> {
                "Quad"
            }
            ImageLayoutType.ONE_BY_TWO -> {
                "Top-Bottom"
            }
            ImageLayoutType.TWO_BY_ONE, ImageLayoutType.TWO_BY_ONE_HALF -> {
                "SBS 3D"
            }
            else -> {
                ""
            }
        }
        val imageOrVideo = if (isImage) {
            getString(R.string.auto_detect_permission_text_image)
        } else {
            getString(R.string.auto_detect_permission_text_video)
        }

        mBinding.permissionTv.text = getString(
            R.string.auto_detect_permission_text, is3D, imageOrVideo
        )
        // The second line reuses the same image-or-video word, lowercased to fit mid-sentence.
        mBinding.permissionLine2Tv.text =
            getString(R.string.auto_detect_permission_text_line2, imageOrVideo.lowercase())

        mBinding.cancelBtn.setOnClickListener {
            onCancel()
        }
        mBinding.fixImageBtn.setOnClickListener {
            showAutoDetectDialog()
        }
    }

    /**
     * Back goes through onCancel so the caller still receives the content flag with the cancelled
     * result, instead of a result with no data.
     */
    override fun onBackPressed() {
        onCancel()
    }

    private fun onCancel() {
        val data = Intent()
        data.putExtra(AUTO_DETECT_CONTENT_TYPE_EXTRA, isImage)
        setResult(RESULT_CANCELED, data)
        finish()
    }

    /**
     * Runs as a coroutine on Main; only the decode and the synthesis switch to IO, and the view
     * update below resumes on Main.
     */
    private fun decodeImage() = launch {
        var quadBitmap: Bitmap? = null

        // decode image off of main thread
        withContext(Dispatchers.IO) {
            val image = MultiviewImageDecoder.getDefault().decode(
                this@AutoDetectConfirmationActivity,
                mUri,
                mImageLayout
            )

            // Cancellation point: if the activity is destroyed while decoding, the costlier quad
            // synthesis is skipped.
            yield()

            image?.let {
                // generate preview
                quadBitmap =
                    MultiviewSynthesizer2.createMultiviewSynthesizer(this@AutoDetectConfirmationActivity)
                        .toQuadBitmap(it)
            }
        }

        // Reached both when the decoder returned null and when synthesis produced nothing; the
        // user only sees a toast and the view stays empty.
        if (quadBitmap == null) {
            ToastUtil.showToast(
                this@AutoDetectConfirmationActivity, R.string.failed_decode_image, Toast.LENGTH_SHORT
            )
            return@launch
        }

        // The view starts fully transparent, and the callback passed to setQuadBitmap fades it in
        // over 250 ms once the bitmap is set.
        mBinding.playerAutoDetectQuadView.alpha = 0f
        mBinding.playerAutoDetectQuadView.setQuadBitmap(quadBitmap) {
            mBinding.playerAutoDetectQuadView.animate().apply {
                alpha(1.0f)
                duration = 250
            }
        }
    }

    /**
     * The video path uses no coroutine; loadPreview delivers a frame to the target below, and all
     * conversion runs in onResourceReady.
     */
    private fun decodeVideoImage() {
        // Target receiving the video thumbnail bitmap
        val videoImageLoaderTarget: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap, transition: Transition<in Bitmap>?
            ) {
                var previewBitmap = resource
                mBinding.playerAutoDetectQuadView.alpha = 0f
                // The TWO_BY_TWO frame is already a quad, so it is used unchanged; a
                // TWO_BY_ONE_HALF frame is first widened with doubleBitmapWidth and then converted
                // like stereo; every other layout goes straight to stereo-to-quad conversion.
                when (mImageLayout) {
                    ImageLayoutType.TWO_BY_TWO -> {
                        // Do nothing;
                    }
                    ImageLayoutType.TWO_BY_ONE_HALF -> {
                        previewBitmap = MultiviewImageFactory.doubleBitmapWidth(previewBitmap)
                        previewBitmap = MultiviewImageFactory.generatePreviewQuadFromStereo(
                            previewBitmap, this@AutoDetectConfirmationActivity
                        )
                    }
                    else -> {
                        previewBitmap = MultiviewImageFactory.generatePreviewQuadFromStereo(
                            previewBitmap, this@AutoDetectConfirmationActivity
                        )
                    }
                }

                mBinding.playerAutoDetectQuadView.setQuadBitmap(previewBitmap) {
                    mBinding.playerAutoDetectQuadView.animate().apply {
                        alpha(1.0f)
                        duration = 250
                    }
                }
            }

            // The target keeps no reference to the bitmap beyond handing it to the view, so there
            // is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        }

        ImageUtil.loadPreview(
            imageView = mBinding.playerAutoDetectQuadView,
            source = mUri,
            context = this,
            videoImageLoaderTarget = videoImageLoaderTarget,
            time = THUMBNAIL_FACTOR
        )
    }

    private fun updateUI() {
        mBinding.fixImageBtn.setText(if (isImage) R.string.fix_image else R.string.fix_video)
    }

    /**
     * Parses the extras again for a reused instance, with the same !! and valueOf rules as
     * onCreate; with a null intent the earlier values stay and the preview is rebuilt from them.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            mUri = it.getParcelableExtra(AUTO_DETECT_URI_EXTRA)!!
            isImage = it.getBooleanExtra(AUTO_DETECT_CONTENT_TYPE_EXTRA, true)
            mImageLayout =
                ImageLayoutType.valueOf(it.getStringExtra(AUTO_DETECT_IMAGE_LAYOUT_EXTRA)!!)
        }

        if (isImage) {
            decodeImage()
        } else {
            decodeVideoImage()
        }

        updateUI()
    }

    /**
     * Looking up the tag keeps a second dialog from opening on repeated taps; lastPathSegment!!
     * throws for a uri with no path segment.
     */
    private fun showAutoDetectDialog() {
        val dialog =
            supportFragmentManager.findFragmentByTag("AutoDetectDialogFragment") as AutoDetectDialogFragment?
        if (dialog == null) {
            AutoDetectDialogFragment.newInstance(
                ImageLayoutUtil.getFileTypeIdentifier(mImageLayout), mUri.lastPathSegment!!, isImage
            ).show(supportFragmentManager, "AutoDetectDialogFragment")
        }
    }

    override fun onResume() {
        super.onResume()
        val displayManager = LeiaSDK.getDisplayManager(this)
        displayManager?.onResume()
    }

    /**
     * Runs after every resume, so the 3D backlight is asked for again each time the screen returns
     * to the front.
     */
    override fun onPostResume() {
        super.onPostResume()
        LeiaSDK.getDisplayManager(this)?.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val displayManager = LeiaSDK.getDisplayManager(this)
        displayManager?.onWindowFocusedChanged(hasFocus)
    }

    override fun onPause() {
        super.onPause()
        val displayManager = LeiaSDK.getDisplayManager(this)
        displayManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope Job, dropping any unfinished decode or rename coroutine along with its
        // result.
        cancel()
    }

    /**
     * Called from the dialog; the renamed uri and the content flag go back with RESULT_OK, and
     * finish runs only after renameFile has returned.
     */
    override fun onFileNameUpdate() {
        launch {
            val renamedUri = ImageLayoutUtil.renameFile(mUri, mImageLayout)

            val data = Intent()
            data.putExtra(AUTO_DETECT_URI_EXTRA, renamedUri)
            data.putExtra(AUTO_DETECT_CONTENT_TYPE_EXTRA, isImage)
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
