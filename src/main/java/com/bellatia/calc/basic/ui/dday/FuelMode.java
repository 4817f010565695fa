package com.bellatia.calc.basic.ui.dday;

/**
 * Three fuel calculation modes, used as selectable constants.
 */
public enum FuelMode {
	FUEL_ECONOMY, FUEL_USED, FUEL_DISTANCE;
}
