// Stand-in for the host server's module.
module com.e1c.g5rt.server.appmanager.system {
  requires transitive com.e1c.g5rt.server.authmanager.system;

  exports com.e1c.g5rt.app.manager.domain.application;
  exports com.e1c.g5rt.app.manager.domain.userlist;
  exports com.e1c.g5rt.server.appmanager.system;
}
