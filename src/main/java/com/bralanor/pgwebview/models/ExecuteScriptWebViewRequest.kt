/*
 * Holds a script request's payload: the webview id, the action and the script text.
 */
package com.bralanor.pgwebview.models

data class ExecuteScriptWebViewRequest(val id: String, val action: String, val script: String)
