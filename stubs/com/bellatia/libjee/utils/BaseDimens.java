// Stands in for the maker's helper library com.bellatia.libjee (base of the app's Dimens), rewritten from its callers.
package com.bellatia.libjee.utils;

public class BaseDimens {
}
