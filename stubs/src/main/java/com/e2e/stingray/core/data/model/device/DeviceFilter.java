// Stand-in for the platform's DeviceFilter: a test on devices.
package com.e2e.stingray.core.data.model.device;

import java.util.function.Predicate;

public class DeviceFilter {
  private final Predicate<Device> predicate;

  public DeviceFilter(Predicate<Device> predicate) {
    this.predicate = predicate;
  }

  public Predicate<Device> getPredicate() {
    return predicate;
  }
}
