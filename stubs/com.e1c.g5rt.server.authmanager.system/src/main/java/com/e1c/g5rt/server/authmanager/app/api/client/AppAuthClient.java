// Stand-in for the host server's module.
package com.e1c.g5rt.server.authmanager.app.api.client;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.auth.oidc.ClientType;

import java.net.URI;

/** A client of the auth manager, acting for one application. */
public interface AppAuthClient {

  G5ApplicationId applicationId();

  URI baseUri();

  String clientName();

  String clientId();

  String clientSecret();

  boolean isSystemClient();

  ClientType clientType();
}
