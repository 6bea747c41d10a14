/*
 * Declares an object with no members, so referencing it yields only the singleton instance.
 */
package com.bralanor.coregame.common.utility.contants

object RCConstants {
}
