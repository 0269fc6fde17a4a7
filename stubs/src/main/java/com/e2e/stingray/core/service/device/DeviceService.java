// Stand-in for the platform's DeviceService: the devices of devices.json, kept in memory.
package com.e2e.stingray.core.service.device;

import com.e2e.stingray.core.DataFolder;
import com.e2e.stingray.core.data.model.device.Device;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class DeviceService {
  private List<Device> devices;

  @PostConstruct
  private void init() {
    devices = DataFolder.read("devices.json", new TypeReference<List<Device>>() { });
  }

  public Iterable<Device> retrieveDevicesByPredicate(Predicate<Device> predicate) {
    return devices.stream().filter(predicate).toList();
  }

  public void updateDevice(Device device) {
    devices.stream().filter(d -> d.getId().equals(device.getId()))
      .forEach(d -> d.getData().putAll(device.getData()));
  }
}
