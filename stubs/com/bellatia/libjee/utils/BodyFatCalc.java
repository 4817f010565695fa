// Stands in for the maker's helper library com.bellatia.libjee (body fat and height units), rewritten from its callers.
package com.bellatia.libjee.utils;

public final class BodyFatCalc {
    /** U.S. Navy circumference method, all lengths in cm (hip is used for women only); 0 when waist (+ hip) is not above neck. */
    public static double calcBodyFatPercent(boolean isMale, double height, double waist, double neck, double hip) {
        double girth = isMale ? waist - neck : waist + hip - neck;
        if (girth <= 0 || height <= 0)
            return 0;
        double density = isMale ? 1.0324 - 0.19077 * Math.log10(girth) + 0.15456 * Math.log10(height)
                : 1.29579 - 0.35004 * Math.log10(girth) + 0.22100 * Math.log10(height);
        return 495 / density - 450;
    }

    public static double feetInchesToMeters(double feet, double inches) {
        return (feet * 12 + inches) * 0.0254;
    }

    /** {whole feet, remaining inches}. */
    public static double[] metersToFeetInches(double meters) {
        double inches = meters / 0.0254;
        double feet = Math.floor(inches / 12);
        return new double[] { feet, inches - feet * 12 };
    }
}
