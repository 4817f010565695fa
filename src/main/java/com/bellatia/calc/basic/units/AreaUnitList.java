/*
 * Chooses which area units to offer from the language and country that LocaleUtil reports, and
 * returns the list of the first branch whose test matches. Every list starts from the same base
 * run of MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2 and AC, and most branches append locale-specific
 * units. The final branch is the base alone. Each call reads the locale afresh and builds a new
 * array.
 */
package com.bellatia.calc.basic.units;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.LocaleUtil;

public final class AreaUnitList
{
    public static AreaUnit[] getUnits()
    {
        // Both values are lowercased so the tests below need only lowercase codes. The tests use
        // contains, so any value that includes a code matches, not only a value equal to it.
        String lang = LocaleUtil.getLanguage().toLowerCase();
        String country = LocaleUtil.getCountry().toLowerCase();
        // The log tag is UnitAreaConverter, not this class name.
        Logger.info("UnitAreaConverter",
                "getUnits, lang: " + lang + ", country: " + country);
        // Branch order decides overlaps: the kr and jp country tests run before any language test,
        // so language fr with country kr gets the kr list. Language fr with country au gets the fr
        // list, because fr is tested before au.
        if (country.contains("kr")) {
            // Base list plus PYJA, PY, DAN and JEONG, the longest list at fourteen units.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.PYJA,
                    AreaUnit.PY,
                    AreaUnit.DAN,
                    AreaUnit.JEONG
            };
        } else if (country.contains("jp")) {
            // Base list plus PY and DAN, a subset of the kr extras.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.PY,
                    AreaUnit.DAN
            };
        } else if (lang.contains("th")) { // Thai
            // Matched by language, not country: base plus TARANG and RAI.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.TARANG,
                    AreaUnit.RAI
            };
        } else if (country.contains("tw")) {
            // Base plus PY only; reached only when the country is not kr or jp and the language
            // does not contain th.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.PY,
            };
        } else if (lang.contains("hu")) {
            // Base plus NOL, chosen by language.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.NOL
            };
        } else if (lang.contains("tr")) {
            // This list and the fr list are identical: the base with DM2 inserted between CM2 and
            // M2, and no extra units.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.DM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC
            };
        } else if (lang.contains("fr")) {
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.DM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC
            };
        } else if (country.contains("au")) { // Australia
            // Base plus ROOD and PERCH2; country au with a language matched above gets that
            // earlier list instead.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC,
                    AreaUnit.ROOD,
                    AreaUnit.PERCH2
            };
        } else {
            // Fallback with the base units only and no DM2.
            return new AreaUnit[] {
                    AreaUnit.MM2,
                    AreaUnit.CM2,
                    AreaUnit.M2,
                    AreaUnit.A,
                    AreaUnit.HA,
                    AreaUnit.KM2,
                    AreaUnit.IN2,
                    AreaUnit.FT2,
                    AreaUnit.YD2,
                    AreaUnit.AC
            };
        }
    }
}
