// Stands in for the maker's helper library com.bellatia.libjee (download outcome), rewritten from its callers.
package com.bellatia.libjee.utils;

public enum DownloadResult {
    SUCCESS, FAIL
}
