/*
 * Declares the server calls used by the app. Each one POSTs a form-encoded body to a path relative
 * to the base URL that RetrofitUtils.getService sets. Each reply comes back as an RxJava Maybe,
 * and the Jackson converter parses it into the matching response class. Every call sends app_code.
 * When the caller leaves it out, Kotlin reads ResourceManager.appKey at the time of the call. The
 * profile call also needs menu_code.
 */
package kr.co.torteren.basemodule.retrofit

import io.reactivex.Maybe

import kr.co.torteren.basemodule.ResourceManager
import kr.co.torteren.basemodule.data.BannerResponse
import kr.co.torteren.basemodule.data.BannerTopResponse
import kr.co.torteren.basemodule.data.MainResponse
import kr.co.torteren.basemodule.data.MenuResponse
import kr.co.torteren.basemodule.data.PhoneResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * FormUrlEncoded is required for the Field parameters; without it, Retrofit rejects the method
 * when the service is created.
 */
interface RetrofitService {

    //배너
    @FormUrlEncoded
    @POST("action/bannerApiAction.php")
    fun getBannerApiMaybe(
        @Field("app_code") appCode: String? = ResourceManager.appKey
    ): Maybe<BannerResponse>

    //상단 배너
    @FormUrlEncoded
    @POST("action/bannerApiTopAction.php")
    fun getBannerApiTopMaybe(
        @Field("app_code") appCode: String? = ResourceManager.appKey
    ): Maybe<BannerTopResponse>

    //메뉴
    @FormUrlEncoded
    @POST("action/commonApiAction.php")
    fun getCommonApiMaybe(
            @Field("app_code") appCode: String? = ResourceManager.appKey,
    ): Maybe<MenuResponse>

    //메인
    @FormUrlEncoded
    @POST("action/mainApiAction.php")
    fun getMainApiMaybe(
            @Field("app_code") appCode: String? = ResourceManager.appKey,
    ): Maybe<MainResponse>

    //프로필/전화
    @FormUrlEncoded
    @POST("action/profileApiAction.php")
    fun getProfileApiMaybe(
            @Field("menu_code") menuCode: String,
            @Field("app_code") appCode: String? = ResourceManager.appKey
    ): Maybe<PhoneResponse>
}
