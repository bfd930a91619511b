/*
 * Declares the Retrofit endpoints for account statistics, social actions, feeds, stories and
 * searches. Each returns an unexecuted Call that the caller runs with execute or enqueue. Relative
 * paths resolve against the Retrofit client's base URL, while entries with a full URL go straight
 * to the www or i.instagram.com hosts, so one client instance serves both. List endpoints page
 * through a max_id or min_id cursor taken from the previous response and omitted when null; the
 * GraphQL entries instead take a caller-built variables string. Write actions send a form with
 * signed_body plus ig_sig_key_version, which defaults to RetrofitClient.INSTAGRAM_SIG_KEY_VERSION.
 */
package com.pritador.instalib.api

import com.pritador.instalib.RetrofitClient
import com.pritador.instalib.models.AnonymousUserInfoResponseModel
import com.pritador.instalib.models.CommentsResponseModel
import com.pritador.instalib.models.FollowRequestsResponseModel
import com.pritador.instalib.models.FriendDetailResponseModel
import com.pritador.instalib.models.FriendshipShowResponseModel
import com.pritador.instalib.models.GetUserBestiesListResponseModel
import com.pritador.instalib.models.LeastInteractedFollowersResponseModel
import com.pritador.instalib.models.MediaLikersResponseModel
import com.pritador.instalib.models.StoryArchiveResponseModel
import com.pritador.instalib.models.StoryUserListResponseModel
import com.pritador.instalib.models.TimelineModel
import com.pritador.instalib.models.UnfollowResponseModel
import com.pritador.instalib.models.UserBlockListResponseModel
import com.pritador.instalib.models.UserFollowersResponseModel
import com.pritador.instalib.models.UserLikedFeedsResponseModel
import com.pritador.instalib.models.UserMediasResponseModel
import com.pritador.instalib.models.UserResponseModel
import com.pritador.instalib.models.UserSavedFeedListResponseModel
import com.pritador.instalib.models.UserStoryResponseModel
import com.pritador.instalib.models.UserStoryViewerResponseModel
import com.pritador.instalib.models.UserTaggedFeedListResponseModel
import com.pritador.instalib.models.UserTaggedFeedListResponseModelHash
import com.pritador.instalib.models.UserTopSearchResponseModel
import com.pritador.instalib.models.queryhashmodels.FollowersResponseModel
import com.pritador.instalib.models.queryhashmodels.FollowingListResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaCommentsQueryHashResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaDetailResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaLikersQueryHashResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaListResponseModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Many entries return Call<Any>, leaving the body untyped, so callers must read it in whatever
 * shape the configured converter produces. Several entries share one URL with different result
 * types, such as getUserTaggedFeedListQueryHash and getUserInPhoto.
 */
interface StatisticsApi {
    /**
     * Takes no arguments, so which account comes back is decided entirely by the request context
     * the Retrofit client supplies.
     */
    @GET("accounts/current_user")
    fun userDetail(): Call<UserResponseModel>
    //Giriş yapan kullanıcı bilgilerini getir

    @GET("users/{id}/info?has_chaining=false")
    fun friendDetail(@Path("id") id: Long?): Call<FriendDetailResponseModel>
    //Takip edilen veya takip eden bilgilerini getir

    @GET("friendships/smart_groups/most_seen_in_feed/?search_surface=follow_list_page&query=&enable_groups=true")
    fun getMostPostedUserInYourFeed(@Query("rank_token") rank_token: String): Call<LeastInteractedFollowersResponseModel>
    //Akışında en çok gönderi gördüğün kullanıcılar

    @GET("https://www.instagram.com/graphql/query/?query_hash=d5d763b1e2acf209d62d22d184488e57")
    fun getMediaLikersQueryHash(@Query("variables") variables: String): Call<MediaLikersQueryHashResponseModel>
    //Gönderiyi beğenen kullanıcılar

    @GET("friendships/smart_groups/least_interacted_with_followers/?search_surface=follow_list_page&query=&enable_groups=true")
    fun getLeastInteractedFollowers(@Query("rank_token") rank_token: String): Call<LeastInteractedFollowersResponseModel>

