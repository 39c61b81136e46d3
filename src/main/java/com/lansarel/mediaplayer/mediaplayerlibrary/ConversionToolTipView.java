/*
 * A tooltip overlay that hides itself after 6 seconds or on its first touch. Either way, it
 * records in preferences that the tooltip was shown this session and notifies the listener. The
 * listener is called without a null check, so setListener must come before display or touch. The
 * timer field is never reset to null, so only the first display call schedules the auto-hide.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ConversionToolTipView extends ConstraintLayout {

    private final View mConversionToolTip;
    private Timer m2DTo3dConversionTimer = null;

    private ConversionToolTipViewDisplayListener mConversionToolTipViewDisplayListener;

    public ConversionToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.conversiontooltip_view, this, true);
        mConversionToolTip = findViewById(R.id.conversion_tooltip);
        // Cancels the timer so the listener is not notified again, and consumes the touch by
        // returning true.
        mConversionToolTip.setOnTouchListener((view, motionEvent) -> {
            if(m2DTo3dConversionTimer != null)
                m2DTo3dConversionTimer.cancel();
            mConversionToolTip.setVisibility(View.GONE);
            SharedPreferenceUtil.setIs2DTo3DToolTipDisplayedInThisSession(true);
            mConversionToolTipViewDisplayListener.onTooltipShow();
            return true;
        });
    }
    
    public void onDestroy(){
        // Cancels a pending auto-hide so its UI callback does not run after teardown.
        if(m2DTo3dConversionTimer != null)
            m2DTo3dConversionTimer.cancel();
    }

    public void setListener(ConversionToolTipViewDisplayListener conversionToolTipViewDisplayListener) {
        mConversionToolTipViewDisplayListener = conversionToolTipViewDisplayListener;
    }

    public void displayIphoneImageToolTip() {
        mConversionToolTip.setVisibility(View.VISIBLE);
        if(m2DTo3dConversionTimer == null){
            // A non-daemon timer runs its task off the UI thread, so the view change is posted
            // back to the UI thread.
            m2DTo3dConversionTimer = new Timer(false);
            m2DTo3dConversionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mConversionToolTip.setVisibility(View.GONE);
                            SharedPreferenceUtil.setIs2DTo3DToolTipDisplayedInThisSession(true);
                            mConversionToolTipViewDisplayListener.onTooltipShow();
                        }
                    });
                }
            }, 6000);
        }

    }

    public interface ConversionToolTipViewDisplayListener {
        void onTooltipShow();
    }
}
