// Stand-in for the platform's StingrayRouteBuilder: routes that a service starts and stops.
package com.e2e.stingray.core.integration;

import org.apache.camel.CamelContext;
import org.apache.camel.RuntimeCamelException;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.model.RouteDefinition;

import javax.inject.Inject;

public abstract class StingrayRouteBuilder extends RouteBuilder {
  @Inject
  private CamelContext camelContext;

  public void start() {
    try {
      camelContext.addRoutes(this);
    } catch (Exception e) {
      throw RuntimeCamelException.wrapRuntimeCamelException(e);
    }
  }

  public void stop() {
    try {
      for (RouteDefinition route : getRouteCollection().getRoutes()) {
        camelContext.getRouteController().stopRoute(route.getRouteId());
      }
    } catch (Exception e) {
      throw RuntimeCamelException.wrapRuntimeCamelException(e);
    }
  }
}
