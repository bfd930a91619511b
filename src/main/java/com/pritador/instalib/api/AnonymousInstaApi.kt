/*
 * Declares Retrofit endpoints that need no logged-in session: a blended top search by text and a
 * profile fetch by user name. Each is aimed at an absolute web URL rather than the client's base
 * URL.
 */
package com.pritador.instalib.api

import com.pritador.instalib.models.AnonymousUserInfoResponseModel
import com.pritador.instalib.models.UserTopSearchResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AnonymousInstaApi {
    @GET("https://www.instagram.com/web/search/topsearch/?context=blended&rank_token=0.4030228165228227&include_reel=true")
    fun userWebSearch(@Query("query") query: String): Call<UserTopSearchResponseModel>
    //Kullanıcının top arama sonuçları


    @GET("https://www.instagram.com/{user_name}/?__a=1")
    fun getUserInfo(@Path("user_name") user_name: String): Call<AnonymousUserInfoResponseModel>
    //Anonim olarak kullanıcıyla ilgili genişletilmiş bilgileri getir




}
