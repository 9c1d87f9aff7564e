// Stand-in for the host server's module.
module com.e1c.g5rt.server.authmanager.system {
  requires transitive com.e1c.g5rt.usermanager.api;
  requires transitive com.e1c.g5rt.appengine.core.variant.shared;

  exports com.e1c.g5rt.server.auth.oidc;
  exports com.e1c.g5rt.server.authmanager.app.api.client;
  exports com.e1c.g5rt.server.authmanager.system;
  exports com.e1c.g5rt.server.authmanager.system.confirmation;
}
