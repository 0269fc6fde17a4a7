// Stand-in for the platform's Schedule: a fixed period.
package com.e2e.stingray.core.data.model.schedule;

public class Schedule {
  private long periodSeconds;

  public long getPeriodSeconds() {
    return periodSeconds;
  }
  public void setPeriodSeconds(long periodSeconds) {
    this.periodSeconds = periodSeconds;
  }
}
