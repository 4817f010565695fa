/*
 * Builds a table from each CompoundPeriod ordinal to a case number from 1 to 4; other constants
 * stay 0.
 */
package com.bellatia.calc.basic.ui.dday;

final class PeriodSwitchMap {
  // Maps CompoundPeriod constants to switch case indexes
  static final int[] caseIndex = new int[CompoundPeriod.values().length];

  static {
    // Each assignment is guarded separately, so a NoSuchFieldError for one constant leaves its
    // slot at 0 without stopping the rest.
    try {
      caseIndex[CompoundPeriod.MONTHLY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseIndex[CompoundPeriod.QUARTERLY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseIndex[CompoundPeriod.HALFYEARLY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseIndex[CompoundPeriod.YEARLY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
