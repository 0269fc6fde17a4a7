// Stand-in for the platform's Configuration: settings stored under a name.
package com.e2e.stingray.core.data.model.configuration;

public abstract class Configuration {
  public abstract String getName();
}
