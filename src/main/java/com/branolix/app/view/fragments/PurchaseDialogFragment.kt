/*
 * Shows a full-screen subscription offer: a swipeable pager of feature pages, three selectable
 * plans whose prices come from either the Huawei IAP manager or the Google billing manager, and a
 * buy button that purchases through that same store. isSubscriptionSupported picks the store both
 * when prices load and when the buy button is tapped, and selectedPosition indexes the
 * app_product_ids array to choose the plan. Results reach the caller through resultCallback, set
 * the IS_USER_PREMIUM flag in AppPreferences, and are written to Firestore by
 * sendPurchaseToServer. An optional second button shows a rewarded ad and calls openAdCallback
 * instead.
 */
package com.branolix.app.view.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.ProductInfo
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.data2.PurchaseResultHolder
import com.branolix.app.models.FollowerDataItemModel
import com.branolix.app.utils.RoundedOutlineProvider
import com.branolix.app.view.activities.BaseActivity
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import eventbus.live.core.dispatch.EventDispatcher
import kotlin.math.roundToInt

/**
 * Build it through Factory.create so that both lateinit callbacks are assigned before onCreateView
 * wires the click handlers that call them.
 */
class PurchaseDialogFragment : DialogFragment() {

    companion object Factory {
        /**
         * Sets the callbacks and the second-button flag as plain properties on the new instance,
         * not through a Bundle of arguments. The caller still shows the returned fragment itself.
         */
        fun create(
            showSecondButton: Boolean,
            resultCallback: (isSuccess: Boolean) -> Unit,
            openAdCallback: () -> Unit
        ): DialogFragment {
            val fragment = PurchaseDialogFragment()
            fragment.resultCallback = resultCallback
            fragment.openAdCallback = openAdCallback
            fragment.showSecondButton = showSecondButton
            return fragment
        }
    }

    /**
     * Called with true after a verified Google purchase or a successful Huawei purchase, and with
     * false when a Huawei purchase fails. The Google path never calls it with false.
     */
    private lateinit var resultCallback: (isSuccess: Boolean) -> Unit
    /**
     * Called only after the rewarded ad reports success and the fragment is still added with its
     * state not saved.
     */
    private lateinit var openAdCallback: () -> Unit

