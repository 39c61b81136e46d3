/*
 * Converts dp and sp values to whole pixels from the display metrics; the Fragment, Activity,
 * Context and View overloads all delegate to the Resources versions.
 */
package com.lansarel.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment

/**
 * applyDimension returns a float that toInt truncates, so 10 dp at density 2.75 gives 27.5 and
 * then 27.
 */
fun Resources.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        displayMetrics
    ).toInt()
}

/**
 * The sp unit also applies the user's font scale.
 */
fun Resources.spToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        dp.toFloat(),
        displayMetrics
    ).toInt()
}

fun Fragment.dpToPx(dp: Int): Int {
    return resources.dpToPx(dp)
}

fun Activity.dpToPx(dp: Int): Int {
    return resources.dpToPx(dp)
}

fun Context.dpToPx(dp: Int): Int {
    return resources.dpToPx(dp)
}

fun View.dpToPx(dp: Int): Int {
    return resources.dpToPx(dp)
}

fun Fragment.spToPx(dp: Int): Int {
    return resources.spToPx(dp)
}


fun Activity.spToPx(dp: Int): Int {
    return resources.spToPx(dp)
}

fun Context.spToPx(dp: Int): Int {
    return resources.spToPx(dp)
}

fun View.spToPx(dp: Int): Int {
    return resources.spToPx(dp)
}
