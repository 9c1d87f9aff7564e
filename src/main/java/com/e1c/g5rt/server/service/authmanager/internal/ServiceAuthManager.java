/*
 * Adapts the per-application AuthManager calls to the shared registration and authentication
 * strategies, passing along the application id and client credentials fixed at build time.
 * Registration, confirmation and password operations go to RegistrationManager, while login checks
 * and logout go to AuthenticationStrategy. Most methods turn a UserManagerLocalizableException
 * into a failure result carrying its localized message, so callers get a result instead of an
 * exception. Instances are made only through Builder, which fills the fields directly.
 */
package com.e1c.g5rt.server.service.authmanager.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.authmanager.espi.AuthManager;
import com.e1c.g5rt.appengine.authmanager.espi.AuthResult;
import com.e1c.g5rt.appengine.authmanager.espi.OperationResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.auth.oidc.ClientType;
import com.e1c.g5rt.server.auth.oidc.LocalIdentity;
import com.e1c.g5rt.server.authmanager.app.api.client.AppAuthClient;
import com.e1c.g5rt.usermanager.api.UserManagerLocalizableException;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.net.URI;

public final class ServiceAuthManager implements AuthManager {

  /**
   * Identifies the application every delegated call acts for; set only by Builder.
   */
  private G5ApplicationId applicationId;
  /**
   * Client credentials that the system client built in authenticate reports to the authentication
   * strategy.
   */
  private String clientId;
  private String clientSecret;

  private RegistrationManager registrationManager;
  private AuthenticationStrategy authenticationManager;

  private ServiceAuthManager() {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean isSelfRegistrationEnabled() {
    // Whether registration is open is decided per application by the registration strategy.
    return registrationManager.isRegistrationEnabled(applicationId);
  }

  @Override
  public OperationResult register(String login, String telephone) {
    try {
      return registrationManager.register(applicationId, login, telephone);
    } catch (UserManagerLocalizableException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public OperationResult registerByEmail(String login, String email) {
    try {
      return registrationManager.registerByEmail(applicationId, login, email);
    } catch (UserManagerLocalizableException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public boolean isAvailable() {
    return authenticationManager.isAvailable();
  }

  /**
   * Finishes a self-registration and signs the user in: the confirmation code and password
   * complete registration, other sessions of the local identity are ended, and only then are the
   * new credentials checked. A null password is rejected by the precondition before any step runs.
   */
  public AuthResult login(String login, String code, @Nullable String password) {
    G5Preconditions.checkArgumentNotNull(password);
    try {
      registrationManager.completeRegistration(applicationId, login, code, password);
      registrationManager.endOtherSessions(applicationId, new LocalIdentity("local", login), login);
      return authenticate(login, password);
    } catch (UserManagerLocalizableException e) {
      return AuthResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public AuthResult authenticate(String login, String password) {
    try {
      // A system client is built per call so the strategy sees this manager's application id and
      // credentials; it reports itself as a system client of type SYSTEM.
      var systemClient = new AppAuthClient() {
        @Override
        public G5ApplicationId applicationId() {
          return ServiceAuthManager.this.applicationId;
        }

        @Override
        public URI baseUri() {
          return URI.create("http://systemauthmanager.example");
        }

        @Override
        public String clientName() {
          return "ServiceAuthManagerProvider";
        }

        @Override
        public String clientId() {
          return ServiceAuthManager.this.clientId;
        }

        @Override
        public String clientSecret() {
          return ServiceAuthManager.this.clientSecret;
        }

        @Override
        public boolean isSystemClient() {
          return true;
        }

        @Override
        public ClientType clientType() {
          return ClientType.SYSTEM;
        }
      };
      return authenticationManager.authenticate(systemClient, applicationId, login, password);
    } catch (UserManagerLocalizableException e) {
      return AuthResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public OperationResult sendConfirmation(String login) {
    try {
      return registrationManager.sendConfirmation(applicationId, login);
    } catch (UserManagerLocalizableException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public OperationResult changePassword(String login, String confirmationCode, String password) {
    // Resets the password with the confirmation code, then ends the user's other sessions; the
    // returned result is the one from ending sessions. A null password is rejected first.
    G5Preconditions.checkArgumentNotNull(password);
    try {
      registrationManager.resetPassword(applicationId, login, confirmationCode, password);
      return registrationManager.endOtherSessions(applicationId, new LocalIdentity("local", login), login);
    } catch (UserManagerLocalizableException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public OperationResult requestConfirmation(String login) {
    try {
      return registrationManager.requestConfirmation(applicationId, login);
    } catch (UserManagerLocalizableException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  @Override
  public OperationResult logout(String login) {
    // Logout goes straight to the strategy; no exception is translated here.
    return authenticationManager.logout(login);
  }

  public static final class Builder {

    /**
     * The builder fills this single instance in place, so every build call on one builder returns
     * the same object.
     */
    private final ServiceAuthManager instance;

    private Builder() {
      instance = new ServiceAuthManager();
    }

    public Builder setApplicationId(G5ApplicationId applicationId) {
      instance.applicationId = applicationId;
      return this;
    }

    public Builder setClientId(String clientId) {
      instance.clientId = clientId;
      return this;
    }

    public Builder setClientSecret(String clientSecret) {
      instance.clientSecret = clientSecret;
      return this;
    }

    public Builder setRegistrationManager(RegistrationManager registrationManager) {
      instance.registrationManager = registrationManager;
      return this;
    }

    public Builder setAuthenticationManager(AuthenticationStrategy authenticationManager) {
      instance.authenticationManager = authenticationManager;
      return this;
    }

    public ServiceAuthManager build() {
      return instance;
    }
  }
}
