/*
 * Source is an empty nested class with no data of its own.
 */
package com.bralanor.coregame.common.model.payload

/** Registration-page metadata; CoreAppDataHelper names its Source. */
class MobMandatoryRegMetadata {
    class Source
}
