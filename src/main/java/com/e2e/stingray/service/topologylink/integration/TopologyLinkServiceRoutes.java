/*
 * Route builder that hands each message arriving from the sjms topic endpoint to the injected
 * TopologyLinkService bean. TopologyLinkServiceImpl starts it when the service starts and stops it
 * when the service stops.
 */
package com.e2e.stingray.service.topologylink.integration;

import com.e2e.stingray.core.integration.StingrayRouteBuilder;
import com.e2e.stingray.service.topologylink.service.TopologyLinkService;

import javax.inject.Inject;

@TopologyLinkServiceRoute
public class TopologyLinkServiceRoutes extends StingrayRouteBuilder
{
  @Inject
  private TopologyLinkService topologyLinkService;

  @Override
  public void configure()
  {
    from("sjms:topic:db?")
    .bean(topologyLinkService);
  }
}
