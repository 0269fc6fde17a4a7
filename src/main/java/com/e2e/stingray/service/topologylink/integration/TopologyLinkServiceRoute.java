/*
 * A runtime CDI qualifier on TopologyLinkServiceRoutes that lets TopologyLinkServiceImpl inject
 * that route builder by annotation; it may be placed on fields, methods and types.
 */
package com.e2e.stingray.service.topologylink.integration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.TYPE })
public @interface TopologyLinkServiceRoute {
}
