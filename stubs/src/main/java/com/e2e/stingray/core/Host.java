// Stand-in for the platform host that loads services: boots CDI with a CamelContext on a JMS broker
// in this JVM, starts the services and publishes a DbEvent for each collection named on input.
package com.e2e.stingray.core;

import com.e2e.stingray.core.data.model.db.DbEvent;
import com.e2e.stingray.core.service.service.ManagedService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.inject.Singleton;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.camel.CamelContext;
import org.apache.camel.ProducerTemplate;
import org.apache.camel.component.sjms.SjmsComponent;
import org.apache.camel.impl.DefaultCamelContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

public class Host {
  public static final String DB_TOPIC = "sjms:topic:db";

  /**
   * The one CamelContext, started, with "sjms" on a broker in this JVM.
   */
  @Produces
  @Singleton
  CamelContext camelContext() {
    ActiveMQConnectionFactory factory =
      new ActiveMQConnectionFactory("vm://stingray?broker.persistent=false&broker.useJmx=false");
    factory.setTrustedPackages(List.of("com.e2e.stingray"));
    SjmsComponent sjms = new SjmsComponent();
    sjms.setConnectionFactory(factory);
    CamelContext context = new DefaultCamelContext();
    context.addComponent("sjms", sjms);
    context.start();
    return context;
  }

  void stop(@Disposes CamelContext context) {
    context.stop();
  }

  public static void main(String[] args) throws IOException {
    try (WeldContainer container = new Weld().initialize()) {
      List<ManagedService> services = container.select(ManagedService.class).stream().toList();
      services.forEach(ManagedService::startService);
      ProducerTemplate producer = container.select(CamelContext.class).get().createProducerTemplate();
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        producer.sendBody(DB_TOPIC, new DbEvent(line));
      }
      services.forEach(ManagedService::stopService);
    }
  }
}
