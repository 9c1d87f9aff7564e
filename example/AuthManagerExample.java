/*
 * Runs one application's AuthManager from start to finish, the way the host server would. It
 * builds in-memory host services: a user manager with one list open to self-registration, an
 * application bound to that list, a confirmation service and an authenticator. These are
 * registered as Spring beans next to the scanned module. The manager then comes from the provider
 * bean and goes through registration, sign-in, confirmation, password change and logout, printing
 * each result. Confirmation codes are never typed in; lastCode reads them from the confirmation
 * service's outbox, so each code must be read right after the call that sent it.
 */
import com.e1c.g5rt.appengine.authmanager.espi.AuthManager;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.system.AppManagerFacade;
import com.e1c.g5rt.server.authmanager.system.ConfirmationService;
import com.e1c.g5rt.server.authmanager.system.UserAuthenticator;
import com.e1c.g5rt.server.service.shared.ServiceProviderBase;
import com.e1c.g5rt.usermanager.api.IUserManagerFacade;

import java.util.List;
import java.util.UUID;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host server's part: sets up the host's services in memory, loads the module's
 * components with Spring, and goes once through every job of one application's AuthManager.
 */
public final class AuthManagerExample {

  private AuthManagerExample() {
  }

  /**
   * The cast at the provider lookup is unchecked because getBean by name returns Object.
   */
  @SuppressWarnings("unchecked")
  public static void main(String[] args) {
    var userManager = new IUserManagerFacade();
    var userList = userManager.addUserList(true);
    var applicationId = new G5ApplicationId(UUID.randomUUID());
    var appManager = new AppManagerFacade(userManager);
    appManager.addApplication(applicationId, "example-client", "example-secret", userList.id());
    var confirmations = new ConfirmationService();
    var authenticator = new UserAuthenticator(userManager);

    try (var context = new AnnotationConfigApplicationContext()) {
      context.registerBean(IUserManagerFacade.class, () -> userManager);
      context.registerBean(AppManagerFacade.class, () -> appManager);
      context.registerBean(ConfirmationService.class, () -> confirmations);
      context.registerBean(UserAuthenticator.class, () -> authenticator);
      context.scan("com.e1c.g5rt.server.service.authmanager");
      // The four host instances are registered before refresh so that the scanned components can
      // be given them when the context creates its beans.
      context.refresh();
      // getService only works for an application whose settings are already in the app manager, so
      // addApplication above must run first.
      AuthManager authManager = ((ServiceProviderBase<AuthManager>) context.getBean(
          "AuthManager.Service.ServiceAuthenticationManagerProvider")).getService(applicationId);

      System.out.println("isAvailable: " + authManager.isAvailable());
      System.out.println("isSelfRegistrationEnabled: " + authManager.isSelfRegistrationEnabled());
      System.out.println("register alice: " + authManager.register("alice", "+10000000001"));
      System.out.println("registerByEmail bob: "
          + authManager.registerByEmail("bob", "bob@example.org"));
      // findByLogin searches only the listed user lists, and orElseThrow fails if a registration
      // above did not create the local account.
      for (String login : List.of("alice", "bob")) {
        var account = userManager.findByLogin(login, List.of(userList.id())).orElseThrow()
            .localAccount();
        System.out.println("registered " + login + ": telephone " + account.telephone()
            + ", email " + account.email() + ", active " + account.isActive());
      }
      // The newest delivery is bob's email code, because registerByEmail ran after alice's
      // register; login uses it to finish his registration and sets his first password.
      System.out.println("login bob: "
          + authManager.login("bob", lastCode(confirmations), "first-password"));
      System.out.println("authenticate bob: " + authManager.authenticate("bob", "first-password"));
      // This sends a fresh code, and lastCode on the next call picks it; the confirmation service
      // accepts only the last code sent to a user.
      System.out.println("requestConfirmation bob: " + authManager.requestConfirmation("bob"));
      System.out.println("changePassword bob: "
          + authManager.changePassword("bob", lastCode(confirmations), "second-password"));
      System.out.println("authenticate bob with the new password: "
          + authManager.authenticate("bob", "second-password"));
      System.out.println("logout bob: " + authManager.logout("bob"));
      // changePassword ended bob's sessions from login and the first authenticate, and logout
      // ended the one from the second authenticate, so this map is expected to be empty.
      System.out.println("open sessions: " + authenticator.sessions());
    }
  }

  /**
   * Prints and returns the newest delivery's code; an empty outbox makes get(-1) throw
   * IndexOutOfBoundsException.
   */
  private static String lastCode(ConfirmationService confirmations) {
    List<ConfirmationService.Delivery> outbox = confirmations.outbox();
    System.out.println("  code delivered: " + outbox.get(outbox.size() - 1));
    return outbox.get(outbox.size() - 1).code();
  }
}
