// Stand-in for the host server's module.
package com.e1c.g5rt.server.appmanager.system;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.userlist.AppUserList;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.auth.oidc.UserIdentity;
import com.e1c.g5rt.usermanager.api.IUser;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's applications in memory, with their settings and user lists. It serves as its own
 * settings, user list and account registry.
 */
public final class AppManagerFacade {

  private final Map<G5ApplicationId, ApplicationSettings> settings = new ConcurrentHashMap<>();
  private final Map<G5ApplicationId, List<AppUserList>> userLists = new ConcurrentHashMap<>();
  private final IUserManagerFacade userManager;

  public AppManagerFacade(IUserManagerFacade userManager) {
    this.userManager = userManager;
  }

  /** Adds an application with its auth client and the user list that it uses. */
  public void addApplication(G5ApplicationId applicationId, String clientId, String clientSecret,
      UUID userListId) {
    settings.put(applicationId, new ApplicationSettings(
        new ApplicationSettings.Auth(clientId, clientSecret)));
    userLists.put(applicationId, List.of(new AppUserList(userListId)));
  }

  public AppManagerFacade applicationSettings() {
    return this;
  }

  public AppManagerFacade userLists() {
    return this;
  }

  public AppManagerFacade accounts() {
    return this;
  }

  public Optional<ApplicationSettings> findById(G5ApplicationId applicationId) {
    return Optional.ofNullable(settings.get(applicationId));
  }

  public List<AppUserList> findAllForApplication(G5ApplicationId applicationId) {
    return userLists.getOrDefault(applicationId, List.of());
  }

  /** The application's first user list; throws when it has none. */
  public AppUserList getForApplication(G5ApplicationId applicationId) {
    return findAllForApplication(applicationId).stream().findFirst().orElseThrow(
        () -> new AppManagerException("Application " + applicationId + " has no user list"));
  }

  /** The user of the identity's login in one of the application's lists. */
  public Optional<IUser> find(UserIdentity identity, G5ApplicationId applicationId) {
    return userManager.findByLogin(identity.subject(), findAllForApplication(applicationId)
        .stream().map(AppUserList::userListId).toList());
  }
}
