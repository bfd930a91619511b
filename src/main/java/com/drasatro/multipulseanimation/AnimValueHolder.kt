/*
 * Empty object used as the target of the pulse layout's ObjectAnimators; progress reaches pulses
 * through update listeners.
 */
package com.drasatro.multipulseanimation

internal class AnimValueHolder
