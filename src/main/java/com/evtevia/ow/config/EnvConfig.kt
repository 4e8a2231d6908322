/*
 * Process-wide mutable URL settings; both start empty until something assigns them.
 */
package com.evtevia.ow.config

object EnvConfig {
    var baseUrl: String = ""
    var roleUrl: String = ""
}
