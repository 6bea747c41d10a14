/*
 * Builds and runs a full-screen dialog that explains why a runtime permission is needed, or, after
 * a hard deny, lists the steps to enable it in system settings. newInstance packs the options into
 * the arguments bundle. onCreateView reads them back into fields and picks one of two layouts, and
 * the matching setView method fills in the texts, icons and click listeners. Every exit slides the
 * panel down and dismisses the dialog. Depending on the control used, it also posts a
 * RationalPermissionEvent through KrakenRxBus or opens the app's details page in system settings.
 */
package com.bralanor.coregame.common.utility.permission

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras

import com.bralanor.coregame.R
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.animation.AnimationUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.permission.models.CustomTypefaceSpan
import com.bralanor.coregame.common.utility.permission.models.RationalPermissionEvent
import com.bralanor.coregame.common.utility.rxbus.KrakenRxBus

/**
 * Acts as its own click listener, so onClick tells the buttons and the backdrop apart by view id.
 * The state shared by the setup methods, onClick and the back-key handler lives in the fields
 * below, which onCreateView fills.
 */
class MECPermissionRationaleDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * One of the string keys matched in every when below, such as "CAMERA" or "FINE_LOCATION". Any
     * other value falls to the else branches, which give no icon and empty texts.
     */
    private lateinit var permissionType: String
    /**
     * Obtained from PermissionUtility.fetchSystemPermissionCode(permissionType) and passed
     * unchanged into every event this dialog posts.
     */
    private lateinit var permissionCode: String
    /**
     * True selects the settings-steps layout and also stops the OK path from posting its
     * "REQUEST_PERMISSION" event.
     */
    private var isHardDeny = false
    /**
     * Compared against ordinals of PermissionUtility.MEC_ORIGIN_IDS to pick origin-specific texts,
     * and sent as a string in each event.
     */
    private var originId: Int = 0
    /**
     * Root panel of whichever layout was inflated. Both setView methods assign it, and every exit
     * path animates it down and hides it before dismissing.
     */
    private lateinit var rationaleDialogParent: ConstraintLayout
    /**
     * In the rationale layout, true shows only the single OK button; false shows Not Now plus the
     * right-hand OK button.
     */
    private var isBeforeSystemDialog = false
    /**
     * Opaque pass-through values. They are never read here, only copied into the events.
     */
    private lateinit var originalCallbackInfo : String
    private lateinit var metadata : String

    /**
     * On API 33 (TIRAMISU) and later, the "media" wording replaces the "storage" wording. With no
     * host activity it yields an empty string.
     */
    private val storagePermissionText: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.resources?.getString(R.string.media_access_need_txt) ?: ""
        } else {
            activity?.resources?.getString(R.string.storage_access_need_txt) ?: ""
        }

    /**
     * Title counterpart of storagePermissionText, with the same API 33 split and the same empty
     * fallback when there is no activity.
     */
    private val storagePermissionTitleText: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.resources?.getString(R.string.media_access_txt) ?: ""
        } else {
            activity?.resources?.getString(R.string.storage_access_txt) ?: ""
        }

    /**
     * Fills the hard-deny layout. It builds a sentence saying access was denied, with the
     * permission name highlighted, then a header and five numbered steps for re-enabling it in
     * settings, and wires Not Now, Go To Settings and the backdrop to onClick.
     */
    private fun setViewMyCPermanentDenyDialog(view: View) {
        val activity = activity
        // With no live activity it returns before touching the views, because every text below
        // needs activity resources.
        if (activity == null || activity.isFinishing)
            return

        // Kept in the field so onClick and the back-key handler can animate this same panel.
        rationaleDialogParent = view.findViewById(R.id.permission_layout)
        AnimationUtility.slideUp(rationaleDialogParent, activity)

        // Both fonts are nullable. A null bold font is passed to CustomTypefaceSpan and a null
        // regular font is assigned to the TextViews as is.
        val robotoRegularFont: Typeface? = NativeUtil.getRobotoRegularFont(activity.baseContext)
        val robotoBoldFont: Typeface? = NativeUtil.getRobotoBoldFont(activity.baseContext)

        val ivPermission: ImageView = view.findViewById(R.id.iv_permission)
        // Both location types share one icon, and both storage types share another. Unknown types
        // give 0, which the check below treats as no icon, so the layout's default image stays.
        val imageRes: Int = when (permissionType) {
            "FINE_LOCATION" -> R.drawable.location_icon
            "COARSE_LOCATION" -> R.drawable.location_icon
            "CONTACTS" -> R.drawable.perm_contacts_icon
            "WRITE_CALENDAR" -> R.drawable.calendar_icon
            "CAMERA" -> R.drawable.perm_camera_icon
            "READ_EXTERNAL_STORAGE" -> R.drawable.perm_storage_icon
            "WRITE_EXTERNAL_STORAGE" -> R.drawable.perm_storage_icon
            else -> 0
        }

        if (imageRes != 0) {
            ivPermission.setImageResource(imageRes)
        }

        val accessDeniedText: TextView = view.findViewById(R.id.access_denied_txt)
        // The sentence is assembled as denied-prefix, space, permission name, space, "earlier"
        // text, then an optional space plus a settings hint. The permission name is kept apart in
        // accessTypeText so its position can be found again for the spans.
        var accessMoreText = activity.resources.getString(R.string.you_had_denied_txt) + " "
        val accessTypeText = when (permissionType) {
            "FINE_LOCATION" -> {
                // On API 31 (S) and later, fine location is described with the "precise location"
                // wording; older versions and coarse location use the plain location wording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    activity.resources.getString(R.string.precise_location_access_txt)
                } else {
                    activity.resources.getString(R.string.location_access_txt)
                }
            }
            "COARSE_LOCATION" -> {
                activity.resources.getString(R.string.location_access_txt)
            }
            "CONTACTS" -> activity.resources.getString(R.string.contacts_access_txt)
            "WRITE_CALENDAR" -> activity.resources.getString(R.string.calendar_access_txt)
            "CAMERA" -> activity.resources.getString(R.string.camera_access_txt)
            "READ_EXTERNAL_STORAGE" -> storagePermissionTitleText
            "WRITE_EXTERNAL_STORAGE" -> storagePermissionTitleText
            else -> ""
        }
        accessMoreText += accessTypeText

        accessMoreText += " " + activity.resources.getString(R.string.earlier_txt)
        // Each non-empty branch adds its own leading space, so unknown types append nothing and
        // the sentence ends right after the "earlier" text.
        accessMoreText += when (permissionType) {
            "FINE_LOCATION" -> {
                // These four origins share the "join" wording of the location hint; every other
                // origin gets the general location hint. The COARSE_LOCATION branch below repeats
                // the same test.
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_PRIVATE_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_PLAY_NOW.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_ALREADY_PLAYING.ordinal
                ) {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.location_access_setting_join_txt))
                        .toString()
                } else {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.location_access_setting_txt))
                        .toString()
                }
            }
            "COARSE_LOCATION" -> {
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_PRIVATE_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_PLAY_NOW.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_ALREADY_PLAYING.ordinal
                ) {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.location_access_setting_join_txt))
                        .toString()
                } else {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.location_access_setting_txt))
                        .toString()
                }
            }
            "CONTACTS" -> StringBuilder().append(' ')
                .append(activity.resources.getString(R.string.contacts_access_setting_txt))
                .toString()
            "WRITE_CALENDAR" -> StringBuilder().append(' ')
                .append(activity.resources.getString(R.string.calendar_access_setting_txt))
                .toString()
            "CAMERA" -> StringBuilder().append(' ')
                .append(activity.resources.getString(R.string.camera_access_setting_txt))
                .toString()
            "READ_EXTERNAL_STORAGE" -> {
                // Only the team-download origin gets the download-specific storage hint, for read
                // and write storage alike.
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.DOWNLOAD_TEAM_STORAGE.ordinal) {
                    StringBuilder().append(' ').append(
                        activity.resources.getString(R.string.storage_access_setting_download_txt)
                    ).toString()
                } else {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.storage_access_setting_txt))
                        .toString()
                }
            }
            "WRITE_EXTERNAL_STORAGE" -> {
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.DOWNLOAD_TEAM_STORAGE.ordinal) {
                    StringBuilder().append(' ').append(
                        activity.resources.getString(R.string.storage_access_setting_download_txt)
                    ).toString()
                } else {
                    StringBuilder().append(' ')
                        .append(activity.resources.getString(R.string.storage_access_setting_txt))
                        .toString()
                }
            }
            else -> ""
        }

        // Worked example: if the denied prefix plus its space is 11 characters and the permission
        // name is 15, both spans cover indices 11 to 26. indexOf finds the first occurrence, so
        // the name must not also appear inside the prefix. For an unknown type the name is empty,
        // and indexOf("") returns 0, giving a zero-length span at 0.
        val sAccessMoreText = SpannableString(accessMoreText)

        val foregroundcolorspan = ForegroundColorSpan(
            ContextCompat.getColor(
                requireContext(),
                R.color.myc_perm_title_text_color
            )
        )
        // Highlight the permission name inside the sentence
        sAccessMoreText.setSpan(
            foregroundcolorspan,
            accessMoreText.indexOf(accessTypeText),
            accessMoreText.indexOf(accessTypeText) + accessTypeText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The bold typeface goes over the same range as the colour span. The flag is
        // INCLUSIVE_INCLUSIVE here, where the colour span uses EXCLUSIVE_EXCLUSIVE.
        sAccessMoreText.setSpan(
            CustomTypefaceSpan(robotoBoldFont),
            accessMoreText.indexOf(accessTypeText),
            accessMoreText.indexOf(accessTypeText) + accessTypeText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accessDeniedText.text = sAccessMoreText
        // Sets the regular font on the view, while the bold CustomTypefaceSpan keeps the
        // permission name bold.
        accessDeniedText.typeface = robotoRegularFont

        val accessStepsHeaderTextView: TextView = view.findViewById(R.id.access_steps_header)
        // The newlines and 16-space indents are removed again by trimIndent below. The blank first
        // and last lines are dropped and the common indent is cut, so the result is exactly
        // "follow text" newline "permission title".
        var accessStepsHeaderText = "\n                " +
            activity.resources.getString(R.string.follow_settings_txt) + "\n                "

        accessStepsHeaderText += when (permissionType) {
            "FINE_LOCATION" -> {
                // Unlike the denied sentence above, both location types use the plain location
                // title here, with no API 31 check.
                activity.resources.getString(R.string.location_access_txt)
            }
            "COARSE_LOCATION" -> {
                activity.resources.getString(R.string.location_access_txt)
            }
            "CONTACTS" -> activity.resources.getString(R.string.contacts_access_txt)
            "WRITE_CALENDAR" -> activity.resources.getString(R.string.calendar_access_txt)
            "CAMERA" -> activity.resources.getString(R.string.camera_access_txt)
            "READ_EXTERNAL_STORAGE" -> storagePermissionTitleText
            "WRITE_EXTERNAL_STORAGE" -> storagePermissionTitleText
            else -> ""
        }

        accessStepsHeaderText += "\n                "
        accessStepsHeaderTextView.text = accessStepsHeaderText.trimIndent()
        accessStepsHeaderTextView.typeface = robotoBoldFont

        val accessStep1: TextView = view.findViewById(R.id.access_step_1)
        // The same pattern repeats for steps 1 to 4: the bold span runs from the first occurrence
        // of a keyword string to the end of the step text. For example, a 14-character step with
        // the keyword at index 6 is bold from 6 to 14.
        val clickSettingsText = activity.resources.getString(R.string.open_phone_setting)
        val sClickSettingsText = SpannableString(clickSettingsText)
        sClickSettingsText.setSpan(
            CustomTypefaceSpan(robotoBoldFont),
            clickSettingsText.indexOf(activity.resources.getString(R.string.settings_txt)),
            clickSettingsText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accessStep1.text = sClickSettingsText

        val accessStep2: TextView = view.findViewById(R.id.access_step_2)
        val selectAppText = activity.resources.getString(R.string.go_to_app_manage)
        val sAppText = SpannableString(selectAppText)
        sAppText.setSpan(
            CustomTypefaceSpan(robotoBoldFont),
            selectAppText.indexOf(activity.resources.getString(R.string.app_txt)),
            selectAppText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accessStep2.text = sAppText

        val accessStep3: TextView = view.findViewById(R.id.access_step_3)
        // FlavorManager.isAnyRCFlavor() decides whether step 3 uses the select_rc_txt and rc_txt
        // pair or the select_my_c and my_c pair. Only the wording differs between the two
        // branches.
        if (FlavorManager.isAnyRCFlavor()) {
            val selectMyCText = activity.resources.getString(R.string.select_rc_txt)
            val sRCText = SpannableString(selectMyCText)
            sRCText.setSpan(
                CustomTypefaceSpan(robotoBoldFont),
                selectMyCText.indexOf(activity.resources.getString(R.string.rc_txt)),
                selectMyCText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            accessStep3.text = sRCText
        } else {
            val selectMyCText = activity.resources.getString(R.string.select_my_c)
            val sMyCText = SpannableString(selectMyCText)
            sMyCText.setSpan(
                CustomTypefaceSpan(robotoBoldFont),
                selectMyCText.indexOf(activity.resources.getString(R.string.my_c)),
                selectMyCText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            accessStep3.text = sMyCText
        }

        val accessStep4: TextView = view.findViewById(R.id.access_step_4)
        val selectPermissionText = activity.resources.getString(R.string.select_permission)
        val sPermissionText = SpannableString(selectPermissionText)
        sPermissionText.setSpan(
            CustomTypefaceSpan(robotoBoldFont),
            selectPermissionText.indexOf(activity.resources.getString(R.string.permission)),
            selectPermissionText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accessStep4.text = sPermissionText

        val accessStep5: TextView = view.findViewById(R.id.access_step_5)
        // Fine location again gets the "precise" wording on API 31 and later, matching the denied
        // sentence at the top.
        val setPermissionText: String = when (permissionType) {
            "FINE_LOCATION" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    activity.resources.getString(R.string.enable_precise_permission_location)
                } else {
                    activity.resources.getString(R.string.enable_permission_location)
                }
            }
            "COARSE_LOCATION" -> {
                activity.resources.getString(R.string.enable_permission_location)
            }
            "CONTACTS" -> activity.resources.getString(R.string.enable_permission_contacts)
            "WRITE_CALENDAR" -> activity.resources.getString(R.string.enable_permission_calendar)
            "CAMERA" -> activity.resources.getString(R.string.enable_permission_camera)
            "READ_EXTERNAL_STORAGE" -> activity.resources.getString(R.string.enable_permission_storage)
            "WRITE_EXTERNAL_STORAGE" -> activity.resources.getString(R.string.enable_permission_storage)
            else -> ""
        }
        val sSetPermissionText = SpannableString(setPermissionText)
        // This step's span starts just after the enable_txt word rather than at it, so only what
        // follows is bold. If enable_txt is found at index 0 and is 6 characters long, bold runs
        // from 6 to the end.
        sSetPermissionText.setSpan(
            CustomTypefaceSpan(robotoBoldFont),
            setPermissionText.indexOf(activity.resources.getString(R.string.enable_txt)) + activity.resources.getString(
                R.string.enable_txt
            ).length,
            setPermissionText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accessStep5.text = sSetPermissionText

        // The regular font is applied to the views after their spans are set. The spans carry
        // their own bold typeface, so the keyword parts stay bold.
        accessStep1.typeface = robotoRegularFont
        accessStep2.typeface = robotoRegularFont
        accessStep3.typeface = robotoRegularFont
        accessStep4.typeface = robotoRegularFont
        accessStep5.typeface = robotoRegularFont

        val notNowButton: Button = view.findViewById(R.id.access_not_now_btn)
        val okGoToSettingsButton: Button = view.findViewById(R.id.access_go_to_settings_btn)

        notNowButton.typeface = robotoBoldFont
        okGoToSettingsButton.typeface = robotoBoldFont

        // Not Now and Go To Settings lead to different branches of onClick, chosen by view id.
        notNowButton.setOnClickListener(this)
        okGoToSettingsButton.setOnClickListener(this)

        // Giving the panel a listener makes it clickable. Since onClick has no branch for its id,
        // taps on the panel do nothing, while taps on rl_myc_parent take the Not Now path.
        rationaleDialogParent.setOnClickListener(this)
        view.findViewById<View>(R.id.rl_myc_parent).setOnClickListener(this)


    }

    /**
     * Fills the pre-request rationale layout: icon, a bold title saying access is needed, an
     * origin-specific explanation, and a button set chosen by isBeforeSystemDialog. It then wires
     * the buttons and backdrop to onClick.
     */
    private fun setViewMyCRationale(view: View) {
        val activity = activity
        if (activity == null || activity.isFinishing)
            return

        rationaleDialogParent = view.findViewById(R.id.permission_layout)
        AnimationUtility.slideUp(rationaleDialogParent, activity)
        val robotoRegularFont: Typeface? = NativeUtil.getRobotoRegularFont(activity.baseContext)
        val robotoBoldFont: Typeface? = NativeUtil.getRobotoBoldFont(activity.baseContext)

        // Runs only on this rationale path; the hard-deny setup does not make this call. It passes
        // the raw ordinal to NativeUtil before any text is chosen.
        NativeUtil.assignMECOriginIdFromItsOrdinal(originId)

        val ivPermission: ImageView = view.findViewById(R.id.iv_permission)
        val imageRes: Int = when (permissionType) {
            "FINE_LOCATION" -> R.drawable.location_icon
            "COARSE_LOCATION" -> R.drawable.location_icon
            "CONTACTS" -> R.drawable.perm_contacts_icon
            "WRITE_CALENDAR" -> R.drawable.calendar_icon
            "CAMERA" -> R.drawable.perm_camera_icon
            "READ_EXTERNAL_STORAGE" -> R.drawable.perm_storage_icon
            "WRITE_EXTERNAL_STORAGE" -> R.drawable.perm_storage_icon
            else -> 0
        }

        if (imageRes != 0) {
            ivPermission.setImageResource(imageRes)
        }

        val accessNeedText: TextView = view.findViewById(R.id.access_needed_txt)
        // The title for the two storage types comes from storagePermissionText, so it follows the
        // API 33 media/storage split. The other types read fixed strings.
        val accessNeedsTxt: String = when (permissionType) {
            "FINE_LOCATION" -> {
                activity.resources.getString(R.string.location_access_need_txt)
            }
            "COARSE_LOCATION" -> {
                activity.resources.getString(R.string.location_access_need_txt)
            }
            "CONTACTS" -> activity.resources.getString(R.string.contacts_access_need_txt)
            "WRITE_CALENDAR" -> activity.resources.getString(R.string.calendar_access_need_txt)
            "CAMERA" -> activity.resources.getString(R.string.camera_access_need_txt)
            "READ_EXTERNAL_STORAGE" -> storagePermissionText
            "WRITE_EXTERNAL_STORAGE" -> storagePermissionText
            else -> ""
        }

        accessNeedText.text = accessNeedsTxt
        accessNeedText.typeface = robotoBoldFont

        val accessNeedInfo: TextView = view.findViewById(R.id.access_needed_info)
        // Location explanations split on the same four origins as the hard-deny hint: the join
        // wording for those four, and the add-cash wording for any other origin.
        val accessNeedInfoText: String = when (permissionType) {
            "FINE_LOCATION" -> {
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_PRIVATE_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_PLAY_NOW.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_ALREADY_PLAYING.ordinal
                ) {
                    activity.resources.getString(R.string.location_rationale_join_txt)
                } else {
                    activity.resources.getString(R.string.location_rationale_addcash_txt)
                }
            }
            "COARSE_LOCATION" -> {
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_JOIN_PRIVATE_CONTEST.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_PLAY_NOW.ordinal
                    || originId == PermissionUtility.MEC_ORIGIN_IDS.CARROM_ALREADY_PLAYING.ordinal
                ) {
                    activity.resources.getString(R.string.location_rationale_join_txt)
                } else {
                    activity.resources.getString(R.string.location_rationale_addcash_txt)
                }
            }
            "CONTACTS" -> activity.resources.getString(R.string.contacts_rationale_txt)
            "WRITE_CALENDAR" -> activity.resources.getString(R.string.calendar_rationale_txt)
            "CAMERA" -> activity.resources.getString(R.string.camera_rationale_txt)
            "READ_EXTERNAL_STORAGE" -> {
                // Storage explanations have three cases. The update-storage origin gets the
                // upgrade text, the team-download origin gets the download text, and any other
                // origin falls back to the KYC text.
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_UPDATE_STORAGE.ordinal) {
                    activity.resources.getString(R.string.storage_rationale_upgrade_txt)
                } else if (originId == PermissionUtility.MEC_ORIGIN_IDS.DOWNLOAD_TEAM_STORAGE.ordinal) {
                    activity.resources.getString(R.string.storage_rationale_download_txt)
                } else {
                    activity.resources.getString(R.string.storage_rationale_kyc_txt)
                }
            }
            "WRITE_EXTERNAL_STORAGE" -> {
                if (originId == PermissionUtility.MEC_ORIGIN_IDS.MEC_UPDATE_STORAGE.ordinal) {
                    activity.resources.getString(R.string.storage_rationale_upgrade_txt)
                } else if (originId == PermissionUtility.MEC_ORIGIN_IDS.DOWNLOAD_TEAM_STORAGE.ordinal) {
                    activity.resources.getString(R.string.storage_rationale_download_txt)
                } else {
                    activity.resources.getString(R.string.storage_rationale_kyc_txt)
                }
            }

            else -> ""
        }
        accessNeedInfo.text = accessNeedInfoText
        accessNeedInfo.typeface = robotoRegularFont

        val okButtonFirst: Button = view.findViewById(R.id.ok_continue_btn)
        val notNowButton: Button = view.findViewById(R.id.access_not_now_btn)
        val okButtonRight: Button = view.findViewById(R.id.ok_continue_btn_right)
        // Exactly one set is visible at a time: the single OK button before the system dialog, or
        // Not Now with the right-hand OK afterwards. Both OK ids share one branch in onClick.
        if (isBeforeSystemDialog) {
            okButtonFirst.visibility = View.VISIBLE
            notNowButton.visibility = View.GONE
            okButtonRight.visibility = View.GONE
        } else {
            okButtonFirst.visibility = View.GONE
            notNowButton.visibility = View.VISIBLE
            okButtonRight.visibility = View.VISIBLE
        }

        okButtonFirst.typeface = robotoBoldFont
        notNowButton.typeface = robotoBoldFont
        okButtonRight.typeface = robotoBoldFont

        // Listeners are set on all three buttons whatever their visibility. Hidden (GONE) views
        // receive no taps.
        okButtonFirst.setOnClickListener(this)
        notNowButton.setOnClickListener(this)
        okButtonRight.setOnClickListener(this)

        // Same backdrop and panel wiring as the hard-deny layout, so outside taps act like Not
        // Now.
        rationaleDialogParent.setOnClickListener(this)
        view.findViewById<View>(R.id.rl_myc_parent).setOnClickListener(this)

    }

    /**
     * ViewModel factories that ask this fragment for creation extras get an empty set, so none of
     * the default entries, such as the arguments bundle, reach them.
     */
    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return CreationExtras.Empty
    }

    /**
     * Keeps the stock dialog. Its window is adjusted later, in onCreateView and onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Reads the arguments into fields, styles the dialog window, then inflates one of two layouts
     * and hands it to the matching setView method. The fields must be set first, because both
     * setView methods read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val parentView: View

        if (arguments != null) {
            // getString returns null for a missing key, and Kotlin's toString turns that into the
            // text "null". That value matches no branch, so every when falls to its else case.
            permissionType = requireArguments().getString("PERMISSION_TYPE").toString()
            isHardDeny = requireArguments().getBoolean("IS_HARD_DENY", false)
            // Defaults to true when the key is absent, which gives the single-OK-button variant.
            // newInstance always writes this key.
            isBeforeSystemDialog = requireArguments().getBoolean("IS_BEFORE_SYSTEM_DIALOG", true)
            originId = requireArguments().getInt("ORIGIN_ID")
            originalCallbackInfo = requireArguments().getString("originalCallbackInfo", "")
            metadata = requireArguments().getString("metadata", "")
            // Derived once here so every later event carries the same code.
            permissionCode = PermissionUtility.fetchSystemPermissionCode(permissionType)
        }

        val dialog = dialog
        // requestFeature must run before the window gets its content, which DialogFragment sets
        // from the view returned here. The transparent background lets the layout's own backdrop
        // show through.
        if (dialog != null && dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val args = arguments
        // The settings-steps layout is used only when arguments exist and isHardDeny is true;
        // everything else gets the rationale layout.
        if (args != null && isHardDeny) {
            parentView = inflater.inflate(R.layout.myc_runtime_permission_settings_dialog, container, false)

            setViewMyCPermanentDenyDialog(parentView)
        } else {
            parentView = inflater.inflate(R.layout.myc_permission_rationale_dialog, container, false)

            setViewMyCRationale(parentView)
        }

        return parentView
    }

    /**
     * Installs the back-key handler each time the dialog resumes. The handler replaces the
     * dialog's default back behaviour with the same slide-down exit and analytics event as Not
     * Now.
     */
    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (dialog != null) {
            // Reacts only to ACTION_DOWN of the back key, so a single press starts one animation.
            // Any other key returns false and keeps its normal handling.
            dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {

                    val slideDown: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down)
                    slideDown.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {

                        }

                        // Hides the panel, posts the "PERMISSION_ANALYTICS" event with flag true
                        // (the same event as the Not Now path), then dismisses.
                        override fun onAnimationEnd(animation: Animation) {
                            rationaleDialogParent.visibility = View.GONE
                            KrakenRxBus.sendEvent(RationalPermissionEvent("PERMISSION_ANALYTICS", permissionCode, permissionType, true, originId.toString(), originalCallbackInfo, metadata))
                            Logger.e("MECDialog", "onAnimationEnd :: Send RxBus event for  Button click on Hard Denied Dialog...")
                            dismiss()
                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }
                    })
                    rationaleDialogParent.startAnimation(slideDown)
                    // Returning true consumes the press, so the dialog is not cancelled before the
                    // animation ends.
                    true
                } else {
                    false
                }
            })
        }
    }

    companion object {
        /**
         * Writes all six keys that onCreateView reads. The key names, including the mixed-case
         * "originalCallbackInfo" and "metadata", must stay identical on both sides.
         */
        fun newInstance(
            isBeforeSystemDialog: Boolean,
            originId: Int,
            isHardDeny: Boolean,
            permissionType: String,
            originalCallbackInfo: String,
            metadata: String
        ): MECPermissionRationaleDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean("IS_BEFORE_SYSTEM_DIALOG", isBeforeSystemDialog)
            bundle.putInt("ORIGIN_ID", originId)
            bundle.putBoolean("IS_HARD_DENY", isHardDeny)
            bundle.putString("PERMISSION_TYPE", permissionType)
            bundle.putString("originalCallbackInfo", originalCallbackInfo)
            bundle.putString("metadata", metadata)

            val fragment = MECPermissionRationaleDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * DialogFragment shows its dialog in super.onStart, so the window size set after that call
     * applies to the visible dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // MATCH_PARENT in both directions makes the transparent window cover the whole screen, so
        // the root layout can catch taps outside the panel.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Every handled click follows the same pattern: start the slide_down animation on the panel
     * and do the real work in onAnimationEnd. Ids without a branch, such as the panel itself, do
     * nothing.
     */
    override fun onClick(view: View) {

        val activity = activity
        // Loaded before the id check, so a fresh Animation instance is created for every click,
        // including ids with no branch.
        val slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down)

        when (view.id) {
            // Both OK variants share this branch. Here the dialog is dismissed first and the event
            // is posted afterwards.
            R.id.ok_continue_btn, R.id.ok_continue_btn_right -> {
                slideDown.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        rationaleDialogParent.visibility = View.GONE
                        dismiss()
                        // After a hard deny, OK posts nothing. Otherwise it posts
                        // "REQUEST_PERMISSION" with flag false, and that event carries the code,
                        // type, origin and pass-through values.
                        if (isHardDeny.not()) {
                            KrakenRxBus.sendEvent(RationalPermissionEvent("REQUEST_PERMISSION", permissionCode, permissionType, false, originId.toString(), originalCallbackInfo, metadata))
                            Logger.e("MECDialog", "onAnimationEnd :: Send RxBus event for Ok Button click on Rational Dialog...")
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                rationaleDialogParent.startAnimation(slideDown)
            }
            // Not Now and the full-screen backdrop behave the same. Unlike the OK path, this
            // branch posts its event before dismissing.
            R.id.access_not_now_btn, R.id.rl_myc_parent -> {
                slideDown.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        rationaleDialogParent.visibility = View.GONE
                        KrakenRxBus.sendEvent(RationalPermissionEvent("PERMISSION_ANALYTICS", permissionCode, permissionType, true, originId.toString(), originalCallbackInfo, metadata))
                        Logger.e("MECDialog", "onAnimationEnd :: Send RxBus event for Ok First Button click on Rational Dialog...")
                        dismiss()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                rationaleDialogParent.startAnimation(slideDown)
            }
            // Only the hard-deny layout has this button. It dismisses the dialog, then opens the
            // system screen for this app's details.
            R.id.access_go_to_settings_btn -> {
                slideDown.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        rationaleDialogParent.visibility = View.GONE
                        dismiss()
                        // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package" URI naming the
                        // app. Uri.fromParts builds it from the activity's package name.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // Uses the activity captured when the click happened. If that activity is
                        // null or finishing by the end of the animation, the dialog is still
                        // dismissed but settings are not opened.
                        if (activity != null && !activity.isFinishing) {
                            val uri = Uri.fromParts("package", activity.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                rationaleDialogParent.startAnimation(slideDown)
            }
        }
    }
}
