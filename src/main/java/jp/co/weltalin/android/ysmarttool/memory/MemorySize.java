/*
 * Holds a byte count that its methods never change; subtract and add return new objects.
 */
package jp.co.weltalin.android.ysmarttool.memory;

import java.math.BigDecimal;

public class MemorySize {

	private long bytes;

	public MemorySize(long bytes) {
		this.bytes = bytes;
	}

	public void formatTo(SizeCallback callback) {
		// Units are powers of 1024, and values are rounded half-up to two decimals. For example,
		// 1610612736 bytes gives onGigabytes(1.5), 1572864 gives onMegabytes(1.5), and anything
		// under 1 MiB, including 0, goes to onKilobytes.
		float gb = (float) bytes / 1024 / 1024 / 1024;
		BigDecimal bd;
		if (gb >= 1) {
			bd = new BigDecimal(gb);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			callback.onGigabytes(bd.floatValue());
			return;
		}
		float mb = (float) bytes / 1024 / 1024;
		if (mb >= 1) {
			bd = new BigDecimal(mb);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			callback.onMegabytes(bd.floatValue());
			return;
		}
		float kb = (float) bytes / 1024;
		bd = new BigDecimal(kb);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		callback.onKilobytes(bd.floatValue());
	}

	public int percentOf(MemorySize s) {
		// Truncates toward zero, so 1 byte of 3 gives 33.
		double p = (double) this.bytes / s.bytes * 100;
		return (int) p;
	}

	public MemorySize subtract(MemorySize s) {
		return new MemorySize(this.bytes - s.bytes);
	}

	public MemorySize add(MemorySize s) {
		return new MemorySize(this.bytes + s.bytes);
	}
}
