/*
 * Links child devices to parent devices by matching IP addresses, following the TopologyLink rules
 * from configuration. At initialization it reads the rules and caches one DeviceFilter per
 * distinct filter name. For each rule, run gathers parents from all parent filters and children
 * from the child filter, each as an IP-to-id map, then sets PARENT on every child whose IP also
 * belongs to a parent. loadDeviceFilters can be called again to rebuild the cache, and run uses
 * whatever is cached at that moment.
 */
package com.e2e.stingray.service.topologylink.service;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceFilter;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.service.configuration.ConfigurationService;
import com.e2e.stingray.core.service.device.DeviceFilterService;
import com.e2e.stingray.core.service.device.DeviceService;
import com.e2e.stingray.service.topologylink.configuration.TopologyLinkConfiguration;
import com.e2e.stingray.service.topologylink.data.TopologyLink;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class TopologyLinkBuilder implements Runnable {
  private static final Logger logger = LoggerFactory.getLogger(TopologyLinkBuilder.class);

  @Inject
  private ConfigurationService configurationService;
  @Inject
  private DeviceFilterService deviceFilterService;
  @Inject
  private DeviceService deviceService;
  /**
   * Set once in init; both loadDeviceFilters and run iterate it.
   */
  private List<TopologyLink> topologyLinks;
  /**
   * Maps filter name to DeviceFilter; a name the filter service cannot resolve gets no entry,
   * because ConcurrentHashMap.computeIfAbsent stores nothing when the function returns null.
   */
  private Map<String, DeviceFilter> deviceFilters = new ConcurrentHashMap<>();

  @PostConstruct
  private void init() {
    TopologyLinkConfiguration configuration =
      (TopologyLinkConfiguration) configurationService.retrieveConfiguration(TopologyLinkConfiguration.class);
    topologyLinks = configuration.getTopologyLinks();
    loadDeviceFilters();
  }

  synchronized void loadDeviceFilters() {
    // Cleared first so every filter is fetched again from the filter service rather than kept from
    // the last load.
    deviceFilters.clear();
    for (TopologyLink link : topologyLinks) {
      for (String filter : link.getParentFilters()) {
        // computeIfAbsent fetches each distinct name only once, even when several links share it.
        deviceFilters.computeIfAbsent(filter, this::getDeviceFilter);
      }
      deviceFilters.computeIfAbsent(link.getChildFilter(), this::getDeviceFilter);
    }
  }

  private DeviceFilter getDeviceFilter(String filter) {
    return deviceFilterService.retrieveDeviceFilter(filter);
  }

  @Override
  public void run() {
    logger.debug("run topology link builder");
    // Rules run in list order, so a child matched by several rules is updated once per rule, with
    // the last rule's update last.
    topologyLinks.forEach(this::buildLinks);
  }

  private void buildLinks(TopologyLink topologyLink) {
    Map<String, String> parents = getParents(topologyLink);
    Map<String, String> children = getDevices(topologyLink.getChildFilter());
    buildLinks(parents, children);
  }

  private Map<String, String> getParents(TopologyLink topologyLink) {
    Map<String, String> parents = new HashMap<>();
    topologyLink.getParentFilters().forEach(f -> parents.putAll(getDevices(f)));
    return parents;
  }

  private Map<String, String> getDevices(String deviceFilter) {
    DeviceFilter filter = deviceFilters.get(deviceFilter);
    // A name missing from the cache yields no devices, so a rule whose child filter is unresolved
    // links nothing.
    if (filter == null) {
      logger.debug("filter not found: {}", deviceFilter);
      return Collections.emptyMap();
    }

    // maps IP address to device id; the first device wins on duplicate IPs
    Iterable<Device> devices = deviceService.retrieveDevicesByPredicate(filter.getPredicate());
    return StreamSupport.stream(devices.spliterator(), false)
      .filter(this::hasIpAddress)
      .collect(Collectors.toMap(d -> d.getDataAsString(CoreDeviceData.IP_ADDRESS),
        DeviceObject::getId, (id1, id2) -> id1));
  }

  /**
   * Devices without an IP address can never be matched, so getDevices drops them before
   * collecting.
   */
  private boolean hasIpAddress(Device device) {
    return device.getDataAsString(CoreDeviceData.IP_ADDRESS) != null;
  }

  // links each child to the parent that has the same IP address
  private void buildLinks(Map<String, String> parents, Map<String, String> children) {
    children.forEach((ip, id) -> {
      String parent = parents.get(ip);
      if (parent != null) {
        linkDevice(id, parent);
      }
    });
  }

  private void linkDevice(String child, String parent) {
    logger.debug("link child {} to parent {}", child, parent);
    // The update carries only the child id and the PARENT value; how the device's other data is
    // handled is up to DeviceService.updateDevice.
    Device d = new Device(child);
    d.setData(CoreDeviceData.PARENT, parent);
    deviceService.updateDevice(d);
  }
}
