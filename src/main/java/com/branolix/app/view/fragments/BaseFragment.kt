/*
 * Base class for fragments hosted by BaseActivity: onCreate takes the shared MainViewModel from
 * the host and starts watching WorkManager work tagged "MainDataWorkers". Whenever none of that
 * work is running or enqueued, it clears the session's dataUpdating flag and calls the subclass
 * hook onMainTasksIdle. Other helpers cover a two-stage connectivity check that reports through
 * LiveData, a storage permission request, a progress dialog, opening an Instagram profile with a
 * web fallback, and routing actions through the host's ad frequency cap.
 */
package com.branolix.app.view.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.branolix.app.R
import com.branolix.app.data.MainViewModel
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.tonyodev.fetch2.Fetch
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFragment: Fragment(){


    /**
     * Emptied through clearViewCache, which onDestroyView calls, so entries never outlive the
     * fragment's view.
     */
    private var viewCache: HashMap<Any,Any>? = null


    /**
     * Request code passed to requestPermissions by requestStoragePermission.
     */
    private val storagePermissionRequestCode = 100


    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel
    /**
     * Null until onViewCreated stores the fragment's view here.
     */
    var rootView: View?=null


    private fun observeMainDataWorkers() {
        WorkManager.getInstance(requireContext())
            .getWorkInfosByTagLiveData("MainDataWorkers")
            .observe(this, Observer { workInfos ->
                workInfos?.let {

                    // Only RUNNING and ENQUEUED count as busy, so an empty list or one like
                    // [SUCCEEDED, FAILED] gives true, while [SUCCEEDED, ENQUEUED] gives false. The
                    // observer stays attached, so this fires on every idle update while the
                    // fragment is started.
                    val allFinished = it.any {info -> info.state == WorkInfo.State.RUNNING }.not()
                        && it.any { info -> info.state == WorkInfo.State.ENQUEUED }.not()

                    if (allFinished ) {
                        Log.d("AllMainTasks","OKOK")
                        BaseActivity.UserSession.getInstance().dataUpdating = false
                        onMainTasksIdle()
                    }
                }
            })

    }

    /**
     * Called each time the tagged workers are seen idle, not just once.
     */
    abstract fun onMainTasksIdle()

    /** Runs [unit] once no main data worker is running or enqueued (at once when none is). */
    fun onMainTasksIdle(unit: () -> Unit) {
        val workInfos = WorkManager.getInstance(requireContext()).getWorkInfosByTagLiveData("MainDataWorkers")
        workInfos.observe(this, object : Observer<List<WorkInfo>> {
            override fun onChanged(infos: List<WorkInfo>?) {
                // A null or busy list keeps waiting; the first idle list removes this observer
                // before calling unit, so unit runs at most once per call.
                if (infos == null || infos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }) return
                workInfos.removeObserver(this)
                unit()
            }
        })
    }

    open fun enterSelectionMode(){}

    /**
     * On API 23+ only cellular, Wi‑Fi and VPN transports count as connected, so any other
     * transport returns false; older versions use the deprecated NetworkInfo check.
     */
    private fun isNetworkConnected(): Boolean {
        val cm: ConnectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cap = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(cap) ?: return false
            return when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }
        }
        else {
            @Suppress("DEPRECATION")
            val networkInfo = cm.activeNetworkInfo
            @Suppress("DEPRECATION")
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }
    }
    fun openInstagramProfile(instagramUserName:String?){
            if (isAdded) {
                val uri = Uri.parse("http://instagram.com/_u/$instagramUserName")
                val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

                // Pins the intent to the Instagram app; when it is not installed, startActivity
                // throws ActivityNotFoundException and the catch opens the plain web URL with no
                // package set.
                instagramIntent.setPackage("com.instagram.android")

                try {
                    startActivity(instagramIntent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/$instagramUserName")))
                }
                catch (ignored:IllegalStateException){}
            }
    }

    /**
     * The dialog is already showing when returned; the caller must dismiss it.
     */
    fun showProgressDialog(): AlertDialog {

        val builder = AlertDialog.Builder(requireContext())
        val dialogLayout = layoutInflater.inflate(R.layout.fragment_progress_dialog,null)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        dialog.show()
        return dialog
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        viewModel = (requireActivity() as BaseActivity).getViewModel()
        observeMainDataWorkers()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView=view

    }
    fun runWhenReady(callback:()->Unit){

        // When attached, the host decides when callback runs through showAdWithFrequencyCap; when
        // detached, callback runs at once.
        if(isAdded && activity!=null){

            (activity as BaseActivity).showAdWithFrequencyCap(callback)
        }
        else{
            callback()
        }
    }
    /**
     * No OS-reported network gives false at once, set on the calling thread; otherwise a DNS
     * lookup on a background coroutine decides, and the result is posted on the main thread.
     */
    fun checkInternetConnection(): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        if(isNetworkConnected()) {
            GlobalScope.launch {
                var connected = false

                try {
                    // Resolves the host part of InstalibSDK.apiBaseUrl, or google.com when that
                    // URL is null; a lookup that throws, such as for an unknown host, leaves
                    // connected false.
                    val ipAddr: InetAddress = InetAddress.getByName(InstalibSDK.apiBaseUrl?.let { java.net.URI(it).host } ?: "google.com")
                    if(!ipAddr.equals("")) {
                        connected = true
                    }

                } catch (e: java.lang.Exception) {
                    connected = false
                }
                withContext(Dispatchers.Main) {
                    liveData.value = connected
                }
            }
        }else{
            liveData.value = false
        }
        return liveData
    }



    /**
     * Returns true when no prompt is needed: Android 10 and later, below API 23 where the grant
     * happens at install time, or already granted. Otherwise it starts the request and returns
     * false, so the caller has to try again after the user answers.
     */
    fun requestStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(requireContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=
                PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    storagePermissionRequestCode
                )
                false
            } else {
                true
            }
        } else {
            true
        }
    }



    /**
     * Null when the host is not a BaseActivity or has no downloadHelper.
     */
    fun getDownloader(): Fetch? {
        return (activity as? BaseActivity)?.downloadHelper?.fetch
    }

    fun hideKeyboard() {
        val imm: InputMethodManager = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity?.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    open fun clearViewCache(){
        viewCache?.clear()
    }


    open fun exitSelectionMode(){

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Defaults to false; subclasses override it to claim the back press.
     */
    open fun shouldHandleBackPress(): Boolean = false

}
