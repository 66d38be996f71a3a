/*
 * Stand-in for the provisioner and the small network records of Nordic's nRF Mesh library (not served):
 * Provisioner, AllocatedGroupRange, Group, Features and IvIndex.
 */
package no.nordicsemi.android.mesh

import java.util.Calendar

class Provisioner(val provisionerUuid: String, val meshUuid: String, provisionerAddress: Int) {

    var provisionerAddress: Int = provisionerAddress
        private set
    var isLastSelected = false
        private set
    /**
     * Only group ranges exist here. The library's Provisioner also keeps allocated unicast and
     * scene ranges.
     */
    val allocatedGroupRanges: MutableList<AllocatedGroupRange> = mutableListOf()

    fun assignProvisionerAddress(address: Int) {
        provisionerAddress = address
    }

    fun addRange(range: AllocatedGroupRange) {
        if (allocatedGroupRanges.none { it.lowAddress == range.lowAddress && it.highAddress == range.highAddress }) {
            allocatedGroupRanges.add(range)
        }
    }

    fun setLastSelected(selected: Boolean) {
        isLastSelected = selected
    }
}

class AllocatedGroupRange(val lowAddress: Int, val highAddress: Int)

class Group(val address: Int, val name: String, val meshUuid: String)

class Features(val friend: Int, val lowPower: Int, val proxy: Int, val relay: Int)

class IvIndex(val ivIndex: Int, val isIvUpdateActive: Boolean, val transitionDate: Calendar)
