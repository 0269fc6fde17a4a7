/*
 * Tests the topology link service end to end by linking each monitor to a parent and reading that
 * parent back through DeviceService. Each test writes JSON data files into a fresh temporary
 * folder and points the "stingray.data" property at it before booting Weld, so the beans read that
 * test's files. A test either starts the service and lets its one-second schedule do the linking,
 * or calls TopologyLinkBuilder.run once on the test thread. Scheduled runs happen on other
 * threads, so checks poll with awaitParent.
 */
package com.e2e.stingray.service.topologylink.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.stingray.core.Host;
import com.e2e.stingray.core.data.model.db.DbEvent;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.service.ServiceException;
import com.e2e.stingray.core.service.device.DeviceService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.camel.CamelContext;
import org.apache.camel.builder.NotifyBuilder;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TopologyLinkServiceTest {
  private static final String RULE = "{'parentFilters':['routers','switches'],'childFilter':'monitors'}";
  /**
   * The %s takes SWITCHES or an empty string, so a test can leave the switches filter out while
   * RULE still names it.
   */
  private static final String FILTERS = "{'routers':{'type':'router'},'monitors':{'type':'monitor'}%s}";
  private static final String SWITCHES = ",'switches':{'type':'switch'}";
  /**
   * Worked cases: m1 shares ip1 with routers r1 and r2, and m2 shares ip2 with switch s1. m3 on
   * ip9 matches no parent and m4 has no address, so both keep their "old" parent. h1 is a host,
   * not a monitor.
   */
  private static final String DEVICES = """
    [{'id':'r1','data':{'type':'router','ipAddress':'ip1'}},{'id':'r2','data':{'type':'router','ipAddress':'ip1'}},
     {'id':'s1','data':{'type':'switch','ipAddress':'ip2'}},{'id':'m1','data':{'type':'monitor','ipAddress':'ip1'}},
     {'id':'m2','data':{'type':'monitor','ipAddress':'ip2'}},{'id':'m3','data':{'type':'monitor','ipAddress':'ip9','parent':'old'}},
     {'id':'m4','data':{'type':'monitor','parent':'old'}},{'id':'h1','data':{'type':'host','ipAddress':'ip1'}}]""";

  @TempDir
  Path data;
  private WeldContainer container;

  private void boot(String schedule, String rules, String switches) throws Exception {
    // write swaps every single quote for a double quote, so these strings must not use an
    // apostrophe inside a value.
    write("topologyLink.json", "{'topologyLinkSchedule':'" + schedule + "','topologyLinks':[" + rules + "]}");
    // Only "everySecond" is defined, so a schedule named "never" cannot be found.
    write("schedules.json", "{'everySecond':{'periodSeconds':1}}");
    write("filters.json", FILTERS.formatted(switches));
    write("devices.json", DEVICES);
    System.setProperty("stingray.data", data.toString());
    container = new Weld().initialize();
  }

  private void write(String file, String json) throws Exception {
    Files.writeString(data.resolve(file), json.replace('\'', '"'));
  }

  @AfterEach
  void close() {
    // This also runs after a test that has already stopped the service or failed to start it.
    service().stopService();
    container.close();
  }

  private TopologyLinkService service() {
    return container.select(TopologyLinkService.class).get();
  }

  private DeviceService devices() {
    return container.select(DeviceService.class).get();
  }

  /**
   * Throws NoSuchElementException for an unknown id, and gives null for a device with no parent,
   * such as h1.
   */
  private String parent(String id) {
    return devices().retrieveDevicesByPredicate(d -> d.getId().equals(id)).iterator().next()
      .getDataAsString(CoreDeviceData.PARENT);
  }

  private void awaitParent(String id, String parent) throws InterruptedException {
    // Makes up to 300 tries at 100 ms each, about 30 seconds, and ends early once the parent
    // matches; the assertion then reports the last value seen.
    for (int i = 0; i < 300 && !parent.equals(parent(id)); i++) {
      Thread.sleep(100);
    }
    assertEquals(parent, parent(id));
  }

  private void publish(String collection) {
    container.select(CamelContext.class).get().createProducerTemplate()
      .sendBody(Host.DB_TOPIC, new DbEvent(collection));
  }

  @Test
  void startLinksOnScheduleUntilStop() throws Exception {
    boot("everySecond", RULE, SWITCHES);
    service().startService();
    awaitParent("m1", "r1");
    awaitParent("m2", "s1");
    service().stopService();
    // Lets a run that is already in progress finish before m1 is reset.
    Thread.sleep(500);
    Device reset = new Device("m1");
    reset.setData(CoreDeviceData.PARENT, "none");
    devices().updateDevice(reset);
    // This is two and a half one-second periods; had any run followed stop, m1 would be linked to
    // r1 again.
    Thread.sleep(2500);
    assertEquals("none", parent("m1"));
  }

  @Test
  void runKeepsFirstParentOfAnAddressAndUnmatchedChildren() throws Exception {
    // The extra rule's child filter "hosts" is not in filters.json, so h1 must stay without a
    // parent while the monitors are still linked.
    boot("everySecond", RULE + ",{'parentFilters':['routers'],'childFilter':'hosts'}", SWITCHES);
    // Makes one run on the test thread without startService, so the assertions need no polling.
    container.select(TopologyLinkBuilder.class).get().run();
    assertEquals("r1", parent("m1"));
    assertEquals("old", parent("m3"));
    assertEquals("old", parent("m4"));
    assertNull(parent("h1"));
  }

  @Test
  void onlyLicensesEventReloadsFilters() throws Exception {
    // Without the switches filter, m2 on ip2 has no parent to find at first.
    boot("everySecond", RULE, "");
    service().startService();
    awaitParent("m1", "r1");
    // The new file holds the switches filter, but only a "licenses" event should make the service
    // read it again.
    write("filters.json", FILTERS.formatted(SWITCHES));
    // Waits for two exchanges to be done, so that both events below are handled before the direct
    // run checks their effect.
    NotifyBuilder handled = new NotifyBuilder(container.select(CamelContext.class).get()).whenDone(2).create();
    publish("other");
    publish(null);
    assertTrue(handled.matches(30, TimeUnit.SECONDS));
    container.select(TopologyLinkBuilder.class).get().run();
    // m2 still has no parent, so neither an "other" event nor one with a null collection reloaded
    // the filters.
    assertNull(parent("m2"));
    publish("licenses");
    // The scheduled run that follows the reload links m2 to s1.
    awaitParent("m2", "s1");
  }

  @Test
  void startWithUnknownScheduleFails() throws Exception {
    boot("never", RULE, SWITCHES);
    // Boot itself succeeds; only startService fails, because "never" names no schedule.
    ServiceException e = assertThrows(ServiceException.class, service()::startService);
    assertEquals("Could not start Topology Link Service", e.getMessage());
  }
}
