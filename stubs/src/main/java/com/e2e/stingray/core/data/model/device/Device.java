// Stand-in for the platform's Device: an id and its data, keyed by name.
package com.e2e.stingray.core.data.model.device;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Device extends DeviceObject {
  private final Map<String, Object> data = new ConcurrentHashMap<>();

  @JsonCreator
  public Device(@JsonProperty("id") String id) {
    super(id);
  }

  public Map<String, Object> getData() {
    return data;
  }

  public void setData(String key, Object value) {
    data.put(key, value);
  }

  public String getDataAsString(String key) {
    Object value = data.get(key);
    return value == null ? null : value.toString();
  }
}
