/*
 * Contract for checking a login and password on behalf of a system client, reporting availability,
 * and ending a user's sessions.
 */
package com.e1c.g5rt.server.service.authmanager.internal;

import com.e1c.g5rt.appengine.authmanager.espi.AuthResult;
import com.e1c.g5rt.appengine.authmanager.espi.OperationResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.authmanager.app.api.client.AppAuthClient;

public interface AuthenticationStrategy {

  boolean isAvailable();

  /**
   * systemClient supplies the application and client credentials.
   */
  AuthResult authenticate(AppAuthClient systemClient, G5ApplicationId applicationId, String login,
      String password);

  OperationResult logout(String userLogin);
}
