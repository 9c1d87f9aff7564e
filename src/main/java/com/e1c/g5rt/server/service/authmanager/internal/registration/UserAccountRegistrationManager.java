/*
 * Implements self-registration, confirmation and password reset on top of the user manager, scoped
 * to the user list an application owns. Registration creates a user and local account in that
 * list, stores a telephone or email, and sends a code over the matching channel; completing
 * registration or resetting a password first verifies that code through applyToUser and then
 * updates the account. Whether registration is open is read from the user list's self-registration
 * capability. Ending sessions is delegated to the injected authentication strategy.
 */
package com.e1c.g5rt.server.service.authmanager.internal.registration;

import com.e1c.g5rt.app.manager.domain.userlist.AppUserList;
import com.e1c.g5rt.appengine.authmanager.espi.OperationResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.system.AppManagerException;
import com.e1c.g5rt.server.appmanager.system.AppManagerFacade;
import com.e1c.g5rt.server.auth.oidc.LocalIdentity;
import com.e1c.g5rt.server.authmanager.system.ConfirmationService;
import com.e1c.g5rt.server.authmanager.system.confirmation.ConfirmationType;
import com.e1c.g5rt.server.service.authmanager.internal.AuthenticationStrategy;
import com.e1c.g5rt.server.service.authmanager.internal.RegistrationManager;
import com.e1c.g5rt.usermanager.api.IUser;
import com.e1c.g5rt.usermanager.api.IUserList;
import com.e1c.g5rt.usermanager.api.IUserLocalAccount;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;
import com.e1c.g5rt.usermanager.api.UserBuilder;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.Service.UserAccountRegistrationManager")
final class UserAccountRegistrationManager implements RegistrationManager {

  @Autowired
  private IUserManagerFacade userManagerFacade;

  @Autowired
  private ConfirmationService confirmationService;

  @Autowired
  private AppManagerFacade appManager;

  @Autowired
  private AuthenticationStrategy authenticationManager;

  UserAccountRegistrationManager() {
  }

  @Override
  public boolean isRegistrationEnabled(G5ApplicationId applicationId) {
    return isRegistrationAvailable(getUserList(applicationId));
  }

  @Override
  public OperationResult register(G5ApplicationId applicationId, String login, String telephone) {
    G5Preconditions.checkArgumentNotNull(login);
    G5Preconditions.checkArgumentNotNull(telephone);

    AppUserList appUserList = getUserList(applicationId);
    // A closed or missing user list stops here with a failure result, before any user is created.
    if (!isRegistrationAvailable(appUserList)) {
      return OperationResult.failure(IMessageList.Messages.registration_service_is_not_available());
    }
    UUID userListId = appUserList.userListId();

    // The list was found by the availability check above; orElseThrow would throw
    // NoSuchElementException otherwise.
    IUserList userList = userManagerFacade.userListLocator().findById(userListId).orElseThrow();
    IUser user = userManagerFacade.userManager().registerUser(UserBuilder.create(userList, login).build());
    // The local account is registered under the login, then gets the telephone that the
    // confirmation code will go to.
    IUserLocalAccount localAccount = user.registerLocalAccount(login);
    localAccount.setTelephone(telephone);

    // The user is saved before the code is sent, so the confirmation step can find it by login.
    userManagerFacade.userManager().updateUser(user);
    confirmationService.sendCode(user.id(), userListId, ConfirmationType.TELEPHONE);
    return OperationResult.success();
  }

  @Override
  public OperationResult registerByEmail(G5ApplicationId applicationId, String login, String email) {
    G5Preconditions.checkArgumentNotNull(login);
    G5Preconditions.checkArgumentNotNull(email);

    // Same steps as register, with email as the contact and the code sent by email.
    AppUserList appUserList = getUserList(applicationId);
    if (!isRegistrationAvailable(appUserList)) {
      return OperationResult.failure(IMessageList.Messages.registration_service_is_not_available());
    }
    UUID userListId = appUserList.userListId();

    IUserList userList = userManagerFacade.userListLocator().findById(userListId).orElseThrow();
    IUser user = userManagerFacade.userManager().registerUser(UserBuilder.create(userList, login).build());
    IUserLocalAccount localAccount = user.registerLocalAccount(login);
    localAccount.setEmail(email);
    userManagerFacade.userManager().updateUser(user);

    confirmationService.sendCode(user.id(), userListId, ConfirmationType.EMAIL);
    return OperationResult.success();
  }

