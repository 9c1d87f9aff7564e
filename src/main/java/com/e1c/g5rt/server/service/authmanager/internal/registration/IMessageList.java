package com.e1c.g5rt.server.service.authmanager.internal.registration;

import com.e1c.g5i18n.G5I18n;

/**
 * Localized messages of this package; the texts are in IMessageList.properties beside it.
 */
interface IMessageList {

  IMessageList Messages = G5I18n.messages(IMessageList.class);

  String registration_service_is_not_available();

  /**
   * The login is formatted into the text, as for carol in the tests.
   */
  String no_email_or_telephone_specified(String login);
}
