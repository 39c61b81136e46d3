/*
 * Shows two spinners, one choosing the order-by field and one choosing ascending or descending,
 * and keeps them in step with the shared view model's current view options. A touch on a spinner
 * arms a flag, and the next selection callback posts a new MediaViewOptionModel built from the
 * chosen enum constant. Model updates arrive through an observeForever observer that clears the
 * flags and moves the spinners by enum ordinal. The observer is added on binding and on window
 * attach, and removed on rebinding and detach. Each spinner's adapter also highlights the current
 * item in its dropdown and closes the other spinner's dropdown.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.ControlDrawerSortLayoutBinding
import java.lang.reflect.Method

class ControlSortView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    //-----------------------------------------------------------------------------
    // Local Properties
    //-----------------------------------------------------------------------------
    lateinit var mBinding: ControlDrawerSortLayoutBinding

    /**
     * Null until bindSharedViewModel is called; while null, user selections are dropped and no
     * observer is registered.
     */
    var sharedViewModel: SharedViewModel? = null

    /**
     * Set on ACTION_DOWN and cleared by the next selection callback or model update. Selections made by
     * setSelection, in init or from the observer, are therefore never posted back to the model, so
     * model and spinners cannot feed each other in a loop.
     */
    private var orderBySpinnerTouched = false
    private var sortBySpinnerTouched = false

    /**
     * Runs on each model value. Spinner position equals enum ordinal, so a model holding FILE_NAME
     * selects position 2. Clearing the flags first means the selection callbacks caused here
     * return without posting.
     */
    private val viewOptionsObserver = Observer<MediaViewOptionModel?> { mediaViewOptionModel ->
        orderBySpinnerTouched = false
        sortBySpinnerTouched = false
        mediaViewOptionModel?.controlOrderBy?.let {
            mBinding.orderbySpinner.setSelection(it.ordinal)
        }
        mediaViewOptionModel?.controlSortBy?.let {
            mBinding.sortbySpinner.setSelection(it.ordinal)
        }
    }
    //-----------------------------------------------------------------------------
    // Local Methods
    //-----------------------------------------------------------------------------
    init {
        val inflater = LayoutInflater.from(context)
        mBinding = ControlDrawerSortLayoutBinding.inflate(inflater, this, true)

        setSpinnerListeners()
    }

    private fun setSpinnerListeners() {
        // Positions in order_by_list must follow ControlOrderBy's declaration order, since the
        // selection listener maps a position straight to values()[position]; an item past the
        // enum's five constants would have no constant to map to.
        val orderByList = getContext().getResources().getStringArray(R.array.order_by_list)
        val orderByAdapter = object: ArrayAdapter<String>(getContext(), R.layout.custom_spinner_textview, R.id.spinnertext, orderByList) {
            // Called for each visible row while the dropdown is drawn.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Close the other spinner's dropdown while this one opens
                hideSpinnerDropDown(mBinding.sortbySpinner)

                val view = super.getDropDownView(position, convertView, parent)
                // Both branches set background and colour because dropdown rows are recycled
                // through convertView; without the else branch a reused row could keep the
                // highlight of an earlier selected item.
                if(position == mBinding.orderbySpinner.selectedItemPosition) {
                    // The dropdown row layout must contain a TextView with id spinnertext, or the
                    // non-null assertion throws.
                    val view_textview = view.findViewById<TextView>(R.id.spinnertext)!!
                    view_textview.setBackgroundResource(R.drawable.sort_by_dropdown_item_selected_bg)
                    view_textview.setTextColor(resources.getColor(R.color.media_selected))
                } else {
                    val view_textview = view.findViewById<TextView>(R.id.spinnertext)!!
                    view_textview.setBackgroundResource(0)
                    view_textview.setTextColor(resources.getColor(R.color.white))
                }
                return view
            }
        }
        // The closed spinner draws with custom_spinner_textview, the open list with
        // sort_by_dropdown_item.
        orderByAdapter.setDropDownViewResource(R.layout.sort_by_dropdown_item)
        mBinding.orderbySpinner.adapter = orderByAdapter

        // Positions must match ControlSortBy's order: 0 is ASC, 1 is DESC.
        val sortByList = getContext().getResources().getStringArray(R.array.sort_by_list)
        val sortByAdapter = object: ArrayAdapter<String>(getContext(), R.layout.custom_spinner_textview, R.id.spinnertext, sortByList) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Close the other spinner's dropdown while this one opens
                hideSpinnerDropDown(mBinding.orderbySpinner)

                val view = super.getDropDownView(position, convertView, parent)
                if(position == mBinding.sortbySpinner.selectedItemPosition) {
                    val view_textview = view.findViewById<TextView>(R.id.spinnertext)!!
                    view_textview.setBackgroundResource(R.drawable.sort_by_dropdown_item_selected_bg)
                    view_textview.setTextColor(resources.getColor(R.color.media_selected))
                } else {
                    val view_textview = view.findViewById<TextView>(R.id.spinnertext)!!
                    view_textview.setBackgroundResource(0)
                    view_textview.setTextColor(resources.getColor(R.color.white))
                }
                return view
            }
        }
        sortByAdapter.setDropDownViewResource(R.layout.sort_by_dropdown_item)
        mBinding.sortbySpinner.adapter = sortByAdapter

        // Starting state before any model value arrives is DESC and DATE_CREATED. The touch flags
        // are still false, so these selections are never posted.
        mBinding.sortbySpinner.setSelection(1, false)
        mBinding.orderbySpinner.setSelection(0, false)
        // Only selections made by the user's touch are posted to the view model
        mBinding.orderbySpinner.setOnTouchListener(object: View.OnTouchListener {
            // Returning false lets the spinner handle the touch as usual and open its dropdown;
            // only ACTION_DOWN arms the flag.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    orderBySpinnerTouched = true
                }
                return false
            }
        })

        mBinding.sortbySpinner.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    sortBySpinnerTouched = true
                }
                return false
            }
        })

        mBinding.sortbySpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Disarming the flag here means a later programmatic selection is not posted.
                // Example: a touch, then choosing position 0, posts a model built from ASC.
                if(!sortBySpinnerTouched) return
                sortBySpinnerTouched = false
                sharedViewModel?.postMediaViewOptionModelLiveData(MediaViewOptionModel(ControlSortBy.values()[position]))

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        mBinding.orderbySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if(!orderBySpinnerTouched) return
                orderBySpinnerTouched = false

                // The posted model is built from the order-by constant alone.
                sharedViewModel?.postMediaViewOptionModelLiveData(MediaViewOptionModel(ControlOrderBy.values()[position]))

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Closes an open dropdown by invoking Spinner's own onDetachedFromWindow through reflection,
     * which dismisses its popup if showing. A missing method or denied access is printed and
     * otherwise ignored, leaving the dropdown open.
     */
    private fun hideSpinnerDropDown(spinner: Spinner) {
        try {
            val method: Method = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
            method.isAccessible = true
            method.invoke(spinner)
        } catch (e:NoSuchMethodException) {
            e.printStackTrace()
        } catch (e:SecurityException ) {
            e.printStackTrace()
        }
    }

    //-----------------------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------------------
    fun bindSharedViewModel(vm: SharedViewModel?) {
        // Removing from the previous model first stops it from moving the spinners after
        // rebinding; passing null just unbinds.
        sharedViewModel?.currentMediaViewOptionsModel?.removeObserver(viewOptionsObserver)
        sharedViewModel = vm
        observeViewOptionsModel()
    }

    private fun observeViewOptionsModel() {
        // observeForever is not tied to a lifecycle and delivers the current value at once if one
        // is set. The same observer is registered once per model. A null field leaves that spinner
        // unchanged.
        sharedViewModel?.currentMediaViewOptionsModel?.observeForever(viewOptionsObserver)
    }

    //-----------------------------------------------------------------------------
    // Callbacks
    //-----------------------------------------------------------------------------
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewOptionsModel()
    }

    override fun onDetachedFromWindow() {
        // observeForever keeps the observer, and through it this view, referenced until removed,
        // so detaching must remove it.
        sharedViewModel?.currentMediaViewOptionsModel?.removeObserver(viewOptionsObserver)
        super.onDetachedFromWindow()
    }

    //-----------------------------------------------------------------------------
    // Shareable Data
    //-----------------------------------------------------------------------------
    enum class ControlOrderBy {
        /**
         * Declaration order is the order_by_list position; reordering constants changes which item
         * each position posts and restores.
         */
        DATE_CREATED,
        DATE_MODIFIED,
        FILE_NAME,
        FILE_SIZE,
        RESOLUTION_SIZE
    }

    enum class ControlSortBy {
        /**
         * ASC is position 0 and DESC position 1 in sort_by_list.
         */
        ASC,
        DESC
    }
}
