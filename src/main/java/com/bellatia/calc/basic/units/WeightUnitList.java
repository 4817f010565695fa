/*
 * Picks the weight units to offer from the country that LocaleUtil reports, returning one of three
 * lists. All three share MG, G, KG, T, T_UK, T_US, GR, OZ, LB and CARAT, and all end with OZ_T.
 * The language is read and logged, but no branch tests it.
 */
package com.bellatia.calc.basic.units;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.LocaleUtil;

public final class WeightUnitList
{
    public static WeightUnit[] getUnits()
    {
        String lang = LocaleUtil.getLanguage().toLowerCase();
        String country = LocaleUtil.getCountry().toLowerCase();
        // Logged under the tag UnitWeightConverter.
        Logger.info("UnitWeightConverter", "getUnits, lang: " + lang + ", country: " + country);
        // Country kr is tested before the four-country group; both tests use contains on the
        // lowercased country.
        if (country.contains("kr")) {
            // Inserts DON, NYANG, GEUN and GWAN before OZ_T, fifteen units in all.
            return new WeightUnit[] {
                    WeightUnit.MG,
                    WeightUnit.G,
                    WeightUnit.KG,
                    WeightUnit.T,
                    WeightUnit.T_UK,
                    WeightUnit.T_US,
                    WeightUnit.GR,
                    WeightUnit.OZ,
                    WeightUnit.LB,
                    WeightUnit.CARAT,
                    WeightUnit.DON,
                    WeightUnit.NYANG,
                    WeightUnit.GEUN,
                    WeightUnit.GWAN,
                    WeightUnit.OZ_T
            };
        } else if (country.contains("gb") || country.contains("ie") || country.contains("au") || country.contains("ca")) {
            // Here ca is tested against the country, whereas the length list tests it against the
            // language. This list adds STONE_UK after T_US.
            return new WeightUnit[] {
                    WeightUnit.MG,
                    WeightUnit.G,
                    WeightUnit.KG,
                    WeightUnit.T,
                    WeightUnit.T_UK,
                    WeightUnit.T_US,
                    WeightUnit.STONE_UK,
                    WeightUnit.GR,
                    WeightUnit.OZ,
                    WeightUnit.LB,
                    WeightUnit.CARAT,
                    WeightUnit.OZ_T
            };
        } else {
            // Fallback of eleven units, with neither the kr extras nor STONE_UK.
            return new WeightUnit[] {
                    WeightUnit.MG,
                    WeightUnit.G,
                    WeightUnit.KG,
                    WeightUnit.T,
                    WeightUnit.T_UK,
                    WeightUnit.T_US,
                    WeightUnit.GR,
                    WeightUnit.OZ,
                    WeightUnit.LB,
                    WeightUnit.CARAT,
                    WeightUnit.OZ_T
            };
        }
    }
}
