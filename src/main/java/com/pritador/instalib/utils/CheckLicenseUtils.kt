/*
 * Checks a license key in two ways. check decrypts the Base64 key with an RSA public key that
 * getPublic reads from the app assets, and requires the plain text to contain the package name.
 * checkR asks a remote server through a Retrofit client that is built lazily, and stores the time
 * of its last passing run in shared preferences so it can skip the network while that time is
 * recent. Both report a failed license by throwing RuntimeException, and checkR's server call is
 * synchronous, so it blocks its caller.
 */
package com.pritador.instalib.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.pritador.instalib.api.OtherApi
import com.pritador.instalib.models.VerifyRequestModel
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CheckLicenseUtils {

    companion object {
        private const val API_LINK = "https://license-server.example/"
        private const val PREF_RANDOM_CHECK_DATE = "CheckRandomDateKey"
        private const val PREF_RANDOM_CHECK_DATE_MILI = "CheckRandom_DateMiliKey"

        /**
         * Created on first use by getOtherApi and reused by every later checkR call that reaches
         * the network.
         */
        private var otherApi: OtherApi? = null

        private fun getOtherApi():OtherApi?{
            if (otherApi==null){
                val  httpClient = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)

                val builder = Retrofit.Builder()
                    .baseUrl(API_LINK)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())

                otherApi = builder.build().create(OtherApi::class.java)
            }

            return otherApi
        }

        /**
         * Decryption with the public key works only on data made with the matching private key. A
         * malformed key makes Base64.decode or doFinal throw. The package name only has to appear
         * somewhere in the decrypted text: text holding com.example.app passes for that package.
         */
        fun check(application: Application, licenseKey: String) {
            val cipher: Cipher = Cipher.getInstance("RSA")
            val key: PublicKey =getPublic(application)
            val packageName=application.packageName

            cipher.init(Cipher.DECRYPT_MODE, key)
            val encrypted: ByteArray=Base64.decode(
                licenseKey,
                Base64.DEFAULT
            )
            val decrypted: ByteArray=cipher.doFinal(encrypted)
            val olmaYadaOlmama:String= String(decrypted,Charsets.UTF_8).trim()
            if (!olmaYadaOlmama.contains(packageName))throw RuntimeException("Your license key is not valid. onsite")
        }

        /**
         * Runs the server check at most once per 720 minutes. A passing run writes the current
         * time, and a later call that finds a stored time less than 720 minutes old returns before
         * any network access.
         */
        fun checkR(application: Application, licenseKey: String) {
            val prefs: SharedPreferences = application.getSharedPreferences(
                PREF_RANDOM_CHECK_DATE,
                Context.MODE_PRIVATE
            )
            var can_use:Boolean=true

            try {

                val remoteDate: Long = prefs.getLong(PREF_RANDOM_CHECK_DATE_MILI, 0L)
                val currentMillis: Long=System.currentTimeMillis()
                var dev:Long=0L

                if (remoteDate != 0L) {
                    // Whole minutes elapsed. For example, a stamp 90,000,000 ms old gives 1500, so
                    // the server is asked again.
                    dev = (currentMillis - remoteDate) / 60000
                }

                // A server check within the last 720 minutes is still valid
                if (remoteDate != 0L && (dev <= 720)) {
                    return
                } else {

                    val verifyRequestModel=VerifyRequestModel()
                    verifyRequestModel.data.package_name=application.packageName
                    verifyRequestModel.data.license_key=licenseKey



                    val r=getOtherApi()?.verifyApp(verifyRequestModel)?.execute()

                    // Only a result with status 200 counts as a pass; any other status in a
                    // non-null result sets can_use to false.
                    if (r?.body()?.result != null && r.body()?.result?.status == 200) {
                        can_use=true
                    } else if (r?.body()?.result == null) {
                        // No answer from the server: the license is not rejected
                        Log.d("ServerLicense", "can't validate::" + r?.code()?.toString())
                        can_use=true
                    }else{
                        can_use=false
                    }
                }

            } catch (e:Exception){
                // Any exception, including a failed request, leaves can_use at its initial true,
                // so the stamp is still written below.
                e.printStackTrace()
                Log.d("ServerLicense", "can't validate::" + e.localizedMessage)
            }


            // Thrown before the stamp is saved, so a rejected key is sent to the server again on
            // the next call.
            if (!can_use)throw RuntimeException("Your license key is not valid. on server")
            val editor = prefs.edit()
            editor.putLong(PREF_RANDOM_CHECK_DATE_MILI, System.currentTimeMillis())
            editor.apply()
        }

        /**
         * Reads the asset named publickey as X.509 SubjectPublicKeyInfo bytes and turns them into
         * an RSA public key. A missing asset or a bad encoding throws.
         */
        fun getPublic(application: Application):PublicKey{
            val ins = application.resources.assets.open("publickey")
            val publicKeyByte = ByteArray(ins!!.available())
            ins.read(publicKeyByte)
            ins?.close()

            val encodedKeySpec = X509EncodedKeySpec(publicKeyByte)
            val keyFactory = KeyFactory.getInstance("RSA")

            return keyFactory.generatePublic(encodedKeySpec)
        }
    }



}
