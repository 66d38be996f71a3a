/*
 * Names the cloud platform that a mesh device belongs to.
 */
package com.belderix.lib_link.consts

/**
 * Cloud platform of a mesh device; it picks the quadruple command and layout in MeshPair.
 */
enum class LinkPlatform {
    PLATFORM_ALI,
    PLATFORM_FOG
}