  @Override
  public OperationResult completeRegistration(G5ApplicationId applicationId, String login, String confirmationCode,
      String password) {
    UUID userListId = getUserList(applicationId).userListId();
    // The password is set and the account activated only after the code is verified in
    // applyToUser.
    return applyToUser(userListId, login, confirmationCode, user -> {
      IUserLocalAccount localAccount = user.localAccount();

      localAccount.passwordAuthentication().setPassword(password);
      localAccount.activate();

      userManagerFacade.userManager().updateUser(user);
      return OperationResult.success();
    });
  }

  @Override
  public OperationResult requestConfirmation(G5ApplicationId applicationId, String login) {
    // Requesting a confirmation sends one exactly as sendConfirmation does.
    return sendConfirmation(applicationId, login);
  }

  @Override
  public OperationResult sendConfirmation(G5ApplicationId applicationId, String login) {
    G5Preconditions.checkArgumentNotNull(login);
    UUID userListId = getUserList(applicationId).userListId();

    // An unknown login in this application's list throws NoSuchElementException from orElseThrow.
    IUser user = userManagerFacade.userLocator().findByLogin(login, List.of(userListId)).orElseThrow();
    IUserLocalAccount localAccount = user.localAccount();

    // Telephone wins when both contacts are set; with neither, no code is sent and a failure
    // naming the login is returned.
    if (localAccount.telephone() != null) {
      confirmationService.sendCode(user.id(), userListId, ConfirmationType.TELEPHONE);
    } else if (localAccount.email() != null) {
      confirmationService.sendCode(user.id(), userListId, ConfirmationType.EMAIL);
    } else {
      return OperationResult.failure(IMessageList.Messages.no_email_or_telephone_specified(login));
    }
    return OperationResult.success();
  }

  @Override
  public OperationResult resetPassword(G5ApplicationId applicationId, String login, String confirmationCode,
      String password) {
    UUID userListId = getUserList(applicationId).userListId();
    // Same verification as completeRegistration, but only the password changes; the account is not
    // re-activated.
    return applyToUser(userListId, login, confirmationCode, user -> {
      user.localAccount().passwordAuthentication().setPassword(password);

      userManagerFacade.userManager().updateUser(user);
      return OperationResult.success();
    });
  }

  @Override
  public OperationResult endOtherSessions(G5ApplicationId applicationId, LocalIdentity userIdentity, String userLogin) {
    try {
      // Sessions are ended by login alone through the strategy's logout; an AppManagerException
      // becomes a failure result.
      return authenticationManager.logout(userLogin);
    } catch (AppManagerException e) {
      return OperationResult.failure(e.getLocalizedMessage());
    }
  }

  /**
   * Shared by completeRegistration and resetPassword: finds the user by login within the single
   * user list, verifies the confirmation code for that user and list, and only then runs the
   * command, whose result is returned. Null login or code is rejected first; an unknown login
   * throws NoSuchElementException.
   */
  private OperationResult applyToUser(UUID userListId, String login, String confirmationCode,
      Function<IUser, OperationResult> command) {
    G5Preconditions.checkArgumentNotNull(login);
    G5Preconditions.checkArgumentNotNull(confirmationCode);

    IUser user = userManagerFacade.userLocator().findByLogin(login, List.of(userListId)).orElseThrow();
    confirmationService.verifyCode(user.id(), userListId, confirmationCode);

    return command.apply(user);
  }

  private AppUserList getUserList(G5ApplicationId applicationId) {
    return appManager.userLists().getForApplication(applicationId);
  }

  private boolean isRegistrationAvailable(AppUserList appUserList) {
    // A user list that cannot be found counts as registration disabled rather than an error.
    return userManagerFacade.userListLocator().findById(appUserList.userListId())
        .map(list -> list.capabilities().selfRegistration().isEnabled()).orElse(false);
  }
}
