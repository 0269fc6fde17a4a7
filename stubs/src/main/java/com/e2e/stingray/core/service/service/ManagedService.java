// Stand-in for the platform's ManagedService: a service that the host starts and stops.
package com.e2e.stingray.core.service.service;

public interface ManagedService {
  void startService();

  void stopService();
}
