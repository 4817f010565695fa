package com.bellatia.calc.basic.ui.dday;

/**
 * Four fuel unit constants; each is identified by its ordinal order.
 */
public enum FuelUnit {
    FUEL_KMPL, FUEL_LP100KM, FUEL_MIPG, FUEL_GP100MI;
}
