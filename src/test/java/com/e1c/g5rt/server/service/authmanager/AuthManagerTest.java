/*
 * Tests the module's AuthManager as the host server loads it, one job per test. The host's user
 * manager, app manager, confirmation service and authenticator are real in-memory objects,
 * registered as Spring beans before the module's package is scanned. The AuthManager is then taken
 * from the provider bean for a fresh application. The tests check results through these shared
 * host objects: account fields in the user manager, delivered codes in the confirmation outbox,
 * and open sessions in the authenticator. Every test starts from an application bound to a list
 * open to self-registration. managerOf adds further applications when a test needs a closed list.
 */
package com.e1c.g5rt.server.service.authmanager;

import static com.e1c.g5rt.server.authmanager.system.confirmation.ConfirmationType.EMAIL;
import static com.e1c.g5rt.server.authmanager.system.confirmation.ConfirmationType.TELEPHONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.authmanager.espi.AuthManager;
import com.e1c.g5rt.appengine.authmanager.espi.AuthResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.server.appmanager.system.AppManagerFacade;
import com.e1c.g5rt.server.authmanager.system.ConfirmationService;
import com.e1c.g5rt.server.authmanager.system.UserAuthenticator;
import com.e1c.g5rt.server.authmanager.system.confirmation.ConfirmationType;
import com.e1c.g5rt.server.service.shared.ServiceProviderBase;
import com.e1c.g5rt.usermanager.api.IUserList;
import com.e1c.g5rt.usermanager.api.IUserLocalAccount;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;
import com.e1c.g5rt.usermanager.api.UserBuilder;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Each job of an application's AuthManager, taken from the module as the host server loads it.
 */
class AuthManagerTest {

  /**
   * JUnit creates a new instance for each test method by default, so every test gets fresh host
   * objects and a fresh Spring context.
   */
  private final IUserManagerFacade userManager = new IUserManagerFacade();
  private final IUserList openList = userManager.addUserList(true);
  private final AppManagerFacade appManager = new AppManagerFacade(userManager);
  private final ConfirmationService confirmations = new ConfirmationService();
  private final UserAuthenticator authenticator = new UserAuthenticator(userManager);
  private final AnnotationConfigApplicationContext context =
      new AnnotationConfigApplicationContext();
  /**
   * Set in startHost after refresh, because the provider bean exists only once the context has
   * been refreshed.
   */
  private ServiceProviderBase<AuthManager> provider;
  private AuthManager authManager;

  @BeforeEach
  @SuppressWarnings("unchecked")
  void startHost() {
    context.registerBean(IUserManagerFacade.class, () -> userManager);
    context.registerBean(AppManagerFacade.class, () -> appManager);
    context.registerBean(ConfirmationService.class, () -> confirmations);
    context.registerBean(UserAuthenticator.class, () -> authenticator);
    context.scan("com.e1c.g5rt.server.service.authmanager");
    context.refresh();
    provider = (ServiceProviderBase<AuthManager>) context.getBean(
        "AuthManager.Service.ServiceAuthenticationManagerProvider");
    // The default manager is bound to openList; the account helper looks only in that list.
    authManager = managerOf(openList);
  }

  @AfterEach
  void stopHost() {
    // Closing the context releases the beans created by the scan; the next test builds its own
    // context.
    context.close();
  }

  /**
   * Each call makes a new random application id, so every returned manager belongs to its own
   * application and user list.
   */
  private AuthManager managerOf(IUserList userList) {
    var applicationId = new G5ApplicationId(UUID.randomUUID());
    // The settings must be added before getService, since the provider refuses an application that
    // has none.
    appManager.addApplication(applicationId, "client", "secret", userList.id());
    return provider.getService(applicationId);
  }

  /**
   * Checks how the newest code was delivered, then returns it; an empty outbox makes get(-1) throw
   * IndexOutOfBoundsException instead of failing the assertion.
   */
  private String lastCode(ConfirmationType type) {
    var outbox = confirmations.outbox();
    assertEquals(type, outbox.get(outbox.size() - 1).type());
    return outbox.get(outbox.size() - 1).code();
  }

  private IUserLocalAccount account(String login) {
    return userManager.findByLogin(login, List.of(openList.id())).orElseThrow().localAccount();
  }

  /**
   * Registers by telephone and finishes the registration at once with the code just sent, leaving
   * an active account with that password and one open session.
   */
  private AuthResult registered(String login, String password) {
    authManager.register(login, "+10000000001");
    return authManager.login(login, lastCode(TELEPHONE), password);
  }

  @Test
  void providerGivesAnAvailableManagerAndRefusesAnApplicationWithoutSettings() {
    assertTrue(authManager.isAvailable());
    var unknown = new G5ApplicationId(UUID.randomUUID());
    // An unknown application is refused with an exception whose message names its id, not with an
    // unavailable manager.
    var error = assertThrows(IllegalStateException.class, () -> provider.getService(unknown));
    assertTrue(error.getMessage().contains(unknown.toString()));
  }