    @GET("https://i.instagram.com/api/v1/location_search/?rank_token=0.41461041482279537")
    fun getNearLocation(@Query("latitude") latitude: Double?, @Query("longitude") longitude: Double?): Call<Any>

    /**
     * Sends the caller's variables string as one URL-encoded query parameter next to the fixed
     * query_hash. The hash selects the server-side query, so changing it changes what the response
     * contains.
     */
    @GET("https://www.instagram.com/graphql/query/?query_hash=1b84447a4d8b6d6d0426fefb34514485")
    fun getNearestUserList(@Query("variables") variables: String): Call<Any>

    /**
     * Retrofit percent-encodes the shortcode as a single path segment, so a slash inside the value
     * stays part of the segment instead of changing the path.
     */
    @GET("https://www.instagram.com/p/{shortcode}/?__a=1")
    fun getPostDetailByShortcode(@Path("shortcode") shortcode: String): Call<Any>

    /**
     * Shares the response model and rank_token requirement with getMostPostedUserInYourFeed and
     * getLeastInteractedFollowers, differing only in the group name in the path.
     */
    @GET("friendships/smart_groups/least_interacted_with/?search_surface=follow_list_page&query=&enable_groups=true")
    fun getLeastInteractedFollowings(@Query("rank_token") rank_token: String): Call<LeastInteractedFollowersResponseModel>


    /**
     * Same request shape with the non_recip_followers group. The query= parameter is fixed empty
     * in the URL, so no filter text can be passed.
     */
    @GET("friendships/smart_groups/non_recip_followers/?search_surface=follow_list_page&query=&enable_groups=true")
    fun getYourUnfollowedFollowers(@Query("rank_token") rank_token: String): Call<LeastInteractedFollowersResponseModel>

    /**
     * The cursor defaults to null, which Retrofit omits, so the first call fetches the first page.
     * Later pages pass the cursor from the previous FollowRequestsResponseModel.
     */
    @GET("https://i.instagram.com/accounts/access_tool/current_follow_requests?__a=1")
    fun getRequestedFollows(@Query("cursor") cursor: String? = null): Call<FollowRequestsResponseModel>


    /**
     * Shares its query_hash URL with getUserTaggedFeedListQueryHash but returns an untyped body,
     * so the same variables give the same HTTP request either way.
     */
    @GET("https://www.instagram.com/graphql/query/?query_hash=ff260833edf142911047af6024eb634a")
    fun getUserInPhoto(@Query("variables") variables: String): Call<Any>
    //Fotoğraflar Sayfası Resim Getirme

    @GET("https://www.instagram.com/graphql/query/?query_hash=e769aa130647d2354c40ea6a439bfc08")
    fun getUserPostsQueryHash(@Query("variables") variables: String): Call<Any>
    //Kullanıcı Tüm Paylaşım URL Getirme

    @GET("https://www.instagram.com/tv/{shortcode}/?__a=1")
    fun getUserIgtvDetail(@Path("shortcode") shortcode: String): Call<Any>

    /**
     * Identical to AnonymousInstaApi.getUserInfo; which of the two is used decides only which
     * Retrofit service instance builds the request.
     */
    @GET("https://www.instagram.com/{user_name}/?__a=1")
    fun getUserInfo(@Path("user_name") user_name: String): Call<AnonymousUserInfoResponseModel>

    /**
     * Takes the numeric user id as a String, unlike friendDetail's Long?, so callers holding a
     * Long must convert it first.
     */
    @GET("https://i.instagram.com/api/v1/users/{userID}/info/")
    fun getUserInfoByID(@Path("userID") userID: String): Call<Any>

    /**
     * Points at the same query_hash URL as getUserFromPostDetail, and both return Call<Any>. They
     * are interchangeable at the HTTP level and differ only in the variables each caller builds.
     */
    @GET("https://www.instagram.com/graphql/query/?query_hash=2b0673e0dc4580674a88d426fe00ea90")
    fun getUserPostDetail(@Query("variables") variables: String): Call<Any>
    //Kullanıcı post içeriklerini getirme(Beğeni, yorum, konum, link vb.)


