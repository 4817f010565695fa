// Stands in for the maker's helper library com.bellatia.libjee (paid-user check callback), rewritten from its callers.
package com.bellatia.libjee.listener;

public interface PaidUserUpdateListener {
    void onUpdatePaidUser(int paidState);
}
