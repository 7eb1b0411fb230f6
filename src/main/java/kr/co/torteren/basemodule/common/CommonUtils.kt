/*
 * Holds stateless helpers: one reads a dimension resource as whole pixels, and one turns a string
 * from the server into an action. moveToNextAction sorts the string into a web URL, a digits-only
 * value, or anything else.
 */
package kr.co.torteren.basemodule.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.webkit.URLUtil

import androidx.annotation.DimenRes

import kotlin.math.roundToInt

class CommonUtils {
    companion object {
        /**
         * applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the result is the
         * resource's pixel size rounded, for example 24.6 gives 25. A null context gives 0.
         */
        fun getDp(context: Context?, @DimenRes res: Int) =
            context?.let {
                with(it.resources) {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        getDimension(res),
                        displayMetrics
                    ).roundToInt()
                }
            } ?: 0

        /**
         * Returns true only when an activity was started. Web URLs run nextAction instead and
         * return false, and a null url returns false.
         */
        fun moveToNextAction(context: Context?, url: String?, nextAction: (() -> Unit)? = null): Boolean {

            url?.let {
                Log.e("webview", "moveToNextAction : $it")
                when {
                    URLUtil.isNetworkUrl(it) -> {
                        nextAction?.invoke()
                        return false
                    }
                    // Any value that parses as a Long opens the dialer with that number, for
                    // example "01012345678". A value like "010-1234" does not parse, so it falls
                    // through to ACTION_VIEW.
                    it.toLongOrNull() != null -> {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_DIAL
                            intent.data = Uri.parse("tel:$it")

                            context?.startActivity(intent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            return false
                        }
                    }
                    else -> {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(it)

                            context?.startActivity(intent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            return false
                        }
                    }
                }
            }

            return false
        }
    }
}
