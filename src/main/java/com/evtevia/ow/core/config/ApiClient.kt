/*
 * Builds a Retrofit client for the given base URL, converting JSON with Gson. Its OkHttp client
 * keeps cookies in WebViewCookieJar, sets X-DEVICE to mobile on every request and logs each call;
 * interceptors run in the order added, so logging sees the header.
 */
package com.evtevia.ow.core.config

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Retrofit throws IllegalArgumentException when the base URL's path does not end in a slash.
     */
    fun create(baseUrl: String): Retrofit {
        // 로깅 인터셉터 (디버깅용)
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // 공통 X-DEVICE 헤더 인터셉터
        val xDeviceInterceptor = Interceptor { chain ->
            val original = chain.request()
            val request = original.newBuilder()
                .header("X-DEVICE", "mobile")
                .build()
            chain.proceed(request)
        }

        // OkHttp 클라이언트 설정
        val okHttpClient = OkHttpClient.Builder()
            .cookieJar(WebViewCookieJar())  // WebView 쿠키 공유
            .addInterceptor(xDeviceInterceptor)  // X-DEVICE 헤더 추가
            .addInterceptor(logging)
            .build()

        // Retrofit 생성
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }
}
