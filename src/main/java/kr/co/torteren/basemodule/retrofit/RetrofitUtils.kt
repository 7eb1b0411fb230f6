/*
 * Provides the app's network layer. One process-wide instance holds a single OkHttpClient with
 * fixed timeouts, a cookie store, and body logging in debug builds. getService builds a Retrofit
 * for RetrofitConfig.baseUrl on that client. It adds case-insensitive Jackson parsing and RxJava2
 * adapters, then creates RetrofitService from it. Because every service shares the one client,
 * they share cookies and connections. The remaining helpers wrap text, image files or JSON into
 * OkHttp request bodies for upload calls.
 */
package kr.co.torteren.basemodule.retrofit

import kr.co.torteren.basemodule.BuildConfig
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

import okhttp3.JavaNetCookieJar
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class RetrofitUtils {

    companion object {
        /**
         * The instance is created lazily on first access, and every caller gets that same object.
         */
        val instance: RetrofitUtils by lazy {
            Holder.getRetrofitUtils()
        }
    }

    private object Holder {
        private val retrofitUtils = RetrofitUtils()
        fun getRetrofitUtils(): RetrofitUtils {
            return retrofitUtils
        }
    }

    /**
     * Given in seconds, and applied to connect, write and read alike.
     */
    private val RETROFIT_TIMEOUT: Long = 15
    private var okHttpClient: OkHttpClient

    init {
        // 쿠키
        val cookieManager: CookieManager = CookieManager().apply {
            // ACCEPT_ALL stores cookies from any host. The manager lives in memory only, so
            // cookies last until the process ends.
            this.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        }

        var builder : OkHttpClient.Builder = OkHttpClient().newBuilder().apply {
            this.connectTimeout(RETROFIT_TIMEOUT, TimeUnit.SECONDS)
            this.writeTimeout(RETROFIT_TIMEOUT, TimeUnit.SECONDS)
            this.readTimeout(RETROFIT_TIMEOUT, TimeUnit.SECONDS)
            this.cookieJar(JavaNetCookieJar(cookieManager))
        }

        // Level BODY logs full request and response bodies, but only in debug builds.
        if(BuildConfig.DEBUG){
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }
        okHttpClient = builder.build()

    }

    /**
     * Builds a new Retrofit on each call but reuses the client. The base URL is read again each
     * time, so a changed system property affects only services created afterwards. Retrofit throws
     * if the URL's path does not end in '/'.
     */
    fun getService(): RetrofitService {
        return getRetrofitBuilder(RetrofitConfig.baseUrl).build()
            .create(RetrofitService::class.java)
    }

    private fun getRetrofitBuilder(url: String): Retrofit.Builder {
        val builder = Retrofit.Builder().baseUrl(url)
        builder.client(okHttpClient)
        // Case-insensitive matching lets JSON keys that differ only in letter case fill the same
        // property. createAsync makes calls run through OkHttp's own async dispatch, so
        // subscribing does not block the calling thread.
        builder.addConverterFactory(
            JacksonConverterFactory.create(
                ObjectMapper().configure(
                    MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES,
                    true
                )
            )
        )
        // RxJava 사용시
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
        return builder
    }


    /**
     * A null value becomes an empty text/plain body.
     */
    fun getStringRequestBody(value: String?): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value ?: "")
    }

    /**
     * The file is read when the body is written out during the request, not here.
     */
    fun getImageRequestBody(file: File): RequestBody {
        return RequestBody.create(MediaType.parse("image/*"), file)
    }

    /**
     * The JSON is serialized once, here, and sent as UTF-8.
     */
    fun getJsonRequestBody(json: JSONObject) : RequestBody{
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json.toString()
        )
    }
}
