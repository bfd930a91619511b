package com.branolix.app.utils

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.UserShort

/**
 * View helpers of the screens and adapters: layout inflation, image loading through Glide, dp to px,
 * the look of the statistics charts, and copying a searched user into the stored user model.
 */
object DensityUtils {

    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)

    /** Loads [url] into [view], centre-cropped; a null or empty url clears the view. */
    fun loadImage(view: ImageView, url: String?, cache: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) {
        // into(view) cancels any earlier load into the same view, so a recycled row does not show
        // an older image.
        Glide.with(view).load(url).diskCacheStrategy(cache).centerCrop().into(view)
    }

    /** Loads [url] into [view] with its corners rounded by [radius] pixels. */
    fun loadRoundedImage(view: ImageView, url: String?, radius: Int, cache: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) {
        // RoundedCorners requires a positive radius; a radius of 0 or less becomes 1.
        Glide.with(view).load(url).diskCacheStrategy(cache).transform(CenterCrop(), RoundedCorners(maxOf(1, radius))).into(view)
    }

    /** Loads a profile picture into [view], cut to a circle. */
    fun loadProfileImage(view: ImageView, url: String?) {
        // ALL caches both the original and the circle-cropped image on disk.
        Glide.with(view).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(view)
    }

    /**
     * Truncated toward zero: 1dp at density 1.5 is 1px, and 8dp at density 2.625 is 21px.
     */
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** The statistics charts: dates along the bottom, one value axis on the left, no legend or description. */
    fun setupChart(chart: LineChart) {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.setDrawGridLines(false)
        chart.axisRight.isEnabled = false
        // Empty, so a chart without data shows no text instead of the library's default message.
        chart.setNoDataText("")
        // A 500 ms animation runs on every setup call.
        chart.animateX(500)
    }

    /** Copies the searched user's id, names, picture and privacy into [target]; a null [source] leaves it unchanged. */
    fun copyUserData(target: InstaUserMetadataModel, source: UserShort?) {
        if (source == null) return
        // Only these six fields are written; the other fields of target keep their values.
        target.userId = source.pk
        target.userName = source.username
        target.fullName = source.full_name
        target.profilePictureUrl = source.profile_pic_url
        target.isPrivate = source.is_private
        target.isVerified = source.is_verified
    }
}
