/*
 * Managed-service type that TopologyLinkServiceRoutes delivers messages to.
 */
package com.e2e.stingray.service.topologylink.service;

import com.e2e.stingray.core.service.service.ManagedService;

public interface TopologyLinkService extends ManagedService {
}
