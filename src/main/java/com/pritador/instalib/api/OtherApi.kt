/*
 * Declares one POST that serializes a VerifyRequestModel as the body and yields a
 * VerifyResponseModel, on a path relative to the client's base URL.
 */
package com.pritador.instalib.api

import com.pritador.instalib.models.VerifyRequestModel
import com.pritador.instalib.models.VerifyResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OtherApi {
    @POST("verify_app")
    fun verifyApp(@Body requestModel: VerifyRequestModel): Call<VerifyResponseModel>
    //Kullanıcının api isteyip istemediğini kontrol et
}
