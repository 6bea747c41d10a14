/*
 * Serves the signed-in user's saved session to other apps as a cursor, through a provider that
 * only supports reads. A query on the session path runs query, then getLoggedInData, which first
 * asks isValidityExpired whether the caller may see the data now. For a caller recognised as the
 * same app, a per-app enable flag decides. For any other caller, the decision rests on how long
 * ago the stored switch click happened. Insert, update and delete accept calls but store nothing.
 */
package com.bralanor.coregame.common.sharedlogin.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.format.DateUtils

import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.log.Logger

class LoginContentProvider: ContentProvider() {

    companion object {

        const val TAG = "LoginContentProvider"

        const val AUTHORITY = "com.bralanor.my11circle.fantasycricket.loginprovider"
        private const val PATH_SESSION = "session"
        private const val CODE_SESSION = 1001

        const val RUMMYCIRCLE_NAME = "rummycircle"
        const val MY11CIRCLE_NAME = "my11circle"

        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
        const val COLUMN_SPNAME = "spname"
        const val COLUMN_DATATYPE = "datatype"

        const val MIME_TYPE_PREFIX = "vnd.android.cursor.dir/"

        const val DT_STRING = "string"
        const val DT_LONG = "long"

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, PATH_SESSION, CODE_SESSION)
        }
    }

    /**
     * Returns null in three cases: the caller is outside its validity window, the provider has no
     * context, or building the rows throws. Otherwise it returns a key/value cursor.
     */
    private fun getLoggedInData(querySource: String?): Cursor? {
        try {
            Logger.d(TAG, "getLoggedInData start")
            context?.let {
                if(isValidityExpired(it, querySource)) {
                    Logger.d(TAG, "ValidityExpired return null")
                    return null
                }
                val userName = PreferenceManager.getInstance(it).userName
                val userId = PreferenceManager.getInstance(it).userId
                val loginChallenge = PreferenceManager.getInstance(it).getString(it, "sprefLoggedInOnce", "loginChallenge", "")
                val sp = "sprefLoggedInOnce"
                // Each row carries the preference file name and a datatype tag, so a reader can
                // restore every value into the matching preference type.
                val matrixCursor = MatrixCursor(arrayOf(COLUMN_KEY, COLUMN_VALUE, COLUMN_SPNAME, COLUMN_DATATYPE))

                matrixCursor.addRow(arrayOf("username", userName, sp, DT_STRING))
                // Tagged DT_LONG, unlike the other two rows, so a reader will handle this value as
                // a long rather than a string.
                matrixCursor.addRow(arrayOf("user_id", userId, sp, DT_LONG))
                matrixCursor.addRow(arrayOf("loginChallenge", loginChallenge, sp, DT_STRING))

                Logger.d(TAG, "username = $userName userId = $userId")
                return matrixCursor
            }
            Logger.d(TAG, "getLoggedInData context is null")
            return null
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun isSameAppQuerying(querySource: String): Boolean {
        when{
            // Matching is case-sensitive, since ignoreCase is false. The fixed package string
            // contains MY11CIRCLE_NAME but not RUMMYCIRCLE_NAME, so this returns true only when
            // the caller's name contains MY11CIRCLE_NAME.
            querySource.contains(MY11CIRCLE_NAME, false) &&
                    "com.bralanor.my11circle.fantasycricket".contains(MY11CIRCLE_NAME, false) -> return true
            querySource.contains(RUMMYCIRCLE_NAME, false) &&
                    "com.bralanor.my11circle.fantasycricket".contains(RUMMYCIRCLE_NAME, false) -> return true
        }
        return false
    }

    // Another app may read the data only within the validity window after the last switch click
    private fun isValidityExpired(context: Context, querySource: String?): Boolean {
        // A null caller always takes the time-window branch.
        return if (querySource != null && isSameAppQuerying(querySource)) {
            !sharedLoginEnabledForApp(querySource, context)
        }else {
            val currentTime = System.currentTimeMillis()
            val lastSwitchClickTime = PreferenceManager.getInstance(context).switchClickTime
            // Example: with the default window of DAY_IN_MILLIS, a switch click 30 hours ago gives
            // a diff of 108,000,000 ms. That exceeds 86,400,000 ms, so the data is withheld.
            val diff = currentTime - lastSwitchClickTime
            (diff > PreferenceManager.getInstance(context).getSwitchClickValidityForSharedLogin(DateUtils.DAY_IN_MILLIS))
        }
    }

    /**
     * Both per-app flags default to true, so a caller is allowed unless its flag was stored as
     * false. A name containing neither constant is treated as disabled.
     */
    private fun sharedLoginEnabledForApp(querySource: String, context: Context): Boolean {
        return when {
            querySource.contains(MY11CIRCLE_NAME, false) -> {
                PreferenceManager.getInstance(context).getSharedLoginEnableForMEC(true)
            }
            querySource.contains(RUMMYCIRCLE_NAME, false) -> {
                PreferenceManager.getInstance(context).getSharedLoginEnableForRC(true)
            }
            else -> {
                false
            }
        }
    }

    override fun onCreate() = true

    /**
     * Returns Uri.EMPTY without storing the values.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.EMPTY

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    // The querying app is the package that the system reports as the caller
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val uriCode = MATCHER.match(uri)
        Logger.d(TAG, "query:: $uriCode $uri")
        when(uriCode) {
            CODE_SESSION -> {
                Logger.d(TAG, "query:: startFetch")
                // callingPackage is the caller's package name as the system reports it, which may
                // be null.
                return getLoggedInData(callingPackage)
            }
        }
        Logger.d(TAG, "query:: return null")
        return null
    }

    /**
     * Returns the directory MIME type only for the session path.
     */
    override fun getType(uri: Uri): String? {
        Logger.d(TAG, "getType:: $uri and mime = $MIME_TYPE_PREFIX$AUTHORITY.session")
        val uriCode = MATCHER.match(uri)
        when(uriCode) {
            CODE_SESSION -> {
                return "$MIME_TYPE_PREFIX$AUTHORITY.session"
            }
        }
        Logger.d(TAG, "getType:: return null")
        return null
    }
}
