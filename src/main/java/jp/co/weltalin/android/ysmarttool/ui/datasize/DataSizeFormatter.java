/*
 * Turns a byte count into the largest of GB, MB, KB or B whose value is at least 1, using powers
 * of 1024 and one decimal place rounded half up.
 */
package jp.co.weltalin.android.ysmarttool.ui.datasize;

import java.math.BigDecimal;

public final class DataSizeFormatter {

    public static DataSize format(long rawSize) {
        float dataSizeKB = rawSize / (float) 1024;
        float dataSizeMB = dataSizeKB / (float) 1024;
        float dataSizeGB = dataSizeMB / (float) 1024;

        DataSize dataSize = new DataSize();
        // Example: 1,572,864 bytes gives 1.5 MB, since the GB value is below 1. 1,100 bytes is
        // 1.07421875 KB, which rounds to 1.1. Zero and negative sizes reach the B branch.
        if (dataSizeGB >= 1) {
            dataSize.setValue(new BigDecimal(dataSizeGB).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            dataSize.setUnit("GB");
        } else if (dataSizeMB >= 1) {
            dataSize.setValue(new BigDecimal(dataSizeMB).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            dataSize.setUnit("MB");
        } else if (dataSizeKB >= 1) {
            dataSize.setValue(new BigDecimal(dataSizeKB).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            dataSize.setUnit("KB");
        } else {
            dataSize.setValue(new BigDecimal(rawSize).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            dataSize.setUnit("B");
        }
        return dataSize;
    }
}
