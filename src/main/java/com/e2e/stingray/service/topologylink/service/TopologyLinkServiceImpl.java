/*
 * Runs the topology link feature as a managed service. startService reads the configured schedule
 * name and resolves it to a Schedule. It then registers a job in group topologyLink that calls
 * TopologyLinkBuilder.run on that schedule, and starts the message route. stopService stops the
 * route and clears the job group. A database event on the licenses collection makes the builder
 * reload its cached device filters, and the next scheduled run uses them.
 */
package com.e2e.stingray.service.topologylink.service;

import com.e2e.stingray.core.data.model.db.DbEvent;
import com.e2e.stingray.core.data.model.job.Job;
import com.e2e.stingray.core.data.model.schedule.Schedule;
import com.e2e.stingray.core.service.ServiceException;
import com.e2e.stingray.core.service.configuration.ConfigurationService;
import com.e2e.stingray.core.service.schedule.ScheduleService;
import com.e2e.stingray.core.service.scheduler.Scheduler;
import com.e2e.stingray.core.service.service.AbstractManagedService;
import com.e2e.stingray.service.topologylink.configuration.TopologyLinkConfiguration;
import com.e2e.stingray.service.topologylink.integration.TopologyLinkServiceRoute;
import com.e2e.stingray.service.topologylink.integration.TopologyLinkServiceRoutes;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class TopologyLinkServiceImpl extends AbstractManagedService implements TopologyLinkService {
  private static final Logger logger = LoggerFactory.getLogger(TopologyLinkServiceImpl.class);
  private static final String JOB_NAME = "buildTopologyLinks";
  /**
   * Sharing this group name lets stopService remove the job through scheduler.clear without
   * keeping a reference to it.
   */
  private static final String JOB_GROUP = "topologyLink";

  @Inject
  private ConfigurationService configurationService;
  @Inject
  private TopologyLinkBuilder topologyLinkBuilder;
  @Inject
  private ScheduleService scheduleService;
  @Inject
  private Scheduler scheduler;
  @Inject
  @TopologyLinkServiceRoute
  private TopologyLinkServiceRoutes topologyLinkServiceRoutes;

  @Override
  public void startService() {
    // Any failure here, such as a null configuration or an unknown schedule name that leads to an
    // exception, is rethrown as ServiceException, so the whole start fails.
    try {
      logger.info("Topology Link Service started");

      TopologyLinkConfiguration configuration =
        (TopologyLinkConfiguration) configurationService.retrieveConfiguration(TopologyLinkConfiguration.class);
      Schedule schedule = scheduleService.retrieveSchedule(configuration.getTopologyLinkSchedule());
      BuildTopologyLinks buildTopologyLinksJob = new BuildTopologyLinks();
      buildTopologyLinksJob.setName(JOB_NAME);
      buildTopologyLinksJob.setGroup(JOB_GROUP);
      scheduler.schedule(buildTopologyLinksJob, schedule);
      topologyLinkServiceRoutes.start();
    } catch (Exception e) {
      throw new ServiceException("Could not start Topology Link Service", e);
    }
  }

  /**
   * Non-static inner class, so execute can reach the enclosing instance's injected
   * topologyLinkBuilder.
   */
  private class BuildTopologyLinks extends Job {
    @Override
    public void execute() {
      logger.debug("START: run topology link builder");
      topologyLinkBuilder.run();
      logger.debug("END: run topology link builder");
    }
  }

  /**
   * Every failure, including a null collection name, is logged and swallowed so that it does not
   * propagate to the caller.
   */
  public void onDbEvent(DbEvent event) {
    logger.debug("{}", event);
    try {
      // Only changes to licenses trigger a reload; events for other collections are just logged
      // above.
      if (event.getCollection().equals("licenses")) {
        topologyLinkBuilder.loadDeviceFilters();
      }
    } catch (Throwable t) {
      logger.warn("error handling db event", t);
    }
  }

  @Override
  public void stopService() {
    logger.info("Topology Link Service stopped");
    topologyLinkServiceRoutes.stop();
    scheduler.clear(JOB_GROUP);
  }
}
