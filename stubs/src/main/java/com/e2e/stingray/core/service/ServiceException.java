// Stand-in for the platform's ServiceException: a service failed.
package com.e2e.stingray.core.service;

public class ServiceException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ServiceException(String message, Throwable cause) {
    super(message, cause);
  }
}
