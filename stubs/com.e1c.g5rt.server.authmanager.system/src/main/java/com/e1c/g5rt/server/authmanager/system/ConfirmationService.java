// Stand-in for the host server's module.
package com.e1c.g5rt.server.authmanager.system;

import com.e1c.g5rt.server.authmanager.system.confirmation.ConfirmationType;
import com.e1c.g5rt.usermanager.api.UserManagerLocalizableException;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends confirmation codes into an outbox that the host reads, and checks them. */
public final class ConfirmationService {

  private final SecureRandom random = new SecureRandom();
  private final Map<List<UUID>, String> lastCodes = new ConcurrentHashMap<>();
  private final List<Delivery> outbox = new CopyOnWriteArrayList<>();

  /** Makes a fresh code for the user of the list and delivers it. */
  public void sendCode(UUID userId, UUID userListId, ConfirmationType type) {
    String code = String.format("%06d", random.nextInt(1_000_000));
    lastCodes.put(List.of(userId, userListId), code);
    outbox.add(new Delivery(userId, type, code));
  }

  /** Throws unless the code is the last one sent to the user of the list. */
  public void verifyCode(UUID userId, UUID userListId, String code) {
    if (!code.equals(lastCodes.get(List.of(userId, userListId)))) {
      throw new UserManagerLocalizableException("Wrong confirmation code");
    }
  }

  /** The codes delivered so far, oldest first. */
  public List<Delivery> outbox() {
    return List.copyOf(outbox);
  }

  /** A code delivered to a user by telephone or email. */
  public record Delivery(UUID userId, ConfirmationType type, String code) {
  }
}