    @GET("https://www.instagram.com/graphql/query/?query_hash=52a36e788a02a3c612742ed5146f1676")
    fun getUserHightlightedStories(@Query("variables") variables: String): Call<Any>
    //Öne Çıkan Slaytlar

    @GET("https://www.instagram.com/graphql/query/?query_hash=c9100bf9110dd6361671f113dd02e7d6")
    fun getUserHighlights(@Query("variables") variables: String): Call<Any>
    //Kullanıcının öne çıkanları

    @GET("https://www.instagram.com/graphql/query/?query_hash=2b0673e0dc4580674a88d426fe00ea90")
    fun getUserFromPostDetail(@Query("variables") variables: String): Call<Any>
    //Paylaşım Sayfasında Slayt Getirme

    @GET("friendships/show/{id}")
    fun friendRelationship(@Path("id") id: Long?): Call<FriendshipShowResponseModel>
    //Kullanıcıyla olan ilişkinizi göster

    @FormUrlEncoded
    @POST("friendships/show_many/")
    fun getFriendStatusMany(
        @Field("_csrftoken") csrftoken: String,
        @Field("user_ids") user_ids: String, @Field("_uuid") uuid: String
    ): Call<Any>
    //NOTE: TOPLU GETİRME, LİMİT BELLİ DEĞİL

    @FormUrlEncoded
    @POST("friendships/create/{id}/")
    fun followUser(
        @Path("id") id: Long?,
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    )
            : Call<UnfollowResponseModel>
    //Belirtilen kişiyi takip et

    @FormUrlEncoded
    @POST("friendships/destroy/{id}/")
    fun unfollowUser(
        @Path("id") id: Long?,
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    ): Call<UnfollowResponseModel>
    //Belirtilen kişiyi takipten çık

    @FormUrlEncoded
    @POST("media/{mediaId}/like/")
    fun likeMedia(
        @Path("mediaId") mediaId: String,
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    ):
            Call<Any>

    /**
     * Mirror of likeMedia: same form fields and default key version, different path. The
     * signed_body must be produced by the caller before the call is created, since the interface
     * only passes it through.
     */
    @FormUrlEncoded
    @POST("media/{mediaId}/unlike/")
    fun unlikeMedia(
        @Path("mediaId") mediaId: String,
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    ):
            Call<Any>


    @GET("feed/user/{id}")
    fun getUserMedias(
        @Path("id") id: Long?,
        @Query("max_id") max_id: String? = null
    ): Call<UserMediasResponseModel>
    //Takip edilen kullanıcının paylaşımları


    @GET("https://www.instagram.com/graphql/query/?query_hash=bc78b344a68ed16dd5d7f264681c4c76")
    fun getUserIgtvQueryHash(@Query("variables") variables: String): Call<Any>
    //Takip edilen kullanıcının IGTV'leri

    @GET("https://www.instagram.com/graphql/query/?query_hash=d496eb541e5c789274548bf473cc553e")
    fun getUserMediasQueryHash(@Query("variables") variables: String): Call<MediaListResponseModel>
    //Akış takip edilen kullanıcı (Daha hızlı fakat availableMax null dönüyor)

    @GET("https://www.instagram.com/graphql/query/?query_hash=a92f76e852576a71d3d7cef4c033a95e")
    fun getMediaDetail(@Query("variables") variables: String): Call<MediaDetailResponseModel>
    //Tekil medya içeriğini(Hashtag,konum,etiketli kullanıcı vb.) getirme))

    @GET("feed/saved/")
    fun getUserSavedFeedList(@Query("max_id") max_id: String? = null): Call<UserSavedFeedListResponseModel>
    //Kaydedilenler

    @GET("https://www.instagram.com/graphql/query/?query_hash=c76146de99bb02f6415203be841dd25a")
    fun getUserFollowersQueryHash(
        @Query("variables") variables: String
    ): Call<FollowersResponseModel>
    //Takipçi listesi

