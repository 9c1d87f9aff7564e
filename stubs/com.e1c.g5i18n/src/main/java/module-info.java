// Stand-in for the host server's module.
module com.e1c.g5i18n {
  exports com.e1c.g5i18n;
}
