// Stand-in for the host server's module.
module com.e1c.g5rt.usermanager.api {
  exports com.e1c.g5rt.usermanager.api;
}
