// Stand-in for the host server's module.
module com.e1c.g5rt.appengine.authmanager.espi {
  requires transitive com.e1c.g5rt.appengine.core.variant.shared;

  exports com.e1c.g5rt.appengine.authmanager.espi;
}
