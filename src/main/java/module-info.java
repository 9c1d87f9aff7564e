/**
 * Declares the module's dependencies and opens its internal packages for reflection.
 */
module com.e1c.g5rt.server.service.authmanager {
  // requires transitive means modules reading this one also read Spring beans, context and core.
  requires transitive spring.beans;
  requires transitive spring.context;
  requires transitive spring.core;
  requires com.google.common;
  requires org.slf4j;
  requires com.e1c.annotations;
  requires com.e1c.g5rt.utils.common;
  requires com.e1c.g5rt.bytes;
  requires com.e1c.g5i18n;
  requires com.e1c.g5rt.server.appmanager.system;
  requires com.e1c.g5rt.server.authmanager.system;
  requires com.e1c.g5rt.server.instance.lifecycle;
  requires com.e1c.g5rt.server.service.shared;
  requires com.e1c.g5rt.usermanager.api;
  requires com.e1c.chassis.app.lifecycle.api;
  requires com.e1c.chassis.app.instance.api;
  requires com.e1c.g5rt.appengine.authmanager.espi;
  requires com.e1c.g5rt.appengine.core.variant.shared;

  // Opening lets Spring reach the private @Autowired fields and package-private constructors of
  // the components at runtime.
  opens com.e1c.g5rt.server.service.authmanager.internal to
      spring.context, spring.beans, spring.core;

  // The authentication and registration packages are also opened to com.e1c.g5i18n.
  opens com.e1c.g5rt.server.service.authmanager.internal.authentication to
      spring.context, spring.beans, spring.core, com.e1c.g5i18n;

  opens com.e1c.g5rt.server.service.authmanager.internal.registration to
      spring.context, spring.beans, spring.core, com.e1c.g5i18n;
}
