package com.bralanor.dynamic_rn.rncore.reverie.view

import com.facebook.react.ReactPackage

/**
 * The RN package of the custom web view; it adds no native module.
 */
class CustomWebViewPackage : ReactPackage
