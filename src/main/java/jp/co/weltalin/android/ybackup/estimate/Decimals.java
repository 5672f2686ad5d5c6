package jp.co.weltalin.android.ybackup.estimate;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Decimals {
    public static double roundDown(double x, int keta) {
        // BigDecimal.valueOf(double) uses the shortest decimal form, so roundDown(0.29, 2) gives 0.29.
        // NaN or infinity throws NumberFormatException.
        BigDecimal num = BigDecimal.valueOf(x);
        return num.setScale(keta, RoundingMode.DOWN).doubleValue();
    }
}
