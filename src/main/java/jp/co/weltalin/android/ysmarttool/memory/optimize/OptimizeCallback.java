package jp.co.weltalin.android.ysmarttool.memory.optimize;

import java.util.List;

/**
 * プロセスの終了後に、強制終了させたプロセス名を受け取るためのコールバック。
 */
public interface OptimizeCallback {
	
	/**
	 * プロセス情報を取得できず、終了処理を行わなかった場合に呼ばれる。
	 */
	public void onNothingToClean();
	
	/**
	 * 終了処理の後に呼ばれる。
	 * @param cleanedProcesses	終了させたプロセス名のリスト。
	 */
	public void onCleaned(List cleanedProcesses);

}