    @GET("https://www.instagram.com/graphql/query/?query_hash=d04b0a864b4b54837c0d870b0e77e076")
    fun getUserFollowingQueryHash(
        @Query("variables") variables: String
    ): Call<FollowingListResponseModel>
    //Takip ettiklerim listesi

    @FormUrlEncoded
    @POST("feed/timeline/")
    fun getUserTimeline(
        @FieldMap queryMap: MutableMap<String, Any>,
        @Header("X-Ads-Opt-Out") adsOptOut: String,
        @Header("X-Google-AD-ID") googleAD: String,
        @Header("X-DEVICE-ID") deviceID: String,
        @Query("max_id") max_id: String? = null
    ): Call<TimelineModel>
    //Akış kullanıcılarını getir

    @GET("feed/liked/")
    fun getLikedFeeds(@Query("max_id") max_id: String? = null): Call<UserLikedFeedsResponseModel>
    //Beğenilen gönderiler

    @GET("friendships/besties/")
    fun getUserBestiesList(@Query("max_id") max_id: String? = null): Call<GetUserBestiesListResponseModel>
    //Yakın arkadaşlar listesi

    fun getUserStoryListHash()

    /**
     * userId follows the same null rule as other Long? path parameters. This GET only reads story
     * data; marking a story seen is the separate storyMediaSeen POST.
     */
    @GET("feed/user/{userId}/reel_media/")
    fun getUserStories(
        @Path("userId") userId: Long?
    ): Call<UserStoryResponseModel>
    //Kullanıcıyla ilgili story ve paylaşım verilerini getir

    @FormUrlEncoded
    @POST("https://i.instagram.com/api/v2/media/seen/?reel=1&live_vod=0")
    fun storyMediaSeen(
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    ):
            Call<Any>
    //Belirtilen storyyi gördü olarak işaretle

    @GET("https://www.instagram.com/web/search/topsearch/?context=blended&rank_token=0.4030228165228227&include_reel=true")
    fun userWebSearch(@Query("query") query: String): Call<UserTopSearchResponseModel>//Kullanıcının top arama sonuçları

    /**
     * Takes no cursor, so it returns a single response rather than a paged list.
     */
    @GET("feed/reels_tray/")
    fun getStoryUserList(): Call<StoryUserListResponseModel> //Storye atılan kullanıcı listesini getir

    /**
     * include_cover=0 is fixed in the URL. Pages advance via max_id, omitted when null for the
     * first page.
     */
    @GET("archive/reel/day_shells/?include_cover=0")
    fun getStoryArchieve(@Query("max_id") max_id: String? = null): Call<StoryArchiveResponseModel> //Geçmiş story listesini getirir

    /**
     * Unlike the other reads, this is a form POST carrying only signed_body, so whatever selects
     * the media travels inside the caller-built signed payload, not in the URL.
     */
    @FormUrlEncoded
    @POST("feed/reels_media/")
    fun getStoryArchieveMedia(
        @Field("signed_body") signed_body: String,
        @Field("ig_sig_key_version") ig_sig_key_version: Int = RetrofitClient.INSTAGRAM_SIG_KEY_VERSION
    ): Call<Any> //Geçmiş storyleri indirir

    /**
     * mediaId is a String path segment. Results page through max_id, so a caller gathering all
     * viewers repeats the call with each new cursor.
     */
    @GET("media/{mediaId}/list_reel_media_viewer/")
    fun getStoryViewers(
        @Path("mediaId") mediaId: String,
        @Query("max_id") max_id: String? = null
    ): Call<UserStoryViewerResponseModel> //Storyi görüntüleyen kullanıcılar

    /**
     * The rank_token is required while max_id is optional. getUserFollowersWithQuery hits the same
     * path and adds a query filter that Retrofit omits when null.
     */
    @GET("friendships/{id}/followers")
    fun getUserFollowers(
        @Path("id") id: Long?,
        @Query("rank_token") rankToken: String,
        @Query("max_id") max_id: String? = null
    ): Call<UserFollowersResponseModel> //Takip edilen belirtilen kullanıcının takipçileri

