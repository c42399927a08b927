package com.dratatec.ownconnectsdk;

class ReportActivity$7 implements Runnable {
    public final ReportActivity activity;

    public ReportActivity$7(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
