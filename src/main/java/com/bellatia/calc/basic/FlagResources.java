/*
 * Maps each currency code to its flag drawable id through static int constants, so a caller
 * holding only the code can build the field name and read the id reflectively. The class has no
 * state or methods, and each constant copies the generated R.drawable id of the same name.
 */
package com.bellatia.calc.basic;

/**
 * Flag drawable ids by name, read by AppUtils.getResourceId("zflag_" + code, FlagResources.class)
 * through reflection. One field per code in currency_code_array.
 */
public final class FlagResources {
    /**
     * Field names must match the lookup exactly: "zflag_" followed by the code in lower case, as
     * every field here is written. A code added to currency_code_array needs a drawable and a
     * field of that name here, because the lookup goes by field name. A missing or renamed field
     * leaves it nothing to read, and the compiler reports no error.
     */
    public static final int zflag_aud = R.drawable.zflag_aud;
    public static final int zflag_bgn = R.drawable.zflag_bgn;
    public static final int zflag_brl = R.drawable.zflag_brl;
    public static final int zflag_cad = R.drawable.zflag_cad;
    public static final int zflag_chf = R.drawable.zflag_chf;
    public static final int zflag_cny = R.drawable.zflag_cny;
    public static final int zflag_czk = R.drawable.zflag_czk;
    public static final int zflag_dkk = R.drawable.zflag_dkk;
    public static final int zflag_eur = R.drawable.zflag_eur;
    public static final int zflag_gbp = R.drawable.zflag_gbp;
    public static final int zflag_hkd = R.drawable.zflag_hkd;
    public static final int zflag_huf = R.drawable.zflag_huf;
    public static final int zflag_idr = R.drawable.zflag_idr;
    public static final int zflag_ils = R.drawable.zflag_ils;
    public static final int zflag_inr = R.drawable.zflag_inr;
    public static final int zflag_isk = R.drawable.zflag_isk;
    public static final int zflag_jpy = R.drawable.zflag_jpy;
    public static final int zflag_krw = R.drawable.zflag_krw;
    public static final int zflag_mxn = R.drawable.zflag_mxn;
    public static final int zflag_myr = R.drawable.zflag_myr;
    public static final int zflag_nok = R.drawable.zflag_nok;
    public static final int zflag_nzd = R.drawable.zflag_nzd;
    public static final int zflag_php = R.drawable.zflag_php;
    public static final int zflag_pln = R.drawable.zflag_pln;
    public static final int zflag_ron = R.drawable.zflag_ron;
    public static final int zflag_sek = R.drawable.zflag_sek;
    public static final int zflag_sgd = R.drawable.zflag_sgd;
    public static final int zflag_thb = R.drawable.zflag_thb;
    public static final int zflag_try = R.drawable.zflag_try;
    public static final int zflag_usd = R.drawable.zflag_usd;
    public static final int zflag_zar = R.drawable.zflag_zar;
}
