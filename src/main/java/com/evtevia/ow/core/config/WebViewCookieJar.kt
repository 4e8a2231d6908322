package com.evtevia.ow.core.config

import android.webkit.CookieManager
import java.io.IOException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar : CookieJar {

    private val cookieManager: CookieManager = CookieManager.getInstance()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // WebView의 기본 URL 형식으로 변환 (쿠키 저장용)
        val webViewUrl = url.scheme + "://" + url.host

        // Retrofit 응답의 쿠키를 WebView에 저장
        cookies.forEach { cookie ->
            cookieManager.setCookie(webViewUrl, cookie.toString())
        }

        // 쿠키 변경사항 즉시 반영
        cookieManager.flush()
    }

    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // WebView의 기본 URL 형식으로 변환 (쿠키 조회용)
        val webViewUrl = url.scheme + "://" + url.host

        // WebView에서 쿠키 읽어오기
        val cookieHeader = cookieManager.getCookie(webViewUrl)
        val cookies = mutableListOf<Cookie>()

        // 쿠키가 있다면 파싱해서 변환
        if (cookieHeader != null && cookieHeader.isNotEmpty()) {
            val cookieStrings = cookieHeader.split(";")

            cookieStrings.forEach { cookieString ->
                val trimmedCookie = cookieString.trim()
                val cookie = Cookie.parse(url, trimmedCookie)
                if (cookie != null) {
                    cookies.add(cookie)
                }
            }
        }

        return cookies
    }
}
