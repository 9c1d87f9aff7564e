/*
 * Contract for per-application self-registration and password recovery: registering by telephone
 * or email, completing registration and resetting a password with a confirmation code, and ending
 * a user's other sessions.
 */
package com.e1c.g5rt.server.service.authmanager.internal;

import com.e1c.g5rt.appengine.authmanager.espi.OperationResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.auth.oidc.LocalIdentity;

public interface RegistrationManager {

  boolean isRegistrationEnabled(G5ApplicationId applicationId);

  OperationResult register(G5ApplicationId applicationId, String login, String telephone);

  OperationResult registerByEmail(G5ApplicationId applicationId, String login, String email);

  /**
   * Takes the confirmation code sent during registration together with the password to set.
   */
  OperationResult completeRegistration(G5ApplicationId applicationId, String login, String code, String password);

  /**
   * request for a confirmation code, which
   * afterwards will be needed to change password
   */
  OperationResult requestConfirmation(G5ApplicationId applicationId, String login);

  /**
   * send confirmation code
   */
  OperationResult sendConfirmation(G5ApplicationId applicationId, String login);

  /**
   * confirmationCode is the code obtained through requestConfirmation or sendConfirmation.
   */
  OperationResult resetPassword(G5ApplicationId applicationId, String login,
      String confirmationCode, String password);

  OperationResult endOtherSessions(G5ApplicationId applicationId, LocalIdentity identity, String login);
}
