/*
 * Holds the topology link settings as a Configuration. The schedule name is resolved through
 * ScheduleService when TopologyLinkServiceImpl starts. TopologyLinkBuilder reads the list of
 * TopologyLink rules once, during its initialization.
 */
package com.e2e.stingray.service.topologylink.configuration;

import com.e2e.stingray.core.data.model.configuration.Configuration;
import com.e2e.stingray.service.topologylink.data.TopologyLink;

import java.util.List;

public class TopologyLinkConfiguration extends Configuration
{
  private static final String NAME = "topologyLink";
  private String topologyLinkSchedule;
  private List<TopologyLink> topologyLinks;

  @Override
  public String getName()
  {
    return NAME;
  }

  public String getTopologyLinkSchedule()
  {
    return topologyLinkSchedule;
  }
  public void setTopologyLinkSchedule(String topologyLinkSchedule) {
    this.topologyLinkSchedule = topologyLinkSchedule;
  }

  public List<TopologyLink> getTopologyLinks() {
    return topologyLinks;
  }
  public void setTopologyLinks(List<TopologyLink> topologyLinks) {
    this.topologyLinks = topologyLinks;
  }
}
