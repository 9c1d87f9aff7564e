/*
 * Checks a login and password against the user lists attached to the client's application and
 * turns the resulting session into a principal. authenticate gathers the application's user list
 * ids, passes them with the credentials to UserAuthenticator, then requires an account linking the
 * returned identity to the application before reporting success. logout ends the user's sessions
 * through the same authenticator.
 */
package com.e1c.g5rt.server.service.authmanager.internal.authentication;

import com.e1c.g5rt.app.manager.domain.userlist.AppUserList;
import com.e1c.g5rt.appengine.authmanager.espi.AuthResult;
import com.e1c.g5rt.appengine.authmanager.espi.OperationResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserPrincipal;
import com.e1c.g5rt.server.appmanager.system.AppManagerFacade;
import com.e1c.g5rt.server.auth.oidc.AuthSession;
import com.e1c.g5rt.server.auth.oidc.UserIdentity;
import com.e1c.g5rt.server.authmanager.app.api.client.AppAuthClient;
import com.e1c.g5rt.server.authmanager.system.AuthManagerException;
import com.e1c.g5rt.server.authmanager.system.UserAuthenticator;
import com.e1c.g5rt.server.service.authmanager.internal.AuthenticationStrategy;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.Service.UserAccountAuthenticationManager")
final class UserAccountAuthenticationManager implements AuthenticationStrategy {

  @Autowired
  private UserAuthenticator userAuthenticator;

  @Autowired
  private AppManagerFacade appManager;

  UserAccountAuthenticationManager() {
  }

  @Override
  public boolean isAvailable() {
    // Reports availability unconditionally.
    return true;
  }

  @Override
  public AuthResult authenticate(AppAuthClient systemClient, G5ApplicationId applicationId, String login,
      String password) {
    // User lists are looked up by the client's application id; an application with no lists yields
    // an empty list passed on to the authenticator.
    List<UUID> userListIds = appManager.userLists()
        .findAllForApplication(systemClient.applicationId())
        .stream()
        .map(AppUserList::userListId)
        .collect(Collectors.toList());

    AuthSession authSession;
    try {
      authSession = userAuthenticator.authenticate(systemClient, userListIds, login, password);
    } catch (AuthManagerException e) {
      return AuthResult.failure(e.getLocalizedMessage());
    }

    UserIdentity userIdentity = authSession.identity();

    var account = appManager.accounts().find(userIdentity, systemClient.applicationId());
    // Valid credentials are not enough: without an account for this identity in the application
    // the result is a failure.
    if (account.isEmpty()) {
      return AuthResult.failure(IMessageList.Messages.user_not_found());
    }

    // The user id combines the identity's provider id and subject.
    UserPrincipal principal = new UserPrincipal(
        new UserId(userIdentity.providerId(), userIdentity.subject()),
        userIdentity.name(),
        userIdentity.displayName());

    return AuthResult.success(principal, authSession.sessionId());
  }

  @Override
  public OperationResult logout(String userLogin) {
    // endSessions returning false is reported as a failure result.
    if (userAuthenticator.endSessions(userLogin)) {
      return OperationResult.success();
    } else {
      return OperationResult.failure(IMessageList.Messages.failed_to_end_other_sessions());
    }
  }
}
