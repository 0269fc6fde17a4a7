// Stand-in for the platform's AbstractManagedService: the base of managed services.
package com.e2e.stingray.core.service.service;

public abstract class AbstractManagedService implements ManagedService {
}
