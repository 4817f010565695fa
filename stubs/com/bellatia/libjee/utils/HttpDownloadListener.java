// Stands in for the maker's helper library com.bellatia.libjee (download callback), rewritten from its callers.
package com.bellatia.libjee.utils;

public interface HttpDownloadListener {
    /** code is 0 on success, else the HTTP status or -1; id counts from 0 among the downloads running together. */
    void onHttpDownloadResult(DownloadResult result, int code, long id);
}
