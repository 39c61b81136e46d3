package com.welterex.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.welterex.widgets.databinding.ViewLightfieldSwitchBinding
import com.welterex.widgets.utils.LightfieldSelectedAnimationListener
import com.welterex.widgets.utils.LightfieldSwitchKnobMotionListener
import com.welterex.widgets.utils.LoopingAnimationTimerTask
import java.lang.ref.WeakReference
import java.util.Timer

/**
 * A segmented switch view with 2D, 3D and lightfield modes, plus an optional conversion mode.
 * By default, the 2D, 3D and lightfield modes are enabled.
 */
class LightfieldSwitch : CardView, LightfieldSelectedAnimationListener, LightfieldSwitchKnobMotionListener,
    AnimatorUpdateListener {
    /**
     * All of the possible LightfieldSwitch modes.
     */
    enum class SwitchSelection {
        MODE_2D, MODE_3D, MODE_LIGHTFIELD, MODE_CONVERTING
    }

    /**
     * Callbacks indicating when the user has toggled the lightfield switch.
     */
    interface SwitchSelectionListener {
        /**
         * Called when the switch selection changes.
         */
        fun onLightfieldSwitchToggled(currentSelection: SwitchSelection?)
    }

    /**
     * Inflated on first access, which happens during construction, either from the mode setters in
     * init(context, attrs) or from init(context).
     */
    private val binding: ViewLightfieldSwitchBinding by lazy {
        ViewLightfieldSwitchBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private var loopTimer: Timer? = null
    var switchSelectionListener: SwitchSelectionListener? = null

    /**
     * Determine whether or not to enable the 3D mode.
     * When enabled, the 3D mode toggle is shown and it is possible for the user to select the 3D mode.
     * When disabled, the 3D mode toggle is hidden and non-selectable.
     */
    var enable3dMode = true
        set(enabled) {
            // This runs before the backing field is written, so on3dModeEnabled still sees the old
            // value in its "unchanged" early return. Swapping the two lines would make every
            // change look like a no-op.
            on3dModeEnabled(enabled)
            field = enabled
        }

    /**
     * Determine whether or not to enable the 2D mode.
     * When this mode is enabled, the 2D mode toggle is shown and it is possible for the user to select the 2D mode.
     * When disabled, the 2D mode toggle is hidden and non-selectable.
     */
    var enable2dMode = true
        set(enabled) {
            // This runs before the backing field is written, so on2dModeEnabled compares against
            // the old value. The order matters for its early return.
            on2dModeEnabled(enabled)
            field = enabled
        }

    /**
     * Control the state of the LightfieldSwitch, programmatically. The knob is moved without animation
     * and [SwitchSelectionListener.onLightfieldSwitchToggled] is called.
     *
     * Setting [SwitchSelection.MODE_2D] requires [enable2dMode] to be true.
     *
     * Setting [SwitchSelection.MODE_CONVERTING] requires [conversionModeEnabled] to be true, and starts
     * the conversion progress loading animation.
     *
     * Setting [SwitchSelection.MODE_3D] requires [enable3dMode] to be true.
     */
    var currentSelection: SwitchSelection
        get() = currentMode
        set(selection) {
            onCurrentSelectionChanged(selection)
        }
    private var currentMode = SwitchSelection.MODE_LIGHTFIELD
    private var lightfieldSwitchAnimationRes = R.raw.lightfield_switch_4v_selected_animation
    private var lightfieldPromptLoopingAnimationRes = R.raw.lightfield_switch_pulse_animation
    private var conversionAnimationInProgress = false
    private var knobAnimationInProgress = false
    var leiaSwitchLoopingAnimationPeriod: Long = 10000
        /**
         * Set the interval, in milliseconds, between every lightfield switch looping animation.
         */
        set(milliseconds) {
            // The field is written first so the restarted timer uses the new value.
            field = milliseconds
            onLightfieldSwitchPromptTimersChanged()
        }
    var leiaSwitchLoopingAnimationDelay: Long = 10000
        /**
         * Set the initial delay, in milliseconds, after starting lightfield switch looping animation.
         */
        set(milliseconds) {
            field = milliseconds
            onLightfieldSwitchPromptTimersChanged()
        }
    private var lightfieldModeCallbackTriggered = false

    /**
     * Set the animation progress-offset callback value to indicate when the backlight has begun to power on.
     */
    var toggleBacklightOffset = 0.5f

    /**
     * Determine whether or not to enable the conversion mode.
     * When enabled, selecting the lightfield toggle enters the conversion mode.
     */
    var conversionModeEnabled = false

    /**
     * Determine whether or not to play the looping animation.
     *
     * If this is set to false, any lightfield looping animation already executing will
     * be completed before the lightfield looping animation stops.
     */
    var loopingAnimationEnabled = true
        set(enabled) {
            field = enabled
            // Only the timer is stopped. A pulse already playing finishes.
            if (!enabled) {
                cancelLoopingAnimation()
            }
        }
    private var switchEnabled = true

    /**
     * Without attributes, the property initializer defaults apply.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // The listener fires once per lightfield-selected animation, when progress first reaches
        // toggleBacklightOffset. With 0.5 it fires halfway. The flag is cleared again when the
        // animation ends or is cancelled.
        if (!lightfieldModeCallbackTriggered && !conversionAnimationInProgress && currentMode === SwitchSelection.MODE_LIGHTFIELD && animatedValue >= toggleBacklightOffset) {
            if (switchSelectionListener != null) {
                switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
            }
            lightfieldModeCallbackTriggered = true
        }
    }

    override fun onLightfieldSwitchSelectedAnimationCancelled(animator: Animator?) {
        if (context != null) {
            binding.switchLightfieldAnimator.progress = 0f
            lightfieldModeCallbackTriggered = false
            conversionAnimationInProgress = false
        }
    }

    override fun onLightfieldSwitchSelectedAnimationEnded(animator: Animator?) {
        if (context != null) {
            binding.switchLightfieldAnimator.setAnimation(lightfieldSwitchAnimationRes)
            binding.switchLightfieldAnimator.progress = 0f
            // Removing the update listener confines onAnimationUpdate to the lightfield-selected
            // animation.
            binding.switchLightfieldAnimator.removeAllUpdateListeners()
            lightfieldModeCallbackTriggered = false
            conversionAnimationInProgress = false
        }
    }

    override fun onSwitchKnobAnimationCompleted(motionLayout: MotionLayout?, currentId: Int) {
        when (currentMode) {
            SwitchSelection.MODE_2D -> {
                set2DUi()
            }
            SwitchSelection.MODE_3D -> {
                set3DUi()
            }
            SwitchSelection.MODE_LIGHTFIELD, SwitchSelection.MODE_CONVERTING -> {
                set4VUi()
            }
        }
        knobAnimationInProgress = false
    }

    override fun setEnabled(enabled: Boolean) {
        // Mirrored here because the click guards read switchEnabled.
        switchEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Cancel any running animation before the state is saved.
        binding.switchLightfieldAnimator.cancelAnimation()
        return super.onSaveInstanceState()
    }

    internal fun playLoopingAnimation() {
        binding.switchLightfieldAnimator.setAnimation(lightfieldPromptLoopingAnimationRes)
        binding.switchLightfieldAnimator.playAnimation()
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.LightfieldSwitch)
        toggleBacklightOffset = array.getFloat(R.styleable.LightfieldSwitch_backlightToggleAnimationOffset, 0.5f)
        leiaSwitchLoopingAnimationPeriod = array.getInteger(
            R.styleable.LightfieldSwitch_lightfieldModePromptLoopAnimationInterval,
            10000
        ).toLong()
        leiaSwitchLoopingAnimationDelay = array.getInteger(
            R.styleable.LightfieldSwitch_lightfieldModePromptLoopAnimationDelay,
            10000
        ).toLong()
        lightfieldPromptLoopingAnimationRes = array.getResourceId(
            R.styleable.LightfieldSwitch_lightfieldModePromptLoopAnimationRes,
            R.raw.lightfield_switch_pulse_animation
        )
        lightfieldSwitchAnimationRes = array.getResourceId(
            R.styleable.LightfieldSwitch_lightfieldModeAnimationRes,
            R.raw.lightfield_switch_4v_selected_animation
        )
        // 3D is applied before 2D. If both are false, the 2D setter throws.
        enable3dMode = array.getBoolean(R.styleable.LightfieldSwitch_enable3dMode, true)
        enable2dMode = array.getBoolean(R.styleable.LightfieldSwitch_enable2dMode, true)
        loopingAnimationEnabled = array.getBoolean(R.styleable.LightfieldSwitch_enableLoopingAnimation, true)
        // Recycled before init(context), which needs no attributes.
        array.recycle()
        init(context)
    }

    private fun init(context: Context) {
        // Don't add padding to keep the content clear of the rounded corners
        preventCornerOverlap = false
        background = ContextCompat.getDrawable(context, R.drawable.lightfield_switch_card_background)
        // Matches the initial currentMode of MODE_LIGHTFIELD.
        binding.switchLightfieldButton.isSelected = true
        binding.switch2dButton.isSelected = false
        binding.switch2dButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (currentMode !== SwitchSelection.MODE_2D && switchEnabled && !conversionModeLockEnabled && !knobAnimationInProgress) {
                    on2DModeSelected(true)
                }
            }
        })
        binding.switchLightfieldButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (switchEnabled && !conversionModeLockEnabled && !knobAnimationInProgress) {
                    // With conversion enabled, a lightfield tap outside MODE_CONVERTING always
                    // enters conversion, even from lightfield itself.
                    if (conversionModeEnabled && currentMode !== SwitchSelection.MODE_CONVERTING) {
                        onConversionModeSelected(true)
                        return
                    }
                    if (currentMode !== SwitchSelection.MODE_LIGHTFIELD) {
                        onLightfieldModeSelected(true)
                    }
                }
            }
        })
        binding.switch3dButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (currentMode !== SwitchSelection.MODE_3D && !conversionModeLockEnabled && switchEnabled && !knobAnimationInProgress) {
                    on3DModeSelected(true)
                }
            }
        })
        binding.switchLightfieldAnimator.addAnimatorListener(this)
        binding.motionLayout.addTransitionListener(this)
    }

    private fun playConversionProgressAnimation() {
        if (!conversionModeEnabled) {
            throw IllegalStateException("Can't play conversion progress animation while Conversion mode is disabled. ")
        }
        if (currentMode !== SwitchSelection.MODE_CONVERTING) {
            throw IllegalStateException("Can't play Conversion progress animation on modes other than MODE_LIGHTFIELD")
        }
        binding.switchLightfieldAnimator.setAnimation(R.raw.lightfield_switch_2d_to_3d_loading)
        // The progress animation loops until it is cancelled or replaced. It never ends on its
        // own.
        binding.switchLightfieldAnimator.repeatCount = ValueAnimator.INFINITE
        binding.switchLightfieldAnimator.playAnimation()
        conversionAnimationInProgress = true
    }

    private fun playConversionCompleteAnimation() {
        if (currentMode !== SwitchSelection.MODE_LIGHTFIELD) {
            throw IllegalStateException("Can't play conversion complete animation on modes other than MODE_LIGHTFIELD")
        }
        binding.switchLightfieldAnimator.setAnimation(R.raw.lightfield_switch_2d_to_3d_done)
        binding.switchLightfieldAnimator.repeatCount = 0
        binding.switchLightfieldAnimator.playAnimation()
        // The flag stays true while the completion animation plays, so onAnimationUpdate does not
        // fire the lightfield callback a second time. It is cleared when that animation ends.
        conversionAnimationInProgress = true
    }

    private fun onLightfieldSwitchPromptTimersChanged() {
        if (loopTimer == null) {
            //We will apply the new time change next time we start the animation
            return
        }
        // Restarting applies the new delay and period at once. No timer is started if looping is
        // disabled.
        cancelLoopingAnimation()
        startLightfieldSwitchPromptLoopingAnimation()
    }

    private fun onCurrentSelectionChanged(selection: SwitchSelection) {
        // Reselecting the current mode is a no-op, and the listener is not called.
        if (currentMode === selection) {
            return
        }
        when (selection) {
            SwitchSelection.MODE_2D -> {
                check(enable2dMode) { "Cannot set current selection to MODE_2D when 2D mode is disabled" }
                on2DModeSelected(false)
            }
            SwitchSelection.MODE_3D -> {
                if (!enable3dMode) {
                    //TODO migrate to ISE
                    throw RuntimeException("Cannot set current selection to 3D when 3D mode is disabled")
                }
                on3DModeSelected(false)
            }
            // Lightfield has no enable flag, so it can always be selected.
            SwitchSelection.MODE_LIGHTFIELD -> onLightfieldModeSelected(false)
            SwitchSelection.MODE_CONVERTING -> {
                check(conversionModeEnabled) { "Cannot set current selection to MODE_CONVERTING when conversion mode is disabled" }
                onConversionModeSelected(false)
            }
            else -> {}
        }
    }

    private fun onConversionModeSelected(animate: Boolean) {
        // The timer is stopped first so a prompt pulse cannot replace the conversion animation.
        cancelLoopingAnimation()
        val oldSelection = currentMode
        val newSelection = SwitchSelection.MODE_CONVERTING
        startSwitchKnobAnimation(oldSelection, newSelection, animate)
        // This must come after startSwitchKnobAnimation, which has already set currentMode to
        // MODE_CONVERTING. Called earlier, it would throw.
        playConversionProgressAnimation()
        if (switchSelectionListener != null) {
            switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
        }
        // The lock blocks all three buttons, so taps cannot leave conversion. Only assigning
        // currentSelection can.
        toggleConversionSwitchLock(true)
    }

    private fun onLightfieldModeSelected(animate: Boolean) {
        cancelLoopingAnimation()
        // While conversion is running, choosing lightfield plays the completion animation instead
        // of moving the knob.
        if (conversionAnimationInProgress) {
            transitionFromConversionToLightfieldMode()
        } else {
            val oldSelection = currentMode
            val newSelection = SwitchSelection.MODE_LIGHTFIELD
            toggleConversionSwitchLock(false)
            startSwitchKnobAnimation(oldSelection, newSelection, animate)
            // With animation, the listener is notified later from onAnimationUpdate, once the
            // backlight offset is passed. Without it, the listener is notified now.
            if (animate) {
                startLightfieldSwitchSelectedAnimation()
            } else {
                if (switchSelectionListener != null) {
                    switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
                }
            }
        }
    }

    private fun on3DModeSelected(animate: Boolean) {
        cancelLoopingAnimation()
        // Leaving for 3D releases the conversion lock.
        toggleConversionSwitchLock(false)
        val oldSelection = currentMode
        val newSelection = SwitchSelection.MODE_3D
        startSwitchKnobAnimation(oldSelection, newSelection, animate)
        if (switchSelectionListener != null) {
            switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
        }
    }

    private fun on2DModeSelected(animate: Boolean) {
        cancelLoopingAnimation()
        // Leaving for 2D releases the conversion lock.
        toggleConversionSwitchLock(false)
        val oldSelection = currentMode
        val newSelection = SwitchSelection.MODE_2D
        startSwitchKnobAnimation(oldSelection, newSelection, animate)
        if (switchSelectionListener != null) {
            switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
        }
    }

    private fun startLightfieldSwitchSelectedAnimation() {
        binding.switchLightfieldAnimator.addAnimatorUpdateListener(this)
        binding.switchLightfieldAnimator.setAnimation(lightfieldSwitchAnimationRes)
        binding.switchLightfieldAnimator.playAnimation()
    }

    private fun startLightfieldSwitchPromptLoopingAnimation() {
        // A running timer is left as it is. Restarting with new timings goes through
        // onLightfieldSwitchPromptTimersChanged.
        if (loopTimer == null
            && loopingAnimationEnabled
        ) {
            binding.switchLightfieldAnimator.setAnimation(lightfieldPromptLoopingAnimationRes)
            // This plays the pulse once per tick and undoes the INFINITE repeat left by the
            // conversion animation.
            binding.switchLightfieldAnimator.repeatCount = 0
            binding.switchLightfieldAnimator.progress = 0f
            loopTimer = Timer()
            // With the defaults of 10000 and 10000, the first tick comes after 10 s and then every
            // 10 s. The task holds only a weak reference to this view.
            loopTimer!!.schedule(
                LoopingAnimationTimerTask(WeakReference(this)),
                leiaSwitchLoopingAnimationDelay,
                leiaSwitchLoopingAnimationPeriod
            )
        }
    }

    private fun cancelLoopingAnimation() {
        if (loopTimer != null) {
            loopTimer!!.purge()
        }
        if (loopTimer != null) {
            loopTimer!!.cancel()
        }
        // A cancelled java.util.Timer cannot be rescheduled. Nulling it lets
        // startLightfieldSwitchPromptLoopingAnimation build a fresh one.
        loopTimer = null
    }

    private fun set4VUi() {
        binding.switchLightfieldButton.isSelected = true
        binding.switch2dButton.isSelected = false
        binding.switch3dButton.isSelected = false
    }

    private fun set2DUi() {
        // Stops any conversion or selected animation before the prompt loop is armed. The prompt
        // only runs while 2D or 3D is selected.
        binding.switchLightfieldAnimator.cancelAnimation()
        startLightfieldSwitchPromptLoopingAnimation()
        binding.switch2dButton.isSelected = true
        binding.switchLightfieldButton.isSelected = false
        binding.switch3dButton.isSelected = false
    }


    private fun set3DUi() {
        binding.switchLightfieldAnimator.cancelAnimation()
        startLightfieldSwitchPromptLoopingAnimation()
        binding.switch2dButton.isSelected = false
        binding.switchLightfieldButton.isSelected = false
        binding.switch3dButton.isSelected = true
    }

    private fun on3dModeEnabled(enabled: Boolean) {
        // At least one of 2D and 3D must stay enabled. The throw happens before any state changes.
        if (!enable2dMode && !enabled) {
            //Called when 2D is disabled and 3D is being disabled also
            throw RuntimeException("Illegal state: Cannot disable 2D mode and 3D mode together.")
        }
        if (enable3dMode == enabled) {
            return
        }
        val visibility = if (enabled) VISIBLE else GONE
        // Once attached, MotionLayout reapplies its constraint sets, so a plain visibility change
        // would be overridden. The knob may also sit on the now-hidden button, hence the reset.
        if (isAttachedToWindow) {
            // View has already been inflated, we should modify the constraint set and reinflate the view
            setMotionViewVisibility(binding.switch3dButton, visibility)
            resetToLightfieldMode()
        } else {
            // View is still being inflated, we do not need to modify constraint set, since it will be modified
            // when the view gets inflated
            binding.switch3dButton.visibility = visibility
        }
    }

    private fun on2dModeEnabled(enabled: Boolean) {
        if (!enable3dMode && !enabled) {
            //Called when 3D is disabled and 2D is being disabled also
            throw RuntimeException("Illegal state: Cannot disable 2D mode and 3D mode together.")
        }
        if (enable2dMode == enabled) {
            return
        }
        val visibility = if (enabled) VISIBLE else GONE
        if (isAttachedToWindow) {
            // View has already been inflated, we should modify the constraint set and reinflate the view
            setMotionViewVisibility(binding.switch2dButton, visibility)
            resetToLightfieldMode()
        } else {
            // View is still being inflated, we do not need to modify constraint set, since it will be modified
            // when the view gets inflated
            binding.switch2dButton.visibility = visibility
        }
    }

    /**
     * Reset to 4V mode
     */
    private fun resetToLightfieldMode() {
        cancelLoopingAnimation()
        set4VUi()
        // At progress 0, this transition rests on the lightfield position. The listener is not
        // notified of this reset.
        binding.motionLayout.setTransition(R.id.lightfield_to_twod)
        binding.motionLayout.progress = 0f
        currentMode = SwitchSelection.MODE_LIGHTFIELD
        invalidate()
        requestLayout()
    }

    private fun transitionFromConversionToLightfieldMode() {
        // currentMode is set first because playConversionComplete requires MODE_LIGHTFIELD.
        currentMode = SwitchSelection.MODE_LIGHTFIELD
        playConversionCompleteAnimation()
        if (switchSelectionListener != null) {
            switchSelectionListener!!.onLightfieldSwitchToggled(currentMode)
        }
        toggleConversionSwitchLock(false)
    }

    private var conversionModeLockEnabled = false

    /**
     * Toggle to enable or disable LightfieldSwitch, when conversion mode is toggled on or off.
     * This lock's state is determined by whether we are in conversion mode, or not. It is not exposed
     * to publicly set by the API.
     */
    private fun toggleConversionSwitchLock(enabled: Boolean) {
        conversionModeLockEnabled = enabled
    }

    private fun startSwitchKnobAnimation(
        currentSelection: SwitchSelection,
        selectedMode: SwitchSelection,
        animate: Boolean
    ) {
        if (currentSelection === selectedMode) {
            return
        }
        // In each transition the first-named mode is the start state. mirror=true moves toward the
        // second-named mode via transitionToEnd.
        var mirror = false
        if (currentSelection === SwitchSelection.MODE_LIGHTFIELD && selectedMode === SwitchSelection.MODE_2D) {
            binding.motionLayout.setTransition(R.id.lightfield_to_twod)
            mirror = true
        } else if (currentSelection === SwitchSelection.MODE_2D && selectedMode === SwitchSelection.MODE_LIGHTFIELD) {
            binding.motionLayout.setTransition(R.id.lightfield_to_twod)
            mirror = false
        } else if (currentSelection === SwitchSelection.MODE_LIGHTFIELD && selectedMode === SwitchSelection.MODE_3D) {
            binding.motionLayout.setTransition(R.id.lightfield_to_threed)
            mirror = true
        } else if (currentSelection === SwitchSelection.MODE_3D && selectedMode === SwitchSelection.MODE_LIGHTFIELD) {
            binding.motionLayout.setTransition(R.id.lightfield_to_threed)
            mirror = false
        } else if (currentSelection === SwitchSelection.MODE_3D && selectedMode === SwitchSelection.MODE_2D) {
            binding.motionLayout.setTransition(R.id.threed_to_twod)
            mirror = true
        } else if (currentSelection === SwitchSelection.MODE_2D && selectedMode === SwitchSelection.MODE_3D) {
            binding.motionLayout.setTransition(R.id.threed_to_twod)
            mirror = false
        } else if (currentSelection === SwitchSelection.MODE_CONVERTING && selectedMode === SwitchSelection.MODE_2D) {
            binding.motionLayout.setTransition(R.id.lightfield_to_twod)
            mirror = true
        } else if (currentSelection === SwitchSelection.MODE_2D && selectedMode === SwitchSelection.MODE_CONVERTING) {
            // mirror stays false, so the knob goes to the start, the lightfield position.
            binding.motionLayout.setTransition(R.id.lightfield_to_twod)
        } else if (currentSelection === SwitchSelection.MODE_CONVERTING && selectedMode === SwitchSelection.MODE_3D) {
            binding.motionLayout.setTransition(R.id.lightfield_to_threed)
            mirror = true
        } else if (currentSelection === SwitchSelection.MODE_3D && selectedMode === SwitchSelection.MODE_CONVERTING) {
            binding.motionLayout.setTransition(R.id.lightfield_to_threed)
        }
        // currentMode changes before the knob moves, so the completion callback and the listener
        // calls that follow all see the new mode.
        currentMode = selectedMode
        if (animate && (currentSelection === SwitchSelection.MODE_2D || currentSelection === SwitchSelection.MODE_3D || selectedMode === SwitchSelection.MODE_2D || selectedMode === SwitchSelection.MODE_3D)) {
            // Cleared in onSwitchKnobAnimationCompleted. Until then, button taps are ignored.
            knobAnimationInProgress = true
            if (mirror) binding.motionLayout.transitionToEnd() else binding.motionLayout.transitionToStart()
        } else {
            if (mirror) binding.motionLayout.progress = 1.0f else binding.motionLayout.progress = 0.0f
            // Without animation, completion runs synchronously to update the button selection.
            onSwitchKnobAnimationCompleted(null, -1)
        }
    }

    private fun setMotionViewVisibility(view: View, visibility: Int) {
        run {
            // The start, end and middle sets are all updated so the visibility holds in every knob
            // position.
            val state = binding.motionLayout.getConstraintSet(R.id.end)
            val constraint = state.getConstraint(view.id)
            constraint.propertySet.visibility = visibility
        }
        run {
            val state = binding.motionLayout.getConstraintSet(R.id.start)
            val constraint = state.getConstraint(view.id)
            constraint.propertySet.visibility = visibility
        }
        run {
            val state = binding.motionLayout.getConstraintSet(R.id.middle)
            val constraint = state.getConstraint(view.id)
            constraint.propertySet.visibility = visibility
        }
    }
}
