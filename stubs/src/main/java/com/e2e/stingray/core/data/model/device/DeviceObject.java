// Stand-in for the platform's DeviceObject: what every device has, its id.
package com.e2e.stingray.core.data.model.device;

public abstract class DeviceObject {
  private final String id;

  protected DeviceObject(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
