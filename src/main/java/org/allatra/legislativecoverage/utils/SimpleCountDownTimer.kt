/*
 * Subclasses supply only onFinish; the tick interval equals the duration and onTick is empty.
 */
package org.allatra.legislativecoverage.utils

import android.os.CountDownTimer

abstract class SimpleCountDownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, millisInFuture) {
    final override fun onTick(millisUntilFinished: Long) {}
}
