package com.quateno.utils;

/**
 * Called when a region without sub-regions has been picked: the regions from the top level down;
 * levels the picked region doesn't reach are null.
 */
public interface OnAddressSelectedListener {

    void onAddressSelected(AddressRegion province, AddressRegion city, AddressRegion county, AddressRegion district);
}
