// Stand-in for the in-app billing helper's IabBroadcastListener: told when Play reports changed purchases.
package com.bellatia.iabhelper.utils;

public interface IabBroadcastListener {
    void receivedBroadcast();
}
