/*
 * Callback that receives the index of a segment whose progress animation has ended.
 */
package com.branolix.app.progress

interface ProgressListener {
    fun onSegmentComplete(segmentIndex: Int)
}
