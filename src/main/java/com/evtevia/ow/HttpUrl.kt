/*
 * Holds one constant base web URL as a compile-time string.
 */
package com.evtevia.ow

object HttpUrl {

    const val WEBURL = "https://www.denall.com/"

}
