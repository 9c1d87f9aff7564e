// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.authmanager.espi;

/** Registration and sign-in of one application's users, as the host calls them. */
public interface AuthManager {

  boolean isAvailable();

  boolean isSelfRegistrationEnabled();

  OperationResult register(String login, String telephone);

  OperationResult registerByEmail(String login, String email);

  /** Completes a registration with the code sent for it and signs in with the new password. */
  AuthResult login(String login, String code, String password);

  AuthResult authenticate(String login, String password);

  OperationResult requestConfirmation(String login);

  OperationResult sendConfirmation(String login);

  OperationResult changePassword(String login, String confirmationCode, String password);

  OperationResult logout(String login);
}