  @Test
  void selfRegistrationFollowsTheUserList() {
    assertTrue(authManager.isSelfRegistrationEnabled());
    // A list created with selfRegistration false makes the manager report self-registration as
    // disabled.
    assertFalse(managerOf(userManager.addUserList(false)).isSelfRegistrationEnabled());
  }

  @Test
  void registerByTelephone() {
    assertTrue(authManager.register("alice", "+10000000001").succeeded());
    assertEquals("+10000000001", account("alice").telephone());
    // Called only for its assertion that the registration code went by telephone.
    lastCode(TELEPHONE);
    // A second registration of the same login in the same list gives a failure result with this
    // message, not an exception.
    assertEquals("User alice already exists",
        authManager.register("alice", "+10000000002").message());
    assertEquals("Self-registration is not available",
        managerOf(userManager.addUserList(false)).register("bob", "+10000000003").message());
  }

  @Test
  void registerByEmail() {
    assertTrue(authManager.registerByEmail("bob", "bob@example.org").succeeded());
    assertEquals("bob@example.org", account("bob").email());
    lastCode(EMAIL);
  }

  @Test
  void loginCompletesTheRegistrationWithTheRightCodeOnly() {
    authManager.register("alice", "+10000000001");
    String code = lastCode(TELEPHONE);
    // A wrong code fails, and the next line shows that the account stays inactive.
    assertFalse(authManager.login("alice", "wrong", "password").succeeded());
    assertFalse(account("alice").isActive());
    // The right code with a null password throws IllegalArgumentException instead of returning a
    // failure result.
    assertThrows(IllegalArgumentException.class, () -> authManager.login("alice", code, null));
    AuthResult result = authManager.login("alice", code, "password");
    assertEquals("alice", result.principal().name());
    // The authenticator records each session id against its login, so the returned session must
    // map to alice.
    assertEquals("alice", authenticator.sessions().get(result.sessionId()));
  }

  @Test
  void authenticateChecksThePassword() {
    registered("alice", "password");
    AuthResult result = authManager.authenticate("alice", "password");
    // Local accounts are identified by provider "local" with the login as the subject.
    assertEquals(new UserId("local", "alice"), result.principal().id());
    assertEquals("alice", authenticator.sessions().get(result.sessionId()));
    assertEquals("Wrong login or password", authManager.authenticate("alice", "other").message());
  }

  @Test
  void confirmationGoesByTheAccountsChannel() {
    authManager.register("alice", "+10000000001");
    // Alice now has both an email and a telephone, yet the code below still goes by TELEPHONE, so
    // a telephone is preferred when both are set.
    account("alice").setEmail("alice@example.org");
    authManager.registerByEmail("bob", "bob@example.org");
    assertTrue(authManager.requestConfirmation("alice").succeeded());
    lastCode(TELEPHONE);
    assertTrue(authManager.sendConfirmation("bob").succeeded());
    lastCode(EMAIL);
    // Carol's account is created straight in the user manager, with no email and no telephone.
    userManager.registerUser(UserBuilder.create(openList, "carol").build())
        .registerLocalAccount("carol");
    assertEquals("User carol has neither an email nor a telephone to send a code to",
        authManager.requestConfirmation("carol").message());
  }

  @Test
  void changePasswordNeedsTheCodeAndEndsTheSessions() {
    registered("alice", "old");
    // This new code replaces the registration code as the last one sent to alice, and
    // changePassword needs it.
    authManager.requestConfirmation("alice");
    String code = lastCode(TELEPHONE);
    // A wrong code changes nothing: alice's session stays open and the old password still works.
    assertFalse(authManager.changePassword("alice", "wrong", "new").succeeded());
    assertTrue(authenticator.sessions().containsValue("alice"));
    // Opens a second session for alice; the successful change below must end both of them.
    assertTrue(authManager.authenticate("alice", "old").succeeded());
    assertTrue(authManager.changePassword("alice", code, "new").succeeded());
    assertFalse(authenticator.sessions().containsValue("alice"));
    assertFalse(authManager.authenticate("alice", "old").succeeded());
    assertTrue(authManager.authenticate("alice", "new").succeeded());
  }

  @Test
  void logoutEndsEverySessionOfTheLogin() {
    // Alice ends up with two sessions, from registered and from the authenticate on the next line,
    // while bob has one.
    registered("alice", "password");
    authManager.authenticate("alice", "password");
    registered("bob", "password");
    assertTrue(authManager.logout("alice").succeeded());
    // Logout removed both of alice's sessions and left bob's, so only his login remains.
    assertEquals(List.of("bob"), List.copyOf(authenticator.sessions().values()));
  }
}
