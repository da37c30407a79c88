/*
 * Stand-in for the operation state of InstallShield MultiPlatform's product
 * install (the installer host): what the running install is doing, how far it
 * is, in shares of the estimated time, and whether the user cancelled it.
 * A face showing it overrides changed().
 */
package com.installshield.product;

public class OperationState {

    private double total, done;
    private String detail = "";
    private volatile boolean canceled;

    public void setStatusDetail(String detail) {
        this.detail = detail;
        changed();
    }

    public String getStatusDetail() {
        return detail;
    }

    /* One more step of count towards a share of the estimated time. */
    public void updatePercentComplete(long share, long step, long count) {
        if (count > 0)
            done += (double)share * step / count;
        changed();
    }

    public int getPercentComplete() {
        return total <= 0 ? 0 : (int)Math.min(100, done * 100 / total);
    }

    void setProgress(double done, double total) {
        this.done = done;
        this.total = total;
        changed();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    protected void changed() {
    }
}
