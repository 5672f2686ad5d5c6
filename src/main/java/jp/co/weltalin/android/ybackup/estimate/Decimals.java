package jp.co.weltalin.android.ybackup.estimate;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Decimals {
    public static double roundDown(double x, int keta) {
        // new BigDecimal(double) takes the exact binary value, so roundDown(0.29, 2) gives 0.28.
        // NaN or infinity throws NumberFormatException.
        BigDecimal num = new BigDecimal(x);
        return num.setScale(keta, RoundingMode.DOWN).doubleValue();
    }
}
