// Stand-in for the host server's module.
package com.e1c.g5rt.server.service.shared;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Provides a service per application; each is loaded once and kept. */
public abstract class ServiceProviderBase<T> {

  private final Map<G5ApplicationId, Object> services = new ConcurrentHashMap<>();

  /** The service of the application, loaded on the first call. */
  @SuppressWarnings("unchecked")
  public T getService(G5ApplicationId applicationId) {
    return (T) services.computeIfAbsent(applicationId, this::loadService);
  }

  protected abstract T createService(G5ApplicationId applicationId);

  protected abstract Object loadService(G5ApplicationId applicationId);
}
