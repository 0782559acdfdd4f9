package com.netease.nis.bugrpt;

/**
 * Extends Thread so it can be queued on the executor or started and joined directly.
 */
public class CrashHandler$CrashHandleThread extends Thread implements Runnable {
    final CrashHandler handler;
    private String crashInfo = "";
    private String tag = "";

    public CrashHandler$CrashHandleThread(CrashHandler crashHandler, String crashInfo) {
        this.handler = crashHandler;
        this.crashInfo = crashInfo;
    }

    public CrashHandler$CrashHandleThread(CrashHandler crashHandler, String crashInfo, String tag) {
        this.handler = crashHandler;
        this.crashInfo = crashInfo;
        this.tag = tag;
    }

    @Override
    public void run() {
        String reportParams = this.handler.buildReportParams(this.crashInfo, this.tag, "UTF-8");
        // A failed send is saved in crashLogDir, so the next first init can flush it.
        if (!this.handler.send(reportParams)) {
            CrashLogStore.getInstance().saveLog(reportParams, this.handler.crashLogDir);
        }
    }
}
