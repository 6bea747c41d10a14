package com.bralanor.coregame.unitymodule.model.config

/** The upgrade reminder CoreAppDataHelper hands out. */
class UpgradeReminderData