    /**
     * With query and max_id both null, this sends exactly the same request as getUserFollowers for
     * the same id and rank_token.
     */
    @GET("friendships/{id}/followers")
    fun getUserFollowersWithQuery(
        @Path("id") id: Long?,
        @Query("rank_token") rankToken: String,
        @Query("query") query: String? = null,
        @Query("max_id") max_id: String? = null
    ): Call<UserFollowersResponseModel> //Takip edilen belirtilen kullanıcının takipçileri(Aramalı)

    /**
     * Takes the same parameters and returns the same UserFollowersResponseModel as the followers
     * call, so one parser handles both directions.
     */
    @GET("friendships/{id}/following")
    fun getUserFollowing(
        @Path("id") id: Long?,
        @Query("rank_token") rankToken: String,
        @Query("max_id") max_id: String? = null
    ): Call<UserFollowersResponseModel> //Takip edilen belirtilen kullanıcının takip ettikleri

    /**
     * Relates to getUserFollowing as getUserFollowersWithQuery does to getUserFollowers: a null
     * query gives the unfiltered list.
     */
    @GET("friendships/{id}/following")
    fun getUserFollowingWithQuery(
        @Path("id") id: Long?,
        @Query("rank_token") rankToken: String,
        @Query("query") query: String? = null,
        @Query("max_id") max_id: String? = null
    ): Call<UserFollowersResponseModel> //Takip edilen belirtilen kullanıcının takip ettikleri(Aramalı)


    /**
     * Pages with min_id rather than max_id, and a null minID fetches the first page.
     * can_support_threading=true is fixed in the URL.
     */
    @GET("media/{id}/comments/?can_support_threading=true")
    fun getMediaComments(
        @Path("id") id: String,
        @Query("min_id") minID: String? = null
    ): Call<CommentsResponseModel> //Belirtilen mediaya yapılmış yorumları getirir

    /**
     * Takes no cursor, so only the single response the server returns is available.
     * getMediaLikersQueryHash is the GraphQL alternative that takes variables.
     */
    @GET("media/{id}/likers/")
    fun getMediaLikers(
        @Path("id") id: String
    ): Call<MediaLikersResponseModel> //Belirtilen mediayı beğenen kullanıcılar

    /**
     * Typed counterpart of getUserInPhoto: same URL and variables, parsed into
     * UserTaggedFeedListResponseModelHash.
     */
    @GET("https://www.instagram.com/graphql/query/?query_hash=ff260833edf142911047af6024eb634a")
    fun getUserTaggedFeedListQueryHash(
        @Query("variables") variables: String
    ): Call<UserTaggedFeedListResponseModelHash> //Etiketli gönderi sayfası(Hash)

    /**
     * Non-GraphQL version of the tagged feed. It needs the user id, a rank_token and the optional
     * max_id cursor, and returns a different model from the hash variant.
     */
    @GET("usertags/{userId}/feed/")
    fun getUserTaggedFeedList(
        @Path("userId") userId: Long?,
        @Query("rank_token") rankToken: String,
        @Query("max_id") max_id: String? = null
    ): Call<UserTaggedFeedListResponseModel> //Etiketli gönderi sayfası

    /**
     * Blocked accounts, paged by max_id; a null cursor requests the first page.
     */
    @GET("users/blocked_list/")
    fun getUserBlockList(@Query("max_id") max_id: String? = null): Call<UserBlockListResponseModel> //Engellenmiş kullanıcı listesi

    /**
     * GraphQL counterpart of getMediaComments: paging lives inside the variables string instead of
     * a min_id parameter.
     */
    @GET("https://www.instagram.com/graphql/query/?query_hash=bc3296d1ce80a24b1b6e40b1e72903f5")
    fun getMediaCommentsQueryHash(
        @Query("variables") variables: String
    ): Call<MediaCommentsQueryHashResponseModel> //Belirtilen mediaya yapılmış yorumlar(Hash)

}
