// Stand-in for the host server's module.
package com.e1c.g5rt.server.authmanager.system;

import com.e1c.g5rt.server.auth.oidc.AuthSession;
import com.e1c.g5rt.server.auth.oidc.LocalIdentity;
import com.e1c.g5rt.server.authmanager.app.api.client.AppAuthClient;
import com.e1c.g5rt.usermanager.api.IUser;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Password sign-in against the user manager; keeps the open sessions in memory. */
public final class UserAuthenticator {

  private final Map<String, String> loginsBySession = new ConcurrentHashMap<>();
  private final IUserManagerFacade userManager;

  public UserAuthenticator(IUserManagerFacade userManager) {
    this.userManager = userManager;
  }

  /** Accepts an active account of the given lists with that password, and opens a session. */
  public AuthSession authenticate(AppAuthClient client, List<UUID> userListIds, String login,
      String password) throws AuthManagerException {
    userManager.findByLogin(login, userListIds)
        .map(IUser::localAccount)
        .filter(account -> account.isActive() && account.passwordAuthentication().matches(password))
        .orElseThrow(() -> new AuthManagerException("Wrong login or password"));
    String sessionId = UUID.randomUUID().toString();
    loginsBySession.put(sessionId, login);
    return new AuthSession(sessionId, new LocalIdentity("local", login));
  }

  /** Ends every open session of the login. */
  public boolean endSessions(String login) {
    loginsBySession.values().removeIf(login::equals);
    return true;
  }

  /** The open sessions, each id with its login. */
  public Map<String, String> sessions() {
    return Map.copyOf(loginsBySession);
  }
}
