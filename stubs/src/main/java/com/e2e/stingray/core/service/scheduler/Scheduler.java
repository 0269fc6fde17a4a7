// Stand-in for the platform's job Scheduler: runs each job on a daemon thread of its own.
package com.e2e.stingray.core.service.scheduler;

import com.e2e.stingray.core.data.model.job.Job;
import com.e2e.stingray.core.data.model.schedule.Schedule;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.enterprise.context.ApplicationScoped;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class Scheduler {
  private static final Logger logger = LoggerFactory.getLogger(Scheduler.class);

  private final Map<String, List<ScheduledExecutorService>> groups = new ConcurrentHashMap<>();

  /**
   * Runs the job at once, then every period; a run that throws is logged.
   */
  public void schedule(Job job, Schedule schedule) {
    long period = schedule.getPeriodSeconds();
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread thread = new Thread(r, job.getName());
      thread.setDaemon(true);
      return thread;
    });
    groups.computeIfAbsent(job.getGroup(), g -> new CopyOnWriteArrayList<>()).add(executor);
    executor.scheduleAtFixedRate(() -> {
      try {
        job.execute();
      } catch (RuntimeException e) {
        logger.warn("job {} failed", job.getName(), e);
      }
    }, 0, period, TimeUnit.SECONDS);
  }

  public void clear(String group) {
    List<ScheduledExecutorService> executors = groups.remove(group);
    if (executors != null) {
      executors.forEach(ScheduledExecutorService::shutdownNow);
    }
  }
}
