// Stand-in for the Salesforce Mobile SDK's LoginServerManager (not served): the selected login server in SharedPreferences.
package com.salesforce.androidsdk.config

import android.content.Context

class LoginServerManager(context: Context) {
    data class LoginServer(val name: String, val url: String, val isCustom: Boolean)

    private val prefs = context.getSharedPreferences("login_servers", Context.MODE_PRIVATE)

    /**
     * With nothing stored this stub gives null; the SDK falls back to its default server.
     */
    var selectedLoginServer: LoginServer?
        get() = prefs.getString("name", null)?.let {
            LoginServer(it, prefs.getString("url", null)!!, prefs.getBoolean("isCustom", false))
        }
        set(server) {
            val editor = prefs.edit().clear()
            if (server != null) {
                editor.putString("name", server.name)
                    .putString("url", server.url)
                    .putBoolean("isCustom", server.isCustom)
            }
            editor.apply()
        }

    fun reset() {
        selectedLoginServer = null
    }
}
