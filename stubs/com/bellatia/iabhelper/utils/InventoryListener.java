// Stand-in for the in-app billing helper's InventoryListener: receives the result of an inventory query.
package com.bellatia.iabhelper.utils;

public interface InventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
