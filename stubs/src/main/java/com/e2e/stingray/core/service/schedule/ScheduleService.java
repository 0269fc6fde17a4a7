// Stand-in for the platform's ScheduleService: looks schedules up in schedules.json.
package com.e2e.stingray.core.service.schedule;

import com.e2e.stingray.core.DataFolder;
import com.e2e.stingray.core.data.model.schedule.Schedule;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ScheduleService {
  /**
   * Returns the schedule of that name, or null where schedules.json lacks it.
   */
  public Schedule retrieveSchedule(String name) {
    return DataFolder.read("schedules.json", new TypeReference<Map<String, Schedule>>() { }).get(name);
  }
}
