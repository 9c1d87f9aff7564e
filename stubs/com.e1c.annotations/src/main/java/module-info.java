// Stand-in for the host server's module.
module com.e1c.annotations {
  exports com.e1c.annotations;
}
