/*
 * Computes the natural logarithm of the gamma function for positive x with the Lanczos
 * approximation, using g = 607/128 and the 15 coefficients below. NaN, zero and negative inputs
 * return NaN.
 */
package com.bellatia.calc.basic.engine;

public final class LogGamma {

    /** lanczos coefficients */
    private static final double[] lanczosCoefficients = new double[] {0.9999999999999971,
            57.15623566586292, -59.59796035547549, 14.136097974741746,
            -0.4919138160976202, 3.399464998481189e-05, 4.652362892704858e-05,
            -9.837447530487956e-05, 0.0001580887032249125, -0.00021026444172410488,
            0.00021743961811521265, -0.0001643181065367639, 8.441822398385275e-05,
            -2.6190838401581408e-05, 3.6899182659531625e-06};

    /** log(sqrt(2 pi)) */
    private static final double logSqrtTwoPi = 0.5 * Math.log(2.0 * Math.PI);

    public static double logGamma(final double x) {
        double ret;

        if (Double.isNaN(x) || (x <= 0.0)) {
            ret = Double.NaN;
        } else {
            double g = 607.0 / 128.0;
            double sum = 0.0;
            // The loop adds c[i]/(x+i) from i = 14 down to 1, and the constant c[0] is added after
            // it.
            for (int i = lanczosCoefficients.length - 1; i > 0; --i) {
                sum = sum + (lanczosCoefficients[i] / (x + i));
            }
            sum = sum + lanczosCoefficients[0];
            double tmp = x + g + 0.5;
            // With t = x+g+0.5 this is (x+0.5)·ln t − t + ln√(2π) + ln(sum/x); the division by x
            // turns Γ(x+1) into Γ(x), so x = 1 gives about 0.
            ret = ((x + 0.5) * Math.log(tmp)) - tmp + logSqrtTwoPi + Math.log(sum / x);
        }

        return ret;
    }
}
