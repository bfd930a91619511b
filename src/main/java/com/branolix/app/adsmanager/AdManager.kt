/*
 * Decides per caller class whether ads may show, using an optional policy, and offers small
 * helpers: a default ad request, a random pick between two variants, and a loading dialog.
 */
package com.branolix.app.adsmanager

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.branolix.app.R
import java.util.Random

object AdManager {

    private val blockedAd = mutableListOf<Class<*>>()

   private var policy : AdPolicy ?=null

    /**
     * Returns the policy's isEnabled only when the owner's exact runtime class is listed as exempt
     * (subclasses do not match); with no policy or no match, ads are allowed.
     */
    fun isAdAllowed(owner: Any):Boolean{
        policy?.let { adPolicy ->
            adPolicy.getExemptClasses().forEach {
                if (owner.javaClass == it) return adPolicy.isEnabled
            }
        }
        return true
    }

    fun buildAdRequest():AdRequest{
        return AdRequest.Builder().build()
    }
    fun pickRandomVariant():Int{
        // Coin flip: returns 1 or 2 with equal odds.
        return if(Random().nextBoolean()) 1 else 2
    }
    fun createLoadingDialog(context: Context): AlertDialog{

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_NoActionBar)
        val inflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        val customView:View  = inflater.inflate(R.layout.loading_smartad, null)
        builder.setView(customView)
        // show() both creates and displays the dialog; the caller gets it back to dismiss it
        // later.
        return  builder.show()
    }



    interface AdPolicy{

        val isEnabled:Boolean

        fun getExemptClasses():Array<Class<*>>

    }



}
