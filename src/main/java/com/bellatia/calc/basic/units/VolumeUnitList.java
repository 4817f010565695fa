/*
 * Picks the volume units to offer from the language and country that LocaleUtil reports; it
 * lowercases and logs both, then returns the list of the first matching branch. All four lists
 * share ML, DL, L, CM3, M3, IN3 through BBL, and CUP, CUP_UK, CUP_US, TBLS and TEAS. They differ
 * only in the few units each branch adds or drops. A new array is built on each call.
 */
package com.bellatia.calc.basic.units;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.LocaleUtil;

public final class VolumeUnitList
{
    public static VolumeUnit[] getUnits()
    {
        // Lowercased so the contains tests below can use lowercase codes; contains also accepts
        // any value that includes the code.
        String lang = LocaleUtil.getLanguage().toLowerCase();
        String country = LocaleUtil.getCountry().toLowerCase();
        // Logged under the tag UnitVolumeConverter, not this class name.
        Logger.info("UnitVolumeConverter",
                "getUnits, lang: " + lang + ", country: " + country);
        // Countries kr and jp share one list and are tested first, so language ru with country kr
        // gets this list, without DM3 or BUSEL.
        if (country.contains("kr") || country.contains("jp")) {
            // The only list with HOP, DOE, MAL and CUP_KR, and the only one without BUSEL;
            // twenty-six units.
            return new VolumeUnit[] {
                    VolumeUnit.ML,
                    VolumeUnit.DL,
                    VolumeUnit.L,
                    VolumeUnit.CM3,
                    VolumeUnit.M3,
                    VolumeUnit.IN3,
                    VolumeUnit.FT3,
                    VolumeUnit.YD3,
                    VolumeUnit.GAL_UK,
                    VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK,
                    VolumeUnit.QT_US,
                    VolumeUnit.PT_UK,
                    VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK,
                    VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.HOP,
                    VolumeUnit.DOE,
                    VolumeUnit.MAL,
                    VolumeUnit.CUP,
                    VolumeUnit.CUP_KR,
                    VolumeUnit.CUP_UK,
                    VolumeUnit.CUP_US,
                    VolumeUnit.TBLS,
                    VolumeUnit.TEAS
            };
        } else if (lang.contains("ru")) {
            // Chosen by language; the only list with DM3, inserted between CM3 and M3.
            return new VolumeUnit[] {
                    VolumeUnit.ML,
                    VolumeUnit.DL,
                    VolumeUnit.L,
                    VolumeUnit.CM3,
                    VolumeUnit.DM3,
                    VolumeUnit.M3,
                    VolumeUnit.IN3,
                    VolumeUnit.FT3,
                    VolumeUnit.YD3,
                    VolumeUnit.GAL_UK,
                    VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK,
                    VolumeUnit.QT_US,
                    VolumeUnit.PT_UK,
                    VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK,
                    VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.CUP,
                    VolumeUnit.CUP_UK,
                    VolumeUnit.CUP_US,
                    VolumeUnit.TBLS,
                    VolumeUnit.TEAS,
                    VolumeUnit.BUSEL
            };
        } else if (country.contains("br")) { // Brazil
            // Reached only when the country is not kr or jp and the language does not contain ru.
            // The only list with HL, placed between L and CM3.
            return new VolumeUnit[] {
                    VolumeUnit.ML,
                    VolumeUnit.DL,
                    VolumeUnit.L,
                    VolumeUnit.HL,
                    VolumeUnit.CM3,
                    VolumeUnit.M3,
                    VolumeUnit.IN3,
                    VolumeUnit.FT3,
                    VolumeUnit.YD3,
                    VolumeUnit.GAL_UK,
                    VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK,
                    VolumeUnit.QT_US,
                    VolumeUnit.PT_UK,
                    VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK,
                    VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.CUP,
                    VolumeUnit.CUP_UK,
                    VolumeUnit.CUP_US,
                    VolumeUnit.TBLS,
                    VolumeUnit.TEAS,
                    VolumeUnit.BUSEL
            };
        } else {
            // Fallback of twenty-three units: the ru and br lists minus DM3 and HL respectively.
            return new VolumeUnit[] {
                    VolumeUnit.ML,
                    VolumeUnit.DL,
                    VolumeUnit.L,
                    VolumeUnit.CM3,
                    VolumeUnit.M3,
                    VolumeUnit.IN3,
                    VolumeUnit.FT3,
                    VolumeUnit.YD3,
                    VolumeUnit.GAL_UK,
                    VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK,
                    VolumeUnit.QT_US,
                    VolumeUnit.PT_UK,
                    VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK,
                    VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.CUP,
                    VolumeUnit.CUP_UK,
                    VolumeUnit.CUP_US,
                    VolumeUnit.TBLS,
                    VolumeUnit.TEAS,
                    VolumeUnit.BUSEL
            };
        }
    }
}
