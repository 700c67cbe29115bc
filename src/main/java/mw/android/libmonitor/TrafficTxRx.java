/*
 * Holds one interface's last sample time and byte counts; the Builder takes them in tx, rx,
 * timestamp order, and the public fields are updated in place by the monitor.
 */
package mw.android.libmonitor;

public class TrafficTxRx {
  public long mTimeStampMs;
  public long mTxBytes;
  public long mRxBytes;

  public static class Builder {
    private long tx;
    private long rx;
    private long ts;

    public Builder(long tx, long rx, long ts) {
      this.tx = tx;
      this.rx = rx;
      this.ts = ts;
    }

    public TrafficTxRx build() {
      return new TrafficTxRx(this);
    }
  }

  private TrafficTxRx(Builder b) {
    mTimeStampMs = b.ts;
    mTxBytes = b.tx;
    mRxBytes = b.rx;
  }
}