    private var showSecondButton: Boolean = false
    /**
     * Set only in the Google ITEM_NOT_OWNED branch. No code in this fragment reads it.
     */
    private var billingPurchases: List<SkuDetails>? = null
    /**
     * Filled by the Huawei product query. While it is null, the buy button does nothing on the
     * Huawei path, because the purchase code sits inside productInfos?.let.
     */
    private var productInfos: List<ProductInfo>? = null
    /**
     * Index into app_product_ids: 0 is the week plan, 1 the plan whose price is also shown per
     * month, 2 the month plan. The default of 1 means a tap on the buy button with no selection
     * buys the second product id.
     */
    var selectedPosition = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FullScreenDialogStyle is applied here, before the dialog is created. onStart then
        // stretches the window to match the parent.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Clears every WebView cookie each time this dialog is created. Passing null means no
        // completion callback.
        CookieManager.getInstance().removeAllCookies(null)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_purchase_dialog, container, false)

        view.findViewById<ImageView>(ViewIds.img_close).setOnClickListener(View.OnClickListener { dismiss() })
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline.
        view.findViewById<TextView>(ViewIds.txt_terms).paintFlags =
            view.findViewById<TextView>(ViewIds.txt_terms).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.findViewById<TextView>(ViewIds.txt_privacy).paintFlags =
            view.findViewById<TextView>(ViewIds.txt_privacy).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.findViewById<TextView>(ViewIds.txt_terms).setOnClickListener {
            // PrivacyPolicyFragment gets 2 for terms and 1 for privacy. It is shown on
            // childFragmentManager, so it belongs to this dialog.
            PrivacyPolicyFragment.newInstance(2)
                .show(childFragmentManager, "terms")
        }
        view.findViewById<TextView>(ViewIds.txt_privacy).setOnClickListener {
            PrivacyPolicyFragment.newInstance(1)
                .show(childFragmentManager, "privacy")
        }

        val dim:Float=resources.getDimensionPixelSize(R.dimen.control_corner_material).toFloat()
        // A -10dp offset converted to pixels. For example, at density 2.0 this is -20, and at 2.75
        // it is -27.5, which rounds to -28.
        val offset:Int=(-10 * resources.displayMetrics.density).roundToInt()
        val roundedOutlineProvider= RoundedOutlineProvider(dim,1f,1f,offset)
        view.findViewById<RelativeLayout>(ViewIds.lyt_button)?.outlineProvider=roundedOutlineProvider

        // 30dp of elevation in pixels, for example 90 at density 3. Together with the outline
        // provider, it sets the shape of the buy button's shadow.
        val elevationValue=30*resources.displayMetrics.density
        view.findViewById<RelativeLayout>(ViewIds.lyt_button)?.elevation=elevationValue


        // Six static feature pages, each with a title, an icon and two color strings.
        // PurchaseItemFragment parses these strings with Color.parseColor, so each must be a valid
        // color string or the page throws when it is created.
        val pagerItems = arrayListOf<FollowerDataItemModel>()
        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_close_ads),
                R.drawable.ic_icon_purchase_remove_ads,
                "#2DD497",
                "#41E4A9"
            )
        )

        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_secret_story_watch),
                R.drawable.ic_icon_purchase_story,
                "#E04F84",
                "#F06F9E"
            )
        )

        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_discover_fans),
                R.drawable.ic_icon_purchase_profile_viewers,
                "#EEB228",
                "#FFC53D"
            )
        )

        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_who_leave_follow),
                R.drawable.ic_icon_purchase_followers,
                "#F5903A",
                "#F7AC6C"
            )
        )

        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_blocked_you_users),
                R.drawable.ic_icon_purchase_blockers,
                "#4EAAF1",
                "#72BEF8"
            )
        )

        pagerItems.add(
            FollowerDataItemModel(
                0,
                getString(R.string.purchase_dialog_analysis),
                (R.drawable.ic_icon_purchase_detailed_analysis),
                "#3E66D6",
                "#5D80E3"
            )
        )

        // The adapter is bound to this fragment, so the pager's pages are child fragments of the
        // dialog.
        val pagerAdapter = PurchasePagerAdapter(this, pagerItems)
        view.findViewById<ViewPager2>(ViewIds.pager)!!.adapter = pagerAdapter
        // The indicator is attached after the adapter is set, so it reads the page count from the
        // adapter.
        view.findViewById<DotsIndicator>(ViewIds.dots_indicator).setViewPager2(view.findViewById<ViewPager2>(ViewIds.pager))

        // The order of this array matters: the index maps to the price views below, to
        // selectedPosition, and to the packet label in sendPurchaseToServer.
        val products = resources.getStringArray(R.array.app_product_ids).toList()

        // Huawei branch. Prices load asynchronously, and the plan list stays hidden behind the
        // progress bar until the query returns a non-null list. A null result leaves the spinner
        // showing.
        if (App.managers.huaweiIapManager().isSubscriptionSupported(requireContext())) {
            App.managers.huaweiIapManager().queryProducts(
                products
            ) { listPremium ->
                if (listPremium != null) {
                    productInfos = listPremium
                    // Each index is matched to its own price view. Indexes past 2 fall through the
                    // when and are ignored, and a product id missing from the result sets a null
                    // text.
                    for (i in 0 until products.size) {
                        when (i) {
                            0 -> {
                                val item: ProductInfo? = listPremium.find{it.productId==products[i]}
                                view.findViewById<TextView>(ViewIds.txt_week_price).text = item?.price
                            }
                            1 -> {
                                val item: ProductInfo? = listPremium.find{it.productId==products[i]}
                                view.findViewById<TextView>(ViewIds.txt_complete_price).text = item?.price
                                try {
                                    // yearly price shown per month
                                    val price =(item?.microsPrice?.toFloat() ?: 0f).div(1000000).div(2*6)
                                    val priceFinal ="${item?.currency} "+ String.format("%.1f",price)

                                    view.findViewById<TextView>(ViewIds.txt_two_year_price).text = priceFinal
                                } catch (_: Exception) {
                                }
                            }
                            2 -> {
                                val item: ProductInfo? = listPremium.find{it.productId==products[i]}
                                view.findViewById<TextView>(ViewIds.txt_month_price).text = item?.price
                            }
                        }
                    }
                    // The plan list is revealed and the spinner hidden only after every price view
                    // has been set.
                    view.findViewById<LinearLayout>(ViewIds.lyt_subtypes).visibility = View.VISIBLE
                    view.findViewById<ProgressBar>(ViewIds.progress_load).visibility = View.GONE
                }
            }
        } else {
            // Google branch with a ready billing manager. Prices are read straight from its
            // skuDetailsList, which can be null, and then every find yields null.
            if (App.managers.billingManager().isReady()) {
                App.managers.billingManager().skuDetailsList
                if (activity != null) {
                    // Posting to the UI thread keeps the view updates on the main thread. The
                    // activity null check just before guards the requireActivity call.
                    requireActivity().runOnUiThread {
                        for (i in 0 until products.size) {
                            val item: SkuDetails? = App.managers.billingManager().skuDetailsList
                                ?.find{it.sku==products[i]}
                            when (i) {
                                0 -> {
                                    view.findViewById<TextView>(ViewIds.txt_week_price).text = item?.price
                                }
                                1 -> {
                                    view.findViewById<TextView>(ViewIds.txt_complete_price).text = item?.price
                                    try {
                                        // The same per-month calculation as on the Huawei path,
                                        // using priceAmountMicros and priceCurrencyCode. For
                                        // example, 29,990,000 micros gives 2.4991, shown as "USD
                                        // 2.5" when the code is USD.
                                        val price = (item?.priceAmountMicros?.toFloat() ?: 0f) / 1000000 / ( 12)
                                        val priceFinal = item?.priceCurrencyCode+ " "+ String.format(
                                            "%.1f",
                                            price
                                        )
                                        view.findViewById<TextView>(ViewIds.txt_two_year_price).text = priceFinal
                                    } catch (ex: Exception) {
                                    }
                                }
                                2 -> {
                                    view.findViewById<TextView>(ViewIds.txt_month_price).text = item?.price
                                }

                            }
                        }
                        view.findViewById<LinearLayout>(ViewIds.lyt_subtypes).visibility = View.VISIBLE
                        view.findViewById<ProgressBar>(ViewIds.progress_load).visibility = View.GONE
                    }
                }

            } else {
                // Runs when billing is not ready: the setup callback is cleared, then a connection
                // is started whose response code selects what the dialog does.
                App.managers.billingManager().setSetupCallback(null)
                App.managers.billingManager().startConnection { responseCode ->
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (activity != null) {
                            requireActivity().runOnUiThread {
                                AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM",true)
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.in_app_item_owned),
                                    Toast.LENGTH_LONG
                                ).show()
                                dismiss()
                            }
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                        if (activity != null) {
                            requireActivity().runOnUiThread {
                                billingPurchases = App.managers.billingManager().skuDetailsList
                                 for (i in 0 until products.size) {
                                     when (i) {
                                         0 -> {
                                             val item: SkuDetails? = App.managers.billingManager().skuDetailsList
                                                 ?.find{it.sku==products[i]}
                                             view.findViewById<TextView>(ViewIds.txt_week_price).text = item?.price
                                         }
                                         1 -> {
                                             val item: SkuDetails? = App.managers.billingManager().skuDetailsList
                                                 ?.find{it.sku==products[i]}
                                             view.findViewById<TextView>(ViewIds.txt_complete_price).text = item?.price
                                             try {
                                                 // If no SKU matches, the !! throws, the empty catch
                                                 // swallows it, and the per-month view keeps its
                                                 // layout text.
                                                 val price =
                                                     item!!.priceAmountMicros.toFloat() / 1000000 / (12)
                                                 val priceFinal =item.priceCurrencyCode+" "+ String.format(
                                                     "%.1f",
                                                     price
                                                 )
                                                 view.findViewById<TextView>(ViewIds.txt_two_year_price).text = priceFinal
                                             } catch (_: Exception) {
                                             }
                                         }
                                         2 -> {
                                             val item: SkuDetails? = App.managers.billingManager().skuDetailsList
                                                 ?.find{it.sku==products[i]}
                                             view.findViewById<TextView>(ViewIds.txt_month_price).text = item?.price

                                         }
                                     }
                                 }

                                view.findViewById<LinearLayout>(ViewIds.lyt_subtypes).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(ViewIds.progress_load).visibility = View.GONE

                            }
                        }
                    }
                }
            }
        }

        // The three plan tiles act as a radio group. Each click stores its index and gives the
        // active background to that tile only, resetting the other two.
        view.findViewById<RelativeLayout>(ViewIds.lyt_item1).setOnClickListener{
            selectedPosition = 0
            view.findViewById<RelativeLayout>(ViewIds.lyt_item1).setBackgroundResource(R.drawable.background_purchase_item_active)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item2).setBackgroundResource(R.drawable.background_purchase_item)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item3).setBackgroundResource(R.drawable.background_purchase_item)
        }
        view.findViewById<RelativeLayout>(ViewIds.lyt_item2).setOnClickListener{
            selectedPosition = 1
            view.findViewById<RelativeLayout>(ViewIds.lyt_item1).setBackgroundResource(R.drawable.background_purchase_item)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item2).setBackgroundResource(R.drawable.background_purchase_item_active)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item3).setBackgroundResource(R.drawable.background_purchase_item)

        }
        view.findViewById<RelativeLayout>(ViewIds.lyt_item3).setOnClickListener{
            selectedPosition = 2
            view.findViewById<RelativeLayout>(ViewIds.lyt_item1).setBackgroundResource(R.drawable.background_purchase_item)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item2).setBackgroundResource(R.drawable.background_purchase_item)
            view.findViewById<RelativeLayout>(ViewIds.lyt_item3).setBackgroundResource(R.drawable.background_purchase_item_active)

        }


        // The second button and the "or" label appear only when the factory flag is true.
        // Otherwise they keep their layout visibility.
        if (showSecondButton) {
            view.findViewById<RelativeLayout>(ViewIds.lyt_button_2).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.txt_or).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(ViewIds.lyt_button_2).setOnClickListener {
                // The activity is cast to BaseActivity, so this dialog must be hosted by a
                // BaseActivity subclass or the cast throws.
                if (isAdded && activity != null) {
                    (activity as BaseActivity).showRewardedAd {
                        // dismiss after onSaveInstanceState would throw, so the ad result is
                        // ignored once the state is saved or the fragment is detached.
                        if (it && isAdded && !isStateSaved) {
                            openAdCallback()
                            dismiss()
                        }

                    }
                }
            }
        }

        view.findViewById<RelativeLayout>(ViewIds.lyt_button).setOnClickListener {
            // The product id is taken from selectedPosition at the moment of the tap, so it
            // matches the highlighted tile.
            val productId = products[selectedPosition]
            if (App.managers.huaweiIapManager().isSubscriptionSupported(requireContext())) {
                // On Huawei, the purchase starts only if the environment is ready and the product
                // query has already stored productInfos. If not, the tap does nothing and the
                // dialog stays open.
                App.managers.huaweiIapManager().checkEnvReady { isReady ->
                    productInfos?.let {
                        if (isReady) {
                            val product: ProductInfo? = productInfos?.find{productInfo -> productInfo.productId==productId}
                            // The product can be null when the selected id was not returned by the
                            // query. It is passed to startPurchase as is.
                            App.managers.huaweiIapManager().startPurchase(product, requireActivity()) { responseCode ->
                                if (responseCode == 0) {
                                    // A response code of 0 does not finish the flow here. It
                                    // registers an observer, tied to this fragment's lifecycle,
                                    // for the on_item_purchased event, and that event's
                                    // PurchaseResultHolder supplies the purchase token, product id
                                    // and name, and order id.
                                    EventDispatcher.observe("on_item_purchased",
                                        this@PurchaseDialogFragment, Observer {
                                            it.ifNotHandled {
                                                val purchaseData = it.peekContent() as PurchaseResultHolder
                                                val resultInfo = purchaseData.purchaseResult
                                                val inAppPurchaseData = InAppPurchaseData(resultInfo?.inAppPurchaseData)
                                                // A null token or order id is sent as an empty
                                                // string. The product field is sent as productId and
                                                // productName joined with a slash.
                                                sendPurchaseToServer("huawei", product?.price, true, inAppPurchaseData.purchaseToken?:"", "${inAppPurchaseData.productId}/${inAppPurchaseData.productName}", inAppPurchaseData.orderID ?:"")

                                                AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM",true)
                                                Toast.makeText(requireContext(), getString(R.string.purchase_dialog_success), Toast.LENGTH_LONG).show()
                                                resultCallback(true)
                                                dismiss()

                                            }
                                        })
                                }else if(responseCode== 60051){
                                    AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM",true)
                                    Toast.makeText(requireContext(), getString(R.string.purchase_dialog_already), Toast.LENGTH_LONG).show()
                                    resultCallback(true)
                                    dismiss()
                                }
                                else {
                                    Toast.makeText(requireContext(), getString(R.string.purchase_dialog_fail), Toast.LENGTH_LONG).show()
                                    resultCallback(false)
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            } else {
                // On Google, the product comes from skuDetailsList. It is null if the list is null
                // or has no matching SKU.
                val product = App.managers.billingManager().skuDetailsList?.find{
                    it.sku==productId }
                App.managers.billingManager().setPurchaseCallback(null)
                App.managers.billingManager().launchBillingFlow(requireActivity(), product) { responseCode, purchaseData ->
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // Verification needs both a non-null purchase and an attached activity.
                        // Otherwise only a Crashlytics log line is written.
                        if (isAdded && activity != null && purchaseData != null) {
                            (requireActivity() as BaseActivity).verifySubscription(purchaseData) { isVerified ->
                                if (isVerified) {
                                    AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM",true)
                                    resultCallback(true)
                                    sendPurchaseToServer(
                                        "google",
                                        product?.price,
                                        true,
                                        purchaseData.purchaseToken,
                                        purchaseData.products.firstOrNull(),
                                        purchaseData.orderId
                                    )
                                } else {
                                    sendPurchaseToServer(
                                        "google",
                                        product?.price,
                                        false,
                                        purchaseData.purchaseToken,
                                        purchaseData.products.firstOrNull(),
                                        purchaseData.orderId
                                    )
                                }
                            }
                        } else{
                            FirebaseCrashlytics.getInstance().log("can not call purchase verification service")
                        }

                    } else {
                        FirebaseCrashlytics.getInstance().log("can not call purchase verification service, responseCode:$responseCode")
                    }
                    // This dismiss runs for every response code, right after verifySubscription is
                    // started, so the verification callback can run after the dialog has closed.
                    // The guard prevents the IllegalStateException that dismiss throws after state
                    // is saved.
                    if(!isStateSaved && isAdded){
                        dismiss()
                    }

                }
            }

        }

        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        // The window exists only once the dialog has started, so the full-screen size is applied
        // here rather than in onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Creates one PurchaseItemFragment per feature page from the list built in onCreateView.
     */
    private inner class PurchasePagerAdapter(fragment: Fragment, private val items: ArrayList<FollowerDataItemModel>) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = items.size
        override fun createFragment(i: Int): Fragment {
            val item: FollowerDataItemModel =items[i]
                return PurchaseItemFragment(item)
        }
    }

    /**
     * The page model is taken through the constructor, not through arguments, and onCreateView
     * reads it directly.
     */
    class PurchaseItemFragment(private val item: FollowerDataItemModel) :
        Fragment() {


        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view: View = inflater.inflate(R.layout.item_purchase_layout, container, false)
            // AppCompatResources returns a shared drawable instance. The !! throws if the resource
            // cannot be loaded.
            val drawable: Drawable = AppCompatResources.getDrawable(view.context, R.drawable.background_purchase_pager_item)!!
            DrawableCompat.setTint(drawable, Color.parseColor(
                item.colorBack.toString())
            )
            view.findViewById<RelativeLayout>(ViewIds.lyt_back).setBackground(drawable)

            val background: Drawable = view.findViewById<RelativeLayout>(ViewIds.lyt_in)
                .getBackground()
            // DrawableCompat.wrap makes the tint work on older API levels before the wrapped
            // background is put back on lyt_in.
            val wrappedDrawable: Drawable = DrawableCompat.wrap(background)
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(
                item.colorIn.toString())
            )
            view.findViewById<RelativeLayout>(ViewIds.lyt_in).setBackground(wrappedDrawable)

            view.findViewById<ImageView>(ViewIds.img_icon)
                .setImageResource(item.icon)
            view.findViewById<TextView>(ViewIds.text).setText(item.title)
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }


    /**
     * Builds one Firestore record per purchase attempt, in the app_purchase collection, keyed by
     * the current user's id. Because set replaces the whole document, each user keeps only their
     * latest record.
     */
    private fun sendPurchaseToServer(
        serviceType: String,
        price: String?,
        isVerified: Boolean,
        token: String?,
        skuId:String?,
        orderId:String?
    ) {
        val map: Map<String, Any?>
        var position = ""
        // The label follows selectedPosition as it is when this runs: 0 gives "1 week", 1 gives "1
        // Year", and any other value gives "1 month".
        position = when (selectedPosition) {
            0 -> "1 week"
            1 -> "1 Year"
            else -> "1 month"
        }
        map = hashMapOf(
            "service" to serviceType,
            "packet" to position,
            "amount" to price,
            "userId" to BaseActivity.currentUser?.userId,
            "userName" to BaseActivity.currentUser?.userName,
            "isVerified" to isVerified,
            "purchaseToken" to token,
            "skuId" to skuId,
            "orderId" to orderId
           )
        // The completion listener is empty, so a failed write has no effect on the dialog or on
        // the callbacks.
        BaseActivity.firestoreDB.collection("app_purchase")
            .document("${BaseActivity.currentUser?.userId}")
            .set(map).addOnCompleteListener {}
    }

}
