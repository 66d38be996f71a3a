/*
 * Stand-in for AddressArray of Nordic's nRF Mesh library (not served): one address of a proxy filter, high byte
 * first.
 */
package no.nordicsemi.android.mesh.utils

class AddressArray(val b1: Byte, val b2: Byte)
