/*
 * A tooltip overlay that displayMoreInfoToolTip shows and that hides on whichever comes first: a
 * touch on the tooltip, or a timer six seconds after the first display. Both paths hide the view,
 * record in shared preferences that the tooltip was shown this session, and tell the listener to
 * update the UI, so setListener has to be called before either path can run. The timer is created
 * only once per view instance, and onDestroy cancels it when the host goes away.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class IosToolTipView extends ConstraintLayout {

    private final View mMoreInfoToolTip;
    private MoreInfoToolTipViewDisplayListener mMoreInfoToolTipViewDisplayListener;
    /**
     * Stays null until the first displayMoreInfoToolTip call and is never reset afterwards, so
     * later calls make the tooltip visible again but schedule no new auto-hide.
     */
    private Timer mIosMoreInfoTimer = null;

    public IosToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.moreinfoiostooltip_view, this, true);
        mMoreInfoToolTip = findViewById(R.id.moreinfo_tooltip);
        mMoreInfoToolTip.setOnTouchListener((v, event) -> {
            // Cancelling the pending task keeps the timer from hiding the view and notifying the
            // listener a second time after the touch has already done so.
            if (null != mIosMoreInfoTimer)
                mIosMoreInfoTimer.cancel();
            mMoreInfoToolTip.setVisibility(GONE);
            SharedPreferenceUtil.setIsMoreInfoToolTipDisplayedInThisSession(true);
            mMoreInfoToolTipViewDisplayListener.updateUIAfterMoreInfoToolTipIsDisplayed();
            // Returning true consumes the touch, so it does not pass through to the views beneath
            // the tooltip.
            return true;
        });
    }

    /**
     * Interface definition for a callback to be invoked to update the UI after more info tool tip
     * is displayed
     */
    public interface MoreInfoToolTipViewDisplayListener {
        /**
         * Called when the more info tool tip is displayed
         */
        void updateUIAfterMoreInfoToolTipIsDisplayed();
    }

    /** Cancels the pending auto-hide timer, if any. */
    public void onDestroy() {
        if (null != mIosMoreInfoTimer)
            mIosMoreInfoTimer.cancel();
    }

    public void setListener(MoreInfoToolTipViewDisplayListener moreInfoToolTipViewDisplayListener) {
        mMoreInfoToolTipViewDisplayListener = moreInfoToolTipViewDisplayListener;
    }

    public void displayMoreInfoToolTip(ImageButton infoButton) {
        mMoreInfoToolTip.setVisibility(View.VISIBLE);
        if (null == mIosMoreInfoTimer) {
            // A non-daemon timer, whose thread keeps running until the task runs or a touch or
            // onDestroy cancels it.
            mIosMoreInfoTimer = new Timer(false);
            // The task fires once, 6000 ms after the first display.
            mIosMoreInfoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the timer's own background thread, so the
                    // visibility change and the listener call are posted to the UI thread.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMoreInfoToolTip.setVisibility(GONE);
                            SharedPreferenceUtil.setIsMoreInfoToolTipDisplayedInThisSession(true);
                            mMoreInfoToolTipViewDisplayListener.updateUIAfterMoreInfoToolTipIsDisplayed();
                        }
                    });
                }
            }, 6000);
        }
    }
}
