/*
 * Runs one LogSender.sendLogs call for a batch of logs and its pending list on a worker thread.
 */
package jp.co.weltalin.android.sensanalytics;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * ログの送信を非同期で行うタスククラス
 *
 */
class SendLogTask implements Runnable {
        final LogSender sender;
        final JSONArray logArray;
        final ArrayList pendingList;

        SendLogTask(LogSender sender, JSONArray logArray, ArrayList pendingList) {
            this.sender = sender;
            this.logArray = logArray;
            this.pendingList = pendingList;
        }

        @Override
        public void run() {
            try {
                // Log data transfer
                sender.sendLogs(logArray, pendingList);
            } catch (Throwable t) {
                // Throwable, not just Exception, is caught, so even an Error thrown during the
                // send is logged as a stack trace instead of ending the thread.
                String exMessage = LogUtil.getStackTrace(t);
                LogUtil.error(exMessage);
            }
        }
}
