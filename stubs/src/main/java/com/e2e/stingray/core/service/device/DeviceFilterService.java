// Stand-in for the platform's DeviceFilterService: the filters of filters.json.
package com.e2e.stingray.core.service.device;

import com.e2e.stingray.core.DataFolder;
import com.e2e.stingray.core.data.model.device.DeviceFilter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class DeviceFilterService {
  /**
   * Reads filters.json anew; null for a name that it lacks.
   */
  public DeviceFilter retrieveDeviceFilter(String name) {
    Map<String, String> values =
      DataFolder.read("filters.json", new TypeReference<Map<String, Map<String, String>>>() { }).get(name);
    if (values == null) {
      return null;
    }
    return new DeviceFilter(device -> values.entrySet().stream()
      .allMatch(e -> e.getValue().equals(device.getDataAsString(e.getKey()))));
  }
}
