/*
 * Builds the AuthManager service for one application as a Spring component: createService looks up
 * the application's settings, takes its auth client id and secret, and wires them with the
 * injected registration and authentication strategies into a ServiceAuthManager.
 */
package com.e1c.g5rt.server.service.authmanager.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.authmanager.espi.AuthManager;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.system.AppManagerFacade;
import com.e1c.g5rt.server.service.shared.ServiceProviderBase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.Service.ServiceAuthenticationManagerProvider")
final class AuthManagerProvider extends ServiceProviderBase<AuthManager> {

  @Autowired
  private AppManagerFacade appManager;

  @Autowired
  private RegistrationManager registrationManager;

  @Autowired
  private AuthenticationStrategy authenticationManager;

  @Nonnull
  @Override
  protected AuthManager createService(G5ApplicationId applicationId) {
    // An application with no stored settings is an error, so a missing id throws
    // IllegalStateException instead of yielding a manager without credentials.
    ApplicationSettings appInfo = appManager.applicationSettings()
        .findById(applicationId)
        .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));
    return ServiceAuthManager.builder()
        .setApplicationId(applicationId)
        .setClientId(appInfo.auth().getClientId())
        .setClientSecret(appInfo.auth().getClientSecret())
        .setRegistrationManager(registrationManager)
        .setAuthenticationManager(authenticationManager)
        .build();
  }

  @Nonnull
  @Override
  protected Object loadService(G5ApplicationId key) {
    // Each call builds a new manager through createService.
    return createService(key);
  }
}
