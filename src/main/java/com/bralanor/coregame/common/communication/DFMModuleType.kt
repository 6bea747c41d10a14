/*
 * Lists the dynamic feature modules, each paired with its module name string.
 */
package com.bralanor.coregame.common.communication

enum class DFMModuleType(val moduleName: String) {

    DYNAMIC_RC("dynamicRC"),
    DYNAMIC_RN("dynamicRN"),

}
