// Stand-in for the platform's CoreDeviceData: names of device data.
package com.e2e.stingray.core.data.model.device;

public final class CoreDeviceData {
  public static final String IP_ADDRESS = "ipAddress";
  public static final String PARENT = "parent";

  private CoreDeviceData() {
  }
}
