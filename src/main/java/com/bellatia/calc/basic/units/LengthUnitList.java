/*
 * Picks the length units to offer from the language and country that LocaleUtil reports, returning
 * the list of the first matching branch. Every list holds MM, CM, M, KM, IN, FT, YD, MILE and
 * NMILE. Most lists add DM, and some add one or more locale-specific units. Unlike the area,
 * volume and weight lists, it does not log the locale it reads.
 */
package com.bellatia.calc.basic.units;

import com.bellatia.libjee.utils.LocaleUtil;

public final class LengthUnitList
{
    public static LengthUnit[] getUnits()
    {
        // Both values are lowercased for the substring tests below; contains matches any value
        // that includes the code, not only an exact one.
        String lang = LocaleUtil.getLanguage().toLowerCase();
        String country = LocaleUtil.getCountry().toLowerCase();
        // Countries kr and jp are checked before the language tests, so a kr or jp country wins
        // even with language fr or es.
        if (country.contains("kr")) {
            // No DM; adds JA, GAN, JEONG and LI.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE,
                    LengthUnit.JA,
                    LengthUnit.GAN,
                    LengthUnit.JEONG,
                    LengthUnit.LI
            };
        } else if (country.contains("jp")) {
            // Like the kr list minus JEONG and LI.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE,
                    LengthUnit.JA,
                    LengthUnit.GAN
            };
        } else if (lang.contains("fr")) {
            // Language fr is tested before country se, so language fr with country se gets LIEUE,
            // not MIL.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.DM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE,
                    LengthUnit.LIEUE
            };
        } else if (country.contains("se")) { // Sweden
            // DM plus MIL.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.DM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE,
                    LengthUnit.MIL
            };
        } else if (lang.contains("es") || lang.contains("ca")) { // Spanish, Catalan
            // Here ca is a language test, whereas the weight list tests ca against the country.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.DM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE,
                    LengthUnit.LEGUA
            };
        } else {
            // Fallback: the shared units plus DM, with no locale-specific entry.
            return new LengthUnit[] {
                    LengthUnit.MM,
                    LengthUnit.CM,
                    LengthUnit.DM,
                    LengthUnit.M,
                    LengthUnit.KM,
                    LengthUnit.IN,
                    LengthUnit.FT,
                    LengthUnit.YD,
                    LengthUnit.MILE,
                    LengthUnit.NMILE
            };
        }
    }
}
