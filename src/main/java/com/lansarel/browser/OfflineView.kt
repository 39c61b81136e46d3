/*
 * Overlay view that only toggles its icon between visible and invisible; INVISIBLE keeps the
 * icon's layout space.
 */
package com.lansarel.browser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansarel.mediaplayer.databinding.OfflineViewBinding

/**
 * com.lansarel.browser.OfflineView
 */
class OfflineView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the layout is inflated into this view on the first hide or show call and not
     * before.
     */
    private val mBinding by lazy { OfflineViewBinding.inflate(LayoutInflater.from(context), this, true) }

    fun hideIconAndIconText() {
        mBinding.overlayIconIv.visibility = INVISIBLE
    }

    fun showIconAndIconText() {
        mBinding.overlayIconIv.visibility = VISIBLE
    }
}
