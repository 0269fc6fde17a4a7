// Stand-in for the platform's ConfigurationService: reads each configuration from the data folder.
package com.e2e.stingray.core.service.configuration;

import com.e2e.stingray.core.DataFolder;
import com.e2e.stingray.core.data.model.configuration.Configuration;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ConfigurationService {
  /**
   * A new instance of the class, filled from "&lt;its name&gt;.json".
   */
  public Configuration retrieveConfiguration(Class<? extends Configuration> type) {
    try {
      Configuration configuration = type.getDeclaredConstructor().newInstance();
      return DataFolder.update(configuration.getName() + ".json", configuration);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(type.getName(), e);
    }
  }
}
