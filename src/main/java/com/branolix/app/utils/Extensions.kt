package com.branolix.app.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.load.engine.DiskCacheStrategy

// The call forms the adapters and screens use for DensityUtils' view helpers, as extensions
// (parent.inflate(...), imageView.loadImage(...)) and as plain functions.

@JvmName("inflateInto")
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    DensityUtils.inflate(this, layoutRes, attachToRoot)

/**
 * The extension above compiles to the same JVM signature as this function, so it needs its JvmName
 * to avoid a clash.
 */
fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    DensityUtils.inflate(parent, layoutRes, attachToRoot)

/**
 * JvmName for the same reason: otherwise this would clash with loadImage below.
 */
@JvmName("loadImageInto")
fun ImageView.loadImage(url: String?, cache: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) =
    DensityUtils.loadImage(this, url, cache)

fun loadImage(view: ImageView, url: String?, cache: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) =
    DensityUtils.loadImage(view, url, cache)

fun loadRoundedImage(view: ImageView, url: String?, radius: Int, cache: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) =
    DensityUtils.loadRoundedImage(view, url, radius, cache)

fun loadProfileImage(view: ImageView, url: String?) = DensityUtils.loadProfileImage(view, url)

/** A profile picture, as the dashboard's header shows it. */
fun ImageView.load(url: String?) = DensityUtils.loadProfileImage(this, url)
