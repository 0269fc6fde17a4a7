// Stand-in for the platform's Job: named work in a group, run by the Scheduler.
package com.e2e.stingray.core.data.model.job;

public abstract class Job {
  private String name;
  private String group;

  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getGroup() {
    return group;
  }
  public void setGroup(String group) {
    this.group = group;
  }

  public abstract void execute();
}
