// Stand-in for the in-app billing helper's SetupListener: receives the end of billing setup.
package com.bellatia.iabhelper.utils;

public interface SetupListener {
    void onIabSetupFinished(IabResult result);
}
