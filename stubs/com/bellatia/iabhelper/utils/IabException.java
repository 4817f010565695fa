// Stand-in for the in-app billing helper's IabException: a billing error.
package com.bellatia.iabhelper.utils;

public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
